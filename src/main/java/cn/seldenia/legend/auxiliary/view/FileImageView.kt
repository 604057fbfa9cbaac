/*
 * Inflates a layout whose upload button opens the album for one image on a debounced tap, then
 * uploads the chosen file's path. Progress and results leave only through the callback:
 * onShowLoading is called before the upload starts, and onResult gets the first returned name once
 * it finishes. Set attachFragment before the tap, because it hosts the picker and supplies the
 * upload's lifecycleScope.
 */
package cn.seldenia.legend.auxiliary.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import cn.seldenia.legend.R
import cn.seldenia.legend.album.Album
import cn.seldenia.legend.auxiliary.instrue.UploadImgUtil
import cn.seldenia.legend.htool.helpers.inflate
import cn.seldenia.legend.htool.ui_supers.fragment.KBaseFragment
import com.blankj.utilcode.util.DebouncingUtils

class FileImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    var attachFragment:KBaseFragment?=null
    private var mCallBack: FileImageViewCallback? = null

    init {
        inflate(R.layout.loong_chanel_file_image_view, true)

        findViewById<View?>(R.id.july_up_load_img_v1)?.setOnClickListener {
            // DebouncingUtils.isValid drops repeated taps on the same view within its debounce
            // window, so a quick double tap opens the picker once.
            if (DebouncingUtils.isValid(it)) {
                selectImg()
            }
        }
    }

    fun setCallBack(mCallBack: FileImageViewCallback?) {
        this.mCallBack = mCallBack
    }

    private fun selectImg() {
        Album.getInstance()
            .singleImage(false).onSuccess {
                if (it.isNotEmpty()) {
                    val path = it[0].path ?: ""
                    sendImgMsg(path)
                }
            }.execute(attachFragment)
    }


    private fun sendImgMsg(filePath: String) {
        mCallBack?.onShowLoading()
        UploadImgUtil.getInstance().onUploadImg(context, listOf(filePath),attachFragment?.lifecycleScope) { nameLs ->
            if (nameLs.isNotEmpty()) {
                mCallBack?.onResult(listOf(nameLs[0]))

            }
        }
    }

    companion object {
        private const val TAG = "FileImageView"
    }
}
