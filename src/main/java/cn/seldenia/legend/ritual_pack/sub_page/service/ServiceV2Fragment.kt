/*
 * Customer-service page. It builds a multi-type adapter with one provider per message kind, and
 * once the view exists it fetches the chat using the stored user id and token. Each server message
 * becomes the bean of its kind through OnLineMsgBean.of, and the adapter picks each row's provider
 * by that bean's itemType.
 */
package cn.seldenia.legend.ritual_pack.sub_page.service

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.seldenia.legend.R
import cn.seldenia.legend.helpers.ExtraApi
import cn.seldenia.legend.htool.htool_model.AuthInfo
import cn.seldenia.legend.htool.list_view.multi.basic.KBaseMultiAdapter
import cn.seldenia.legend.ritual_pack.sub_page.TitledSubPageFragment
import cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.bean.ChatModel
import cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.bean.OnLineMsgBean
import cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.provider.*
import com.example.game.network.ext.post
import kotlinx.coroutines.launch

/**
 * The customer-service page: the chat with customer service, loaded from the server.
 */
class ServiceV2Fragment : TitledSubPageFragment() {

    /**
     * Built with the fragment: one provider for each of the eight kinds OnLineMsgBean.of returns.
     */
    private val mAdapter = KBaseMultiAdapter<OnLineMsgBean>().apply {
        addItemProvider(ServiceMsgProvider())
        addItemProvider(ServiceMsgImgProvider())
        addItemProvider(ServiceMsgEmjProvider())
        addItemProvider(ServiceMsgVideoProvider())
        addItemProvider(ServiceMoreMsgProvider())
        addItemProvider(UserMsgProvider())
        addItemProvider(UserMsgImgProvider())
        addItemProvider(UserMsgVideoProvider())
    }

    /**
     * Uses its own layout, which must also hold the title view that TitledSubPageFragment fills.
     */
    override fun getLayoutId() = R.layout.loong_service_v2_fragment

    override fun pageId() = 2

    override fun icon() = R.drawable.loong_tab_service

    override fun title() = R.string.loong_tab_service

    override fun onInitView(view: View, savedInstanceState: Bundle?) {
        super.onInitView(view, savedInstanceState)
        // Set before the list is shown, so providers can size their pop-ups by this fragment.
        mAdapter.attachFragment = this
        view.findViewById<RecyclerView>(R.id.mMsgList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        // lifecycleScope ends the request if the fragment is destroyed first.
        lifecycleScope.launch {
            // For example, msgTypes 1, 9 and 6 give two rows, a service text and a player text,
            // because 9 has no kind. setList replaces the rows, and a failure leaves them as they
            // were.
            post(ExtraApi.SERVICE_LIST).params("userId", AuthInfo.getUserid())
                .params("token", AuthInfo.getToken())
                .execute<List<ChatModel>>()
                .fold({ list -> mAdapter.setList(list.mapNotNull { OnLineMsgBean.of(it) }) }, {}, {}, {})
        }
    }

    companion object {
        fun newInstance() = ServiceV2Fragment()
    }
}
