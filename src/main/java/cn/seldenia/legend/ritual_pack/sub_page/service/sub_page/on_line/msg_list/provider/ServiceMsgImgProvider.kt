/*
 * Shows an online-service image message and opens a large preview on tap. convert loads the
 * trimmed content as the image URL through setImageNetUrlNor, plus nick, time and avatar, and
 * stores the drawn position in uiPos. onChildClick reacts only to the image: it debounces the tap
 * and shows an ImgPreviewPop given the same trimmed URL, sized from the fragment width and the
 * screen height.
 */
package cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.provider

import android.view.View

import cn.seldenia.legend.R
import cn.seldenia.legend.htool.list_view.ls.KBaseViewHolder
import cn.seldenia.legend.htool.list_view.multi.basic.KBaseItemProvider
import cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.bean.OnLineMsgBean
import cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.bean.ServiceMsgImgBean
import cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.pop.ImgPreviewPop

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup

class ServiceMsgImgProvider : KBaseItemProvider<OnLineMsgBean, KBaseViewHolder>() {

    init {
        addChildClickViewIds(R.id.mImg)//查看大图
    }

    override val itemViewType: Int get() = ServiceMsgImgBean.onItemType()

    override val layoutId: Int get() = R.layout.loong_july_provider_service_img_msg_bean

    override fun convert(helper: KBaseViewHolder?, item: OnLineMsgBean) {
        val chatModel = item.mChatModel
        // Falls back to 0 when no holder is passed.
        chatModel?.uiPos =
            helper?.layoutPosition ?: 0//绘制索引
        helper?.setText(
            R.id.mServiceName, chatModel?.serviceNick
        )
            ?.setText(R.id.mTime, chatModel?.dateStr)
            ?.setImageNetUrlNor(R.id.mImg, chatModel?.content?.trim() ?: "")
            ?.setImageNetUrl(R.id.mAvatar, chatModel?.avatarImages ?: "")
    }

    override fun onChildClick(
        helper: BaseViewHolder, view: View, data: OnLineMsgBean, position: Int
    ) {
        super.onChildClick(helper, view, data, position)
        // Taps on any other view return here, after the base handler has already run.
        if (view.id != R.id.mImg) {
            return//未点击指定View不进行拦截
        }
        if (!DebouncingUtils.isValid(view)) return//重复点击

        val chatModel = data.mChatModel
        val mPop = ImgPreviewPop(context)
        mPop.imgUrl = chatModel?.content?.trim() ?: ""//需要切除空格
        // The 70% screen-width fallback is used only when the adapter or its fragment is absent.
        val maxWidth = adapter?.attachFragment?.requireView()?.width
            ?: (ScreenUtils.getAppScreenWidth() * 0.7f).toInt()
        // The popup height is fixed at screen height less 40 dp and also serves as the maximum;
        // for example, 2000 − 120 = 1880 px at density 3.
        val height = ScreenUtils.getAppScreenHeight() - SizeUtils.dp2px(40f)//安全间距

        XPopup.Builder(context)
            .hasStatusBar(false).hasNavigationBar(false)
            .maxWidth(maxWidth).maxHeight(height).popupHeight(height)
            .asCustom(mPop).show()
    }
}
