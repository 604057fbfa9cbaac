package cn.seldenia.legend.htool.htool_model.deal_param

import java.io.Serializable

/**
 * One order as the game gave it to PaymentParamBuilder.
 */
data class DealParam(
    val payId: String,
    val order: String,
    val payType: String,
    val money: String,
    val level: String,
    val roleName: String,
    val roleId: String,
    val info: String,
    val ext: String,
    val server: String,
    val uId: String,
    val token: String,
    val isOnlyQueryHistory: Boolean
) : Serializable
