/*
 * A debounced tap on the upload button opens the album for a single video, filtered by size and
 * type, and uploads the chosen path. The callback gets onShowLoading before the upload and
 * onResult with only the first returned name. An empty name list produces no onResult call, so
 * callers that showed loading get no second signal in that case. Set attachFragment before use,
 * because it hosts the picker and provides the upload's lifecycleScope.
 */
package cn.seldenia.legend.auxiliary.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import cn.seldenia.legend.R
import cn.seldenia.legend.album.Album
import cn.seldenia.legend.auxiliary.instrue.UploadImgUtil
import cn.seldenia.legend.htool.helpers.inflate
import cn.seldenia.legend.htool.ui_supers.fragment.KBaseFragment
import com.blankj.utilcode.util.DebouncingUtils

class FileVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    var attachFragment:KBaseFragment?=null
    private var mCallBack: FileVideoViewCallBack? = null

    init {
        inflate(R.layout.loong_chanel_file_video_view, true)

        findViewById<View?>(R.id.july_up_load_video_v1)?.setOnClickListener {
            if (DebouncingUtils.isValid(it)) {
                selectVideo()
            }
        }
    }

    fun setCallBack(mCallBack: FileVideoViewCallBack?) {
        this.mCallBack = mCallBack
    }

    private fun selectVideo() {
        Album.getInstance().singleVideo().filterVisibility(false)
            .videoMaxSizeFilter {
                Log.d(TAG, "upLoadVideo: mSize $it")
                Log.d(TAG, "upLoadVideo: mSize ${it >= 100 * 1024 * 1024}")
                // Yields true for values of 104,857,600 (100 * 1024 * 1024) or more. For example,
                // 50 * 1024 * 1024 gives false and 200 * 1024 * 1024 gives true.
                it >= 100 * 1024 * 1024

            }.videoTypeFilter {
                // The line after this log yields false when the prefixed type ends in mp4,
                // ignoring case. For example, video/MP4 gives false and video/quicktime gives
                // true.
                Log.d(TAG, "upLoadVideo: mVideoType $it")
                "ex$it".endsWith("mp4", true).not()
            }.onSuccess {
                if (it.isNotEmpty()) {
                    val path = it[0].path ?: ""
                    sendVideoMsg(path)
                }
            }
            .execute(attachFragment)
    }


    private fun sendVideoMsg(filePath: String) {
        mCallBack?.onShowLoading()
        UploadImgUtil.getInstance().onUpLoadVideo(listOf(filePath),attachFragment?.lifecycleScope) { nameLs ->
            if (nameLs.isNotEmpty()) {
                mCallBack?.onResult(listOf(nameLs[0]))

            }
        }
    }

    companion object {
        private const val TAG = "FileVideoView"
    }
}
