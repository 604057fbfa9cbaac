/*
 * Renders a plain text message from online service and copies its text when the title is tapped.
 * convert shows the trimmed content in the title view with nick, time and avatar, tags the bubble
 * with the text and stores the drawn position in uiPos. onViewAttachedToWindow re-measures the
 * bubble, and onChildClick copies the same trimmed content to the clipboard and shows a copied
 * toast.
 */
package cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.provider

import android.view.View

import cn.seldenia.legend.R
import cn.seldenia.legend.htool.helpers.ToastView
import cn.seldenia.legend.htool.list_view.ls.KBaseViewHolder
import cn.seldenia.legend.htool.list_view.multi.basic.KBaseItemProvider
import cn.seldenia.legend.htool.views.bubble.BubbleLayout
import cn.seldenia.legend.loong_ball.LoongBall
import cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.bean.OnLineMsgBean
import cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.bean.ServiceMsgBean

import com.blankj.utilcode.util.ClipboardUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 在线客服-展示单独的信息
 *
 */
class ServiceMsgProvider : KBaseItemProvider<OnLineMsgBean, KBaseViewHolder>() {

    init {
        addChildClickViewIds(R.id.mTitle)//标题点击复制
    }

    override val itemViewType: Int get() = ServiceMsgBean.onItemType()

    override val layoutId: Int get() = R.layout.loong_july_provider_service_msg_bean

    override fun convert(helper: KBaseViewHolder?, item: OnLineMsgBean) {
        val chatModel = item.mChatModel
        chatModel?.uiPos =
            helper?.layoutPosition ?: 0//绘制索引
        // A null model or null content yields an empty title; this same trimmed text is what a tap
        // copies.
        val content = chatModel?.content?.trim() ?: ""
        helper?.setText(R.id.mTitle, content)
            ?.setText(
                R.id.mServiceName, chatModel?.serviceNick
            )
            ?.setText(R.id.mTime, chatModel?.dateStr)
            ?.setImageNetUrl(R.id.mAvatar, chatModel?.avatarImages ?: "")
        // The tag is a fixed prefix, a space and the shown text, for example "ServiceMsgProvider
        // Hi".
        helper?.getView<BubbleLayout>(R.id.mBubbleLayout)?.tag =
            "ServiceMsgProvider ${content}"
    }

    override fun onViewAttachedToWindow(holder: KBaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Both specs are UNSPECIFIED, so the bubble measures to its natural content size whenever
        // a row is attached.
        val boundWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val boundHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        holder.getView<BubbleLayout>(R.id.mBubbleLayout).measure(boundWidth, boundHeight)
    }

    override fun onChildClick(
        helper: BaseViewHolder, view: View, data: OnLineMsgBean, position: Int
    ) {
        super.onChildClick(helper, view, data, position)
        // There is no debounce here, so each tap copies again and shows another toast.
        if (view.id == R.id.mTitle) {//复制内容
            val chatModel = data.mChatModel
            ClipboardUtils.copyText(chatModel?.content?.trim() ?: "")//去除空白字符
            ToastView.toastInfo(LoongBall.context, LoongBall.context.getString(
                R.string.loong_july_copy))
        }
    }
}
