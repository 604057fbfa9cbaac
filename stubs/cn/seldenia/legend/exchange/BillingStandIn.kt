package cn.seldenia.legend.exchange

import cn.seldenia.legend.htool.htool_model.deal_param.DealParam

/**
 * Stand-in for the app store's billing, which is not rebuilt here: every purchase answers unpaid,
 * unless a test's own call marked its order paid.
 */
object BillingStandIn {
    private val paidOrders = mutableSetOf<String>()

    fun markPaid(order: String) {
        paidOrders.add(order)
    }

    fun purchase(param: DealParam) = param.order in paidOrders
}
