/*
 * Callback contract letting the broadcast receiver pass each broadcast onward.
 */
package cn.seldenia.legend.ritual_pack.receiver

import android.content.Context
import android.content.Intent

interface PresentPackListenerReceiver {
    fun onListenerReceiver(context: Context?, intent: Intent?)
}
