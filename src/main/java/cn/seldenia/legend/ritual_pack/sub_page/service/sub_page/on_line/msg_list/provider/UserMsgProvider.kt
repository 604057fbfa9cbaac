/*
 * Renders a user-sent text message row inside a bubble. convert fills the text, time, read status
 * and avatar and tags the bubble with its text, and each time the row is attached,
 * onViewAttachedToWindow measures the bubble again so its size follows the newly bound text.
 */
package cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.provider

import cn.seldenia.legend.R
import cn.seldenia.legend.htool.list_view.ls.KBaseViewHolder
import cn.seldenia.legend.htool.list_view.multi.basic.KBaseItemProvider
import cn.seldenia.legend.htool.views.bubble.BubbleLayout
import cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.bean.OnLineMsgBean
import cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.bean.UserMsgBean

/**
 * 文本消息—用户发出
 */
class UserMsgProvider : KBaseItemProvider<OnLineMsgBean, KBaseViewHolder>() {

    override val itemViewType: Int get() = UserMsgBean.onItemType()

    override val layoutId: Int get() = R.layout.loong_july_provider_user_msg

    override fun convert(helper: KBaseViewHolder?, item: OnLineMsgBean) {
        val mChatModel = item.mChatModel
        // Stores the row's layout position on the chat model, or 0 when no holder is passed.
        mChatModel?.uiPos = helper?.layoutPosition ?: 0

        // A null content shows as empty text; surrounding whitespace is trimmed before it is
        // displayed and used in the tag.
        val mContent = (mChatModel?.content ?: "").trim()
        helper?.setText(R.id.mTitle,
            mContent)
            ?.setText(R.id.mTime, mChatModel?.dateStr)
            ?.setText(R.id.mReadingStatus, mChatModel?.isReadContent)
            ?.setImageNetUrl(R.id.mAvatar, mChatModel?.avatarImages ?: "")

        val mBubbleLayout = helper?.getView<BubbleLayout>(R.id.mBubbleLayout)
        mBubbleLayout?.apply {
            // The tag joins a fixed prefix with the trimmed text, so two rows with equal text
            // carry equal tags.
            tag = "UserMsgProvider ${mContent}"
        }
    }

    override fun onViewAttachedToWindow(holder: KBaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        //依内容重新测量气泡
        holder.getView<BubbleLayout>(R.id.mBubbleLayout).apply {
            // Passing 0 for both specs means MeasureSpec.UNSPECIFIED with size 0, so the bubble is
            // measured at its content's own size with no limit from the parent.
            measure(0, 0)
        }
    }
}
