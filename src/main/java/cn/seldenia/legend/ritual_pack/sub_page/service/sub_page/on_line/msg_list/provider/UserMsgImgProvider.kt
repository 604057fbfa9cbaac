/*
 * Renders a user-sent image message row and opens a preview popup when the image is tapped.
 * convert binds time, read status, image and avatar from the item's chat model, and onChildClick
 * handles taps on mImg, which reach it only because init registers that id. The popup is bounded
 * by the attached fragment's view width when there is one, or else by part of the screen width.
 */
package cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.provider

import android.view.View

import cn.seldenia.legend.R
import cn.seldenia.legend.htool.list_view.ls.KBaseViewHolder
import cn.seldenia.legend.htool.list_view.multi.basic.KBaseItemProvider
import cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.bean.OnLineMsgBean
import cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.bean.UserMsgImgBean
import cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.pop.ImgPreviewPop

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup

/**
 * 图片消息—用户发出（带背景框）
 */
class UserMsgImgProvider : KBaseItemProvider<OnLineMsgBean, KBaseViewHolder>() {

    /**
     * Registering mImg makes the adapter deliver its clicks to onChildClick; without it the
     * preview never opens.
     */
    init {
        addChildClickViewIds(R.id.mImg)
    }

    override val itemViewType: Int get() = UserMsgImgBean.onItemType()

    override val layoutId: Int get() = R.layout.loong_july_provider_user_msg_img

    override fun convert(helper: KBaseViewHolder?, item: OnLineMsgBean) {
        val mChatModel = item.mChatModel
        // Records the row's current layout position on the chat model, falling back to 0 when
        // there is no holder.
        mChatModel?.uiPos = helper?.layoutPosition ?: 0

        // Null fields become blank strings for the image and avatar URLs, and the image URL is
        // trimmed of surrounding whitespace.
        helper?.setText(R.id.mTime, mChatModel?.dateStr)
            ?.setText(R.id.mReadingStatus, mChatModel?.isReadContent)
            ?.setImageNetUrlNor(R.id.mImg, (mChatModel?.content ?: "").trim())
            ?.setImageNetUrl(R.id.mAvatar, mChatModel?.avatarImages ?: "")
    }

    override fun onChildClick(helper: BaseViewHolder, view: View, data: OnLineMsgBean, position: Int) {
        super.onChildClick(helper, view, data, position)
        if (view.id == R.id.mImg) {
            //防止连续点击触发
            if (!DebouncingUtils.isValid(view)) {
                return
            }

            val mChatModel = data.mChatModel

            val mPop = ImgPreviewPop(context).apply {
                imgUrl = (mChatModel?.content ?: "").trim()
            }

            //宽度优先取所在页面的宽度，否则取屏幕宽度的70%
            var width = (ScreenUtils.getAppScreenWidth() * 0.7f).toInt()
            // Width starts at 70% of the app screen width, e.g. 756 px on a 1080 px screen, and is
            // replaced by the attached fragment's root view width when one exists; requireView
            // throws if that fragment has no view yet.
            val mAttachFragment = adapter?.attachFragment
            if (null != adapter && null != mAttachFragment) {
                mAttachFragment.requireView().apply {
                    width = this.width
                }
            }
            // Leaves 40 dp of the app screen height free, e.g. 2340 − 120 = 2220 px at density 3.
            val height = ScreenUtils.getAppScreenHeight() - SizeUtils.dp2px(40f)
            XPopup.Builder(context)
                .hasStatusBar(false)//状态栏
                .hasNavigationBar(false)//导航栏
                .maxWidth(width)
                .maxHeight(height)
                .popupHeight(height)//固定的位置，会跟随屏幕高度变化。默认自适应内部高度
                .asCustom(mPop)
                .show()
        }
    }
}
