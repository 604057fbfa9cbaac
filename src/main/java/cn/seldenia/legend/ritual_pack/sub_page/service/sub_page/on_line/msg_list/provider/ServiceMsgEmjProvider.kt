/*
 * Binds an online-service emoji message row: the trimmed message content is loaded as the emoji
 * image URL, alongside nick, time and avatar, and the drawn position is stored in the model's
 * uiPos. No child clicks are registered, so the row has no tap handling.
 */
package cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.provider

import cn.seldenia.legend.R
import cn.seldenia.legend.htool.list_view.ls.KBaseViewHolder
import cn.seldenia.legend.htool.list_view.multi.basic.KBaseItemProvider
import cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.bean.OnLineMsgBean
import cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.bean.ServiceMsgEmjBean

class ServiceMsgEmjProvider : KBaseItemProvider<OnLineMsgBean, KBaseViewHolder>() {

    override val itemViewType: Int get() = ServiceMsgEmjBean.onItemType()

    override val layoutId: Int get() = R.layout.loong_july_provider_service_emj_msg_bean

    override fun convert(helper: KBaseViewHolder?, item: OnLineMsgBean) {
        val chatModel = item.mChatModel
        chatModel?.uiPos =
            helper?.layoutPosition ?: 0//绘制索引
        // Empty string when the model or its content is null.
        val emjUrl = chatModel?.content?.trim() ?: ""
        helper?.setImageNetUrl(R.id.mEmj, emjUrl)
            ?.setText(
                R.id.mServiceName, chatModel?.serviceNick
            )
            ?.setText(R.id.mTime, chatModel?.dateStr)
            ?.setImageNetUrl(R.id.mAvatar, chatModel?.avatarImages ?: "")
    }
}
