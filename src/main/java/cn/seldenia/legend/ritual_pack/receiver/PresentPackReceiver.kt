/*
 * Broadcast receiver that relays every received intent to an optional listener set through
 * setListenerReceiver; the companion supplies the action names and a matching filter.
 */
package cn.seldenia.legend.ritual_pack.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class PresentPackReceiver: BroadcastReceiver() {
    private var mListenerReceiver: PresentPackListenerReceiver? = null
    companion object {
        const val USER_INFO_OUT_TOKEN = "user_out_of_token"
        const val GIFT_BAG_V2_RESULT = "GiftBagV2Result"
        /**
         * The filter matches only USER_INFO_OUT_TOKEN; GIFT_BAG_V2_RESULT is not added here.
         */
        fun getIntentFilter() = IntentFilter().apply {
            addAction(USER_INFO_OUT_TOKEN)
        }
    }
    fun setListenerReceiver(mListenerReceiver: PresentPackListenerReceiver?) {
        this.mListenerReceiver = mListenerReceiver
    }
    /**
     * With no listener set, the broadcast is dropped.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        mListenerReceiver?.onListenerReceiver(context,intent)
    }
}
