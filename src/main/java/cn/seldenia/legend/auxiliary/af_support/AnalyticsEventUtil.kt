/*
 * Sends app events to both Firebase Analytics and Adjust through one shared instance from
 * getInstance. Each public method logs a Firebase event, with a bundle that usually holds
 * "success" and sometimes a "value", and tracks a matching AdjustEvent. The Adjust event token is
 * not fixed in code. It is looked up by event name in a list that addAdjustGameAppEventList
 * supplies. Until that list is set, every lookup returns an empty token, so the list should be
 * loaded before any event methods are called.
 */
package cn.seldenia.legend.auxiliary.af_support

import android.os.Bundle
import android.util.Log
import androidx.core.os.bundleOf
import cn.seldenia.legend.loong_ball.LoongBall
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.blankj.utilcode.util.DeviceUtils
import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsEventUtil {

    private val mFirebaseAnalytics: FirebaseAnalytics =
        FirebaseAnalytics.getInstance(LoongBall.getContext())

    /**
     * Starts empty and is replaced as a whole by addAdjustGameAppEventList; both token lookups
     * read from it.
     */
    private val mAdjustEvenTokenList: MutableList<AdjustTokenBean> = mutableListOf()

    fun gameSigIn() {
        onLogEventFirebase("sign_up", bundleOf("success" to true))
        onLogEventAdjust(AdjustEvent(onAdjustToken("sign_up")))
    }

    fun openFirst() {
        onLogEventFirebase(
            "first_open",
            bundleOf(
                "success" to true,
                "item_id" to DeviceUtils.getUniqueDeviceId(),
            )
        )
        // Uses the same device id as the Firebase item_id, as the Adjust deduplication id for the
        // first_open event.
        onLogEventAdjust(
            AdjustEvent(onAdjustToken("first_open")).apply {
                setDeduplicationId(DeviceUtils.getUniqueDeviceId())
            }
        )
    }

    fun inLogin() {
        onLogEventFirebase("login", bundleOf("success" to true))
        onLogEventAdjust(AdjustEvent(onAdjustToken("login")))
    }

    fun createRoleEvent() {
        onLogEventFirebase("create_game_role")
        onLogEventAdjust(AdjustEvent(onAdjustToken("create_game_role")))
    }

    fun recharge(pid: String, money: String, payType: String) {

        // A value that cannot be parsed and an explicit zero both become 0.0. For example, "abc"
        // is dropped, while "4.99" is tracked as 4.99 revenue in USD.
        val moneyValue = moneyValue(money)
        if (moneyValue == 0.0)return

        // onLogEvent tracks the Adjust event first and then logs to Firebase under the same name
        // "purchase".
        onLogEvent(
            "purchase",
            mEvent = AdjustEvent(onAdjustToken("purchase")).apply {
                setOrderId(pid)
                setRevenue(moneyValue, unit)
            }, mBundle = bundleOf(
                "value" to moneyValue,
                "content_type" to payType,
                "currency" to unit,
            )
        )
    }

    private fun moneyValue(money: String): Double {
        return try {
            money.toDouble()
        } catch (e: Exception) {
            0.0
        }
    }

    /**
     * Only an empty string is rejected. The amount is never parsed, so "4.99" is sent as text and
     * the Adjust callback parameter becomes "4.99_USD".
     */
    fun clickPayDialog(money: String) {
        if (money.isEmpty()) return
        onLogEvent(
            "click_purchase_dialog",
            mEvent = AdjustEvent(onAdjustToken("click_purchase_dialog"))
                .apply {
                    addCallbackParameter("money_value", "${money}_$unit")
                },
            mBundle = bundleOf("success" to true, "value" to money)
        )
    }

    fun clickFloating() {
        onLogEventFirebase("click_floating")
        onLogEventAdjust(AdjustEvent(onAdjustToken("click_floating")))
    }

    fun platformPackageEvent(id: String) {
        onLogEventFirebase("platform_package", bundleOf("success" to true, "value" to id))
        onLogEventAdjust(
            AdjustEvent(onAdjustToken("platform_package")).apply {
                addCallbackParameter("packageId", id)
            }
        )
    }

    /**
     * Each level has its own event, "role_level_" followed by the level, e.g. "role_level_10".
     */
    fun roleEvent(level: String) {
        onLogEventFirebase("role_level", bundleOf("success" to true, "value" to level))
        // Firebase always gets the single event "role_level" with the level as its value. Adjust
        // instead looks up a per-level name, so level "10" needs an entry named "role_level_10".
        onLogEventAdjust(AdjustEvent(onAdjustTokenRoleLevel("role_level_$level")))
    }

    /**
     * Does the same lookup as onAdjustToken and differs only in its log tags.
     */
    private fun onAdjustTokenRoleLevel(mEventName: String): String {
        Log.d(TAG, "onAdjustTokenRoleLevel_mEventName: $mEventName")
        Log.d(TAG, "onAdjustToken_mAdjustEvenTokenList: $mAdjustEvenTokenList")
        // If names repeat, the first matching entry wins. With no match, an empty token is
        // returned.
        val bean = mAdjustEvenTokenList.firstOrNull { it.name == mEventName }
        Log.d(TAG, "onAdjustTokenRoleLevel_token: ${bean?.token ?: ""}")
        return bean?.token ?: ""
    }

    private fun onAdjustToken(mEventName: String): String {
        Log.d(TAG, "onAdjustToken_mEventName: $mEventName")
        Log.d(TAG, "onAdjustToken_mAdjustEvenTokenList: $mAdjustEvenTokenList")
        val bean = mAdjustEvenTokenList.firstOrNull { it.name == mEventName }
        Log.d(TAG, "onAdjustToken_token: ${bean?.token ?: ""}")
        return bean?.token ?: ""
    }

    /**
     * Replaces the earlier list instead of merging with it, so passing an empty list removes every
     * token.
     */
    fun addAdjustGameAppEventList(list: List<AdjustTokenBean>) {
        mAdjustEvenTokenList.clear()
        mAdjustEvenTokenList.addAll(list)
    }

    fun userId(userId: String) {
        onLogEventFirebase("userid", bundleOf("success" to true, "value" to userId))
        onLogEventAdjust(
            AdjustEvent(onAdjustToken("userid")).apply {
                addCallbackParameter("userId", userId)
            }
        )
    }

    /**
     * The default AdjustEvent uses the event name itself as the token and applies only when a
     * caller omits mEvent. Both callers in this class pass their own event.
     */
    private fun onLogEvent(
        eventName: String,
        mEvent: AdjustEvent = AdjustEvent(eventName),
        mBundle: Bundle = bundleOf("success" to true)
    ) {
        onLogEventAdjust(mEvent)
        onLogEventFirebase(eventName, mBundle)
    }

    private fun onLogEventAdjust(adjustEvent: AdjustEvent) {
        Adjust.trackEvent(adjustEvent)
    }

    private fun onLogEventFirebase(eventName: String, mBundle: Bundle = bundleOf("success" to true)) {
        mFirebaseAnalytics.logEvent(eventName, mBundle)
    }

    companion object {

        private const val TAG = "AnalyticsEventUtil"

        private const val unit = "USD"

        private var mInstance: AnalyticsEventUtil? = null

        /**
         * The first call builds the instance, which also fetches FirebaseAnalytics through
         * LoongBall.getContext(). That context must therefore be ready before any event is logged.
         */
        @JvmStatic
        fun getInstance() = mInstance ?: AnalyticsEventUtil().also { mInstance = it }

    }

}
