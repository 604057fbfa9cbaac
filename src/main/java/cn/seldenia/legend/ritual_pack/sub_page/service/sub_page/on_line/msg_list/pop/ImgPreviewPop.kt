/*
 * Shows one image, loaded from imgUrl, in a popup that closes on a tap. Set imgUrl before the
 * popup is created, since onCreate reads it only once.
 */
package cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.pop

import android.content.Context
import android.widget.ImageView
import cn.seldenia.legend.R
import cn.seldenia.legend.htool.helpers.netImageUrl
import com.lxj.xpopup.core.BasePopupView

/**
 * A chat image at full size; a tap closes it.
 */
class ImgPreviewPop(context: Context) : BasePopupView(context) {
    var imgUrl = ""

    override fun getImplLayoutId() = R.layout.loong_july_pop_img_preview

    override fun onCreate() {
        findViewById<ImageView>(R.id.mPreviewImg).apply {
            netImageUrl(imgUrl, false)
            setOnClickListener { dismiss() }
        }
    }
}
