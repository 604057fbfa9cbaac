/*
 * A short-lived activity. onCreate reads the DealParam extra and shows its info and amount. It
 * then either runs the history query, or runs a purchase whose Boolean result picks success or
 * error on the payment listener. It finishes at once. entry starts it with the parameter stored
 * under DEAL_PARAM.
 */
package cn.seldenia.legend.exchange

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import cn.seldenia.legend.R
import cn.seldenia.legend.auxiliary.trade.DealHelper
import cn.seldenia.legend.htool.htool_model.deal_param.DealParam
import cn.seldenia.legend.loong_ball.LoongBall

/**
 * The payment page: shows the order and hands it to the store's billing; the game's payment
 * listener hears how it went. A query-only request buys nothing: it asks for the paid orders.
 */
class PaymentActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws when the extra is missing or of another type, so start this activity
        // through entry.
        val param = intent.getSerializableExtra(DEAL_PARAM) as DealParam
        setContentView(TextView(this).apply { text = getString(R.string.loong_pay_order, param.info, param.money) })
        val listener = LoongBall.onPaying().iPayListener
        // Query-only requests skip billing and this listener. DealHelper later calls success once
        // for each paid order.
        if (param.isOnlyQueryHistory) DealHelper.getInstance().queryHistoryOrder(this, false)
        else if (BillingStandIn.purchase(param)) listener?.success() else listener?.error()
        // Finishes inside onCreate, so the purchase result has to be known by then. purchase
        // returns it directly.
        finish()
    }

    companion object {
        const val DEAL_PARAM = "dealParam"

        @JvmStatic
        fun entry(activity: Activity, param: DealParam) {
            activity.startActivity(Intent(activity, PaymentActivity::class.java).putExtra(DEAL_PARAM, param))
        }
    }
}
