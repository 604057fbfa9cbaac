/*
 * The two public methods differ only in the type value, image or video, sent with the files in one
 * POST. Without a scope, each call starts in a fresh MainScope. With a scope, the request runs
 * inside the caller's scope.
 */
package cn.seldenia.legend.auxiliary.instrue

import android.content.Context
import com.example.game.network.ext.post
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Uploads files to the server's /imagesUpload; the callback gets, on the main thread, the names
 * the server saved them under, or an empty list when the upload failed.
 */
class UploadImgUtil private constructor() {

    fun onUploadImg(context: Context, paths: List<String>, scope: CoroutineScope?, callback: (List<String>) -> Unit) {
        upload("image", paths, scope, callback)
    }

    fun onUpLoadVideo(paths: List<String>, scope: CoroutineScope?, callback: (List<String>) -> Unit) {
        upload("video", paths, scope, callback)
    }

    private fun upload(type: String, paths: List<String>, scope: CoroutineScope?, callback: (List<String>) -> Unit) {
        (scope ?: MainScope()).launch {
            // fold takes four branches. The callback runs for the first with the names, and for
            // the second and fourth with an empty list. The third does nothing.
            post("/imagesUpload").params("type", type).files(paths)
                .execute<List<String>>()
                .fold({ callback(it) }, { callback(emptyList()) }, {}, { callback(emptyList()) })
        }
    }

    companion object {
        /**
         * One shared instance, created when the class loads. getInstance returns this same field
         * for Java callers.
         */
        @JvmField
        val instance = UploadImgUtil()

        @JvmStatic
        fun getInstance() = instance
    }
}
