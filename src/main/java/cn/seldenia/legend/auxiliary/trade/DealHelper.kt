/*
 * A shared helper that posts the user id and token to /historyOrder and calls the payment
 * listener's success once for each order returned. init runs a query only when a player is signed
 * in. PaymentActivity runs one for query-only requests.
 */
package cn.seldenia.legend.auxiliary.trade

import android.app.Activity
import cn.seldenia.legend.htool.htool_model.AuthInfo
import cn.seldenia.legend.loong_ball.LoongBall
import com.example.game.network.ext.post
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Hands the game the orders that were paid but not yet delivered.
 */
class DealHelper private constructor() {
    /**
     * Not tied to any screen, so a query keeps running after the activity that started it is gone.
     */
    private val scope = MainScope()

    /** Checks at once for a signed-in player, without waiting for the first timer tick. */
    fun init(activity: Activity) {
        // Queries only when isLoginOut is false.
        if (!AuthInfo.isLoginOut()) queryHistoryOrder(activity, false)
    }

    /**
     * Asks the server for the signed-in player's paid orders not yet delivered and tells the
     * game's payment listener of each. While the sign-in page is open the orders wait.
     */
    fun queryHistoryOrder(activity: Activity, onAuthPage: Boolean) {
        // Returns without querying and records nothing, so a later call has to ask again.
        if (onAuthPage) return
        scope.launch {
            // success takes no order data. Three orders give three plain success calls, and an
            // empty list or a failed request gives none.
            post("/historyOrder").params("userId", AuthInfo.getUserid())
                .params("token", AuthInfo.getToken())
                .execute<List<String>>()
                .fold({ orders -> orders.forEach { _ -> LoongBall.onPaying().iPayListener?.success() } }, {}, {}, {})
        }
    }

    companion object {
        private var mInstance: DealHelper? = null

        @JvmStatic
        fun getInstance() = mInstance ?: DealHelper().also { mInstance = it }
    }
}
