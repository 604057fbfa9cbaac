/*
 * Renders an online-service "more info" chat row and opens a detail popup when the row is tapped.
 * convert binds the title (or the trimmed content) along with nick, time, description and avatar,
 * and records the drawn position in uiPos. onViewAttachedToWindow then measures the bubble.
 * onChildClick handles taps on the bubble or the pop text: it debounces the tap, sizes the popup
 * and shows a ServiceMoreMsgPop that carries the message's questionId.
 */
package cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.provider

import android.util.Log
import android.view.View

import cn.seldenia.legend.R
import cn.seldenia.legend.htool.list_view.ls.KBaseViewHolder
import cn.seldenia.legend.htool.list_view.multi.basic.KBaseItemProvider
import cn.seldenia.legend.htool.views.bubble.BubbleLayout
import cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.bean.OnLineMsgBean
import cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.bean.ServiceMoreMsgBean
import cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.pop.ServiceMoreMsgPop

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup

//在线客服-查看更多信息

class ServiceMoreMsgProvider : KBaseItemProvider<OnLineMsgBean, KBaseViewHolder>() {

    companion object {
        private const val TAG = "ServiceMoreMsgProvider"
    }

    init {
        // Only ids registered here reach onChildClick, and the bubble and the pop text both open
        // the same popup.
        addChildClickViewIds(R.id.mPopTv, R.id.mBubbleLayout)//查看更多信息
    }

    override val itemViewType: Int get() = ServiceMoreMsgBean.onItemType()

    override val layoutId: Int get() = R.layout.loong_july_provider_service_more_msg_bean

    override fun convert(helper: KBaseViewHolder?, item: OnLineMsgBean) {
        val chatModel = item.mChatModel
        // The layout position is written back into the model on every bind, and it falls back to 0
        // when no holder is passed.
        chatModel?.uiPos =
            helper?.layoutPosition ?: 0//绘制索引

        //标题为空时改用内容
        val isTitleEmpty = chatModel != null && chatModel.title.isNullOrEmpty()
        // The fallback applies only when a model exists and its title is null or empty; for
        // example, title "" with content "  Hi  " shows "Hi". With no model, the text becomes
        // null.
        val content = if (isTitleEmpty) {
            chatModel!!.content!!.trim()
        } else {
            chatModel?.title
        }
        helper?.setText(R.id.mTitle, content)
            ?.setText(R.id.mServiceName, chatModel?.serviceNick)
            ?.setText(R.id.mTime, chatModel?.dateStr)
            ?.setText(R.id.mDes, chatModel?.description)
            ?.setImageNetUrl(R.id.mAvatar, chatModel?.avatarImages ?: "")

        // The tag is TAG, a space and the shown text, for example "ServiceMoreMsgProvider Hi".
        helper?.getView<BubbleLayout>(R.id.mBubbleLayout)?.tag =
            "${TAG} ${content}"
    }

    override fun onViewAttachedToWindow(holder: KBaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // UNSPECIFIED specs of size 0 put no bound on either axis, so the bubble measures to its
        // natural content size each time a row is attached.
        val boundWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val boundHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        holder.getView<BubbleLayout>(R.id.mBubbleLayout).measure(boundWidth, boundHeight)
    }

    override fun onChildClick(
        helper: BaseViewHolder, view: View, data: OnLineMsgBean, position: Int
    ) {
        super.onChildClick(helper, view, data, position)
        if (view.id != R.id.mBubbleLayout && view.id != R.id.mPopTv) {
            return//未点击指定View不进行拦截
        }

        Log.d(TAG, "onChildClick: ")
        // A second click on the same view inside the debounce window is dropped, so only one popup
        // opens per tap burst.
        if (!DebouncingUtils.isValid(view)) return//重复点击

        val chatModel = data.mChatModel
        val mPop = ServiceMoreMsgPop(context)
        // Width comes from the host fragment's view; the 70% screen fallback applies only when the
        // adapter or its fragment is absent, so a 1080 px screen gives 756.
        val maxWidth = adapter?.attachFragment?.requireView()?.width
            ?: (ScreenUtils.getAppScreenWidth() * 0.7f).toInt()
        // Height is the fragment view height (or the app screen height) less 42 dp; at density 3,
        // 1800 − 126 = 1674 px.
        val maxHeight =
            (adapter?.attachFragment?.requireView()?.height ?: ScreenUtils.getAppScreenHeight()) - SizeUtils.dp2px(
                42f
            )

        // Set to an empty string when the model or its id is missing.
        mPop.questionId = chatModel?.questionId ?: ""

        XPopup.Builder(context)
            .hasStatusBar(false).hasNavigationBar(false)
            .maxWidth(maxWidth).maxHeight(maxHeight)
            .asCustom(mPop).show()
    }
}
