/*
 * Shows toasts on the given context. A null message is shown as empty text, and the two methods
 * differ only in how long the toast stays.
 */
package cn.seldenia.legend.htool.helpers

import android.content.Context
import android.widget.Toast

/**
 * Short messages to the player.
 */
object ToastView {
    @JvmStatic
    fun toastInfo(context: Context, message: String?) {
        Toast.makeText(context, message.orEmpty(), Toast.LENGTH_SHORT).show()
    }

    /** A hint stays longer than an info. */
    @JvmStatic
    fun toastHint(context: Context, message: String?) {
        Toast.makeText(context, message.orEmpty(), Toast.LENGTH_LONG).show()
    }
}
