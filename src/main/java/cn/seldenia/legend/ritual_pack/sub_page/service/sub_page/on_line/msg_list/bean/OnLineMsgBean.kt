/*
 * Turns server chat messages into list beans: ChatModel is the message as received, and each
 * OnLineMsgBean subclass fixes one itemType number from 1 to 8 in its companion. The same number
 * is passed to the base constructor and matched in of(), so a bean's itemType always equals the
 * msgType it came from. Adding a kind means a new subclass with an unused number, a branch in of()
 * and a provider that reports that number, registered in ServiceV2Fragment.
 */
package cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One message of the customer-service chat as the server sends it; msgType is the kind's
 * onItemType().
 */
class ChatModel(
    val msgType: Int,
    val title: String?,
    val content: String?,
    val serviceNick: String?,
    val dateStr: String?,
    val description: String?,
    val avatarImages: String?,
    val questionId: String?,
    val video: String?,
    val isReadContent: String?
) {
    /** The list row the message was last drawn in. */
    var uiPos = 0
}

/**
 * A chat message in the list, shown by the provider of its kind.
 */
open class OnLineMsgBean(val mChatModel: ChatModel?, override val itemType: Int) : MultiItemEntity {
    /**
     * of() always passes a model, so mChatModel is non-null in beans made there; direct
     * construction may pass null.
     */
    companion object {
        /** The message as the bean of its kind; null for a kind this list does not show. */
        fun of(model: ChatModel): OnLineMsgBean? = when (model.msgType) {
            // The when compares msgType to each kind's number in turn: msgType 4 gives a
            // ServiceMsgVideoBean, and 0 or 9 give null.
            ServiceMsgBean.onItemType() -> ServiceMsgBean(model)
            ServiceMsgImgBean.onItemType() -> ServiceMsgImgBean(model)
            ServiceMsgEmjBean.onItemType() -> ServiceMsgEmjBean(model)
            ServiceMsgVideoBean.onItemType() -> ServiceMsgVideoBean(model)
            ServiceMoreMsgBean.onItemType() -> ServiceMoreMsgBean(model)
            UserMsgBean.onItemType() -> UserMsgBean(model)
            UserMsgImgBean.onItemType() -> UserMsgImgBean(model)
            UserVideoBean.onItemType() -> UserVideoBean(model)
            else -> null
        }
    }
}

/** Text from customer service. */
class ServiceMsgBean(model: ChatModel?) : OnLineMsgBean(model, onItemType()) {
    companion object {
        /**
         * The numbers 1 to 8 must stay distinct, or of() only ever returns the first kind with a
         * shared number.
         */
        fun onItemType() = 1
    }
}

/** An image from customer service. */
class ServiceMsgImgBean(model: ChatModel?) : OnLineMsgBean(model, onItemType()) {
    companion object {
        fun onItemType() = 2
    }
}

/** An emoji picture from customer service. */
class ServiceMsgEmjBean(model: ChatModel?) : OnLineMsgBean(model, onItemType()) {
    companion object {
        fun onItemType() = 3
    }
}

/** A video from customer service. */
class ServiceMsgVideoBean(model: ChatModel?) : OnLineMsgBean(model, onItemType()) {
    companion object {
        fun onItemType() = 4
    }
}

/** A question from customer service whose details open on tap. */
class ServiceMoreMsgBean(model: ChatModel?) : OnLineMsgBean(model, onItemType()) {
    companion object {
        fun onItemType() = 5
    }
}

/** Text from the player. */
class UserMsgBean(model: ChatModel?) : OnLineMsgBean(model, onItemType()) {
    companion object {
        fun onItemType() = 6
    }
}

/** An image from the player. */
class UserMsgImgBean(model: ChatModel?) : OnLineMsgBean(model, onItemType()) {
    companion object {
        fun onItemType() = 7
    }
}

/** A video from the player. */
class UserVideoBean(model: ChatModel?) : OnLineMsgBean(model, onItemType()) {
    companion object {
        fun onItemType() = 8
    }
}
