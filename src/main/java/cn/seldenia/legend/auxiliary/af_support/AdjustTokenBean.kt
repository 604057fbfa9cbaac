/*
 * Pairs an event name with its Adjust event token, which Gson fills from the JSON keys "name" and
 * "token".
 */
package cn.seldenia.legend.auxiliary.af_support

import com.google.gson.annotations.SerializedName

data class AdjustTokenBean(
    @SerializedName("name")
    val name: String,
    @SerializedName("token")
    val token: String
) {
    override fun toString(): String {
        return "AdjustTokenBean(name='$name', token='$token')"
    }
}
