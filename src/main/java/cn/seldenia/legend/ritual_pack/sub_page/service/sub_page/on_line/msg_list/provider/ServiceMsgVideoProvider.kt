/*
 * Shows a video message from online service and plays it in a popup on tap. convert loads the
 * trimmed content as the thumbnail image of the video view, with nick, time and avatar, and stores
 * the drawn position in uiPos. onChildClick handles only the video view and needs an attached
 * fragment. It then builds a VideoViewPop from the model's video field and shows it at the
 * fragment's width and the full screen height.
 */
package cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.provider

import android.view.View

import cn.seldenia.legend.R
import cn.seldenia.legend.htool.list_view.ls.KBaseViewHolder
import cn.seldenia.legend.htool.list_view.multi.basic.KBaseItemProvider
import cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.bean.OnLineMsgBean
import cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.bean.ServiceMsgVideoBean
import cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.pop.VideoViewPop

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup

class ServiceMsgVideoProvider : KBaseItemProvider<OnLineMsgBean, KBaseViewHolder>() {

    init {
        addChildClickViewIds(R.id.mVideo)//视频播放
    }

    override val itemViewType: Int get() = ServiceMsgVideoBean.onItemType()

    override val layoutId: Int get() = R.layout.loong_july_provider_service_video_bean

    override fun convert(helper: KBaseViewHolder?, item: OnLineMsgBean) {
        val chatModel = item.mChatModel
        chatModel?.uiPos =
            helper?.layoutPosition ?: 0//绘制索引

        // The thumbnail comes from the content field, while the popup plays the separate video
        // field.
        helper?.setText(
            R.id.mServiceName, chatModel?.serviceNick
        )
            ?.setText(R.id.mTime, chatModel?.dateStr)
            ?.setImageNetUrlNor(
                R.id.mVideo, chatModel?.content?.trim() ?: ""
            )
            ?.setImageNetUrl(R.id.mAvatar, chatModel?.avatarImages ?: "")

    }

    override fun onChildClick(
        helper: BaseViewHolder, view: View, data: OnLineMsgBean, position: Int
    ) {
        super.onChildClick(helper, view, data, position)
        if (view.id != R.id.mVideo) {
            return//未点击指定View不进行拦截
        }

        val fragment = adapter?.attachFragment

        // Unlike the image and more-info rows, there is no screen-width fallback: without a
        // fragment, the tap is ignored.
        if (!DebouncingUtils.isValid(view) || fragment == null) return//重复点击


        val maxWidth = fragment.requireView().width
        val maxHeight = ScreenUtils.getAppScreenHeight()
        val mPop = VideoViewPop(context)

        //需要加载的视频路径
        mPop.setMVideoCoverPath(data.mChatModel?.video?.trim() ?: "")
        // Both the playback path and the cover path set just above come from the trimmed video
        // field, and they are empty when it is missing.
        mPop.setMVideoPath(data.mChatModel?.video?.trim() ?: "")
        XPopup.Builder(context)
            .hasStatusBar(false).hasNavigationBar(false)
            .maxWidth(maxWidth).maxHeight(maxHeight).popupHeight(maxHeight)
            .asCustom(mPop).show()
    }
}
