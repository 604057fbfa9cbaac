/*
 * Fetches the messages of one question when the popup is created and shows their contents in one
 * text view, each trimmed and separated by a blank line. Set questionId before the popup is shown.
 * The request runs in a main-thread scope that dismissing the popup cancels, so an answer arriving
 * after the close never touches the view.
 */
package cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.pop

import android.content.Context
import android.widget.TextView
import cn.seldenia.legend.R
import cn.seldenia.legend.helpers.ExtraApi
import cn.seldenia.legend.htool.htool_model.AuthInfo
import cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.bean.ChatModel
import com.example.game.network.ext.post
import com.lxj.xpopup.core.BasePopupView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The details of one question of customer service, loaded from the server.
 */
class ServiceMoreMsgPop(context: Context) : BasePopupView(context) {
    var questionId = ""
    private val scope = MainScope()

    override fun getImplLayoutId() = R.layout.loong_july_pop_more_msg

    override fun onCreate() {
        val details = findViewById<TextView>(R.id.mDetails)
        scope.launch {
            post(ExtraApi.SERVICE_LIST).params("userId", AuthInfo.getUserid())
                .params("token", AuthInfo.getToken())
                .params("questionId", questionId)
                .execute<List<ChatModel>>()
                .fold({ list -> details.text = list.joinToString("\n\n") { it.content.orEmpty().trim() } }, {}, {}, {})
        }
    }

    override fun onDismiss() {
        scope.cancel()
    }
}
