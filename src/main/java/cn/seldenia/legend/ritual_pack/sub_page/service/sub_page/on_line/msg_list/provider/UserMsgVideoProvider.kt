/*
 * Renders a user-sent video message row and opens a video popup when its preview image is tapped.
 * convert shows the chat model's content URL as the picture in mVideo, along with time, read
 * status and avatar, and init registers mVideo so its taps reach onChildClick. Unlike the image
 * row, the popup opens only when the adapter has an attached fragment, whose view width bounds it.
 */
package cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.provider

import android.view.View

import cn.seldenia.legend.R
import cn.seldenia.legend.htool.list_view.ls.KBaseViewHolder
import cn.seldenia.legend.htool.list_view.multi.basic.KBaseItemProvider
import cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.bean.OnLineMsgBean
import cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.bean.UserVideoBean
import cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.pop.VideoViewPop

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup

/**
 * 视频消息—用户发出
 */
class UserMsgVideoProvider : KBaseItemProvider<OnLineMsgBean, KBaseViewHolder>() {
    init {
        // Without this registration, taps on mVideo never reach onChildClick.
        addChildClickViewIds(R.id.mVideo)
    }

    override val itemViewType: Int get() = UserVideoBean.onItemType()

    override val layoutId: Int get() = R.layout.loong_july_provider_user_video

    override fun convert(helper: KBaseViewHolder?, item: OnLineMsgBean) {
        val mChatModel = item.mChatModel
        // Saves the layout position on the chat model, or 0 if the holder is null.
        mChatModel?.uiPos = helper?.layoutPosition ?: 0

        helper?.setText(R.id.mTime, mChatModel?.dateStr)
            ?.setText(R.id.mReadingStatus, mChatModel?.isReadContent)
            ?.setImageNetUrlNor(R.id.mVideo, (mChatModel?.content ?: "").trim())
            ?.setImageNetUrl(R.id.mAvatar, mChatModel?.avatarImages ?: "")
    }

    override fun onChildClick(helper: BaseViewHolder, view: View, data: OnLineMsgBean, position: Int) {
        super.onChildClick(helper, view, data, position)
        if (view.id == R.id.mVideo) {
            val mAttachFragment = adapter?.attachFragment
            //防止连续点击触发
            if (!DebouncingUtils.isValid(view) || null == mAttachFragment) {
                return
            }

            // Width is the fragment root view's width, and height is the full app screen height
            // with no margin taken off.
            var width = mAttachFragment.requireView().width
            var height = ScreenUtils.getAppScreenHeight()

            val mPop = VideoViewPop(context).apply {
                // Cover and playback path are both set from the same trimmed video field, which is
                // empty when null.
                mVideoCoverPath = (data.mChatModel?.video ?: "").trim()
                mVideoPath = (data.mChatModel?.video ?: "").trim()
            }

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
