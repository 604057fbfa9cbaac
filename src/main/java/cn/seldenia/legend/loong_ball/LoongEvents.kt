/*
 * Small helpers handed out by LoongBall: account state read from AuthInfo, an update dialog shown
 * once, and the game's payment listener.
 */
package cn.seldenia.legend.loong_ball

import android.app.Activity
import android.app.AlertDialog
import cn.seldenia.legend.check_in.SignInStandIn
import cn.seldenia.legend.check_in.proxy.AuthCallback
import cn.seldenia.legend.exchange.proxy.PaymentListener
import cn.seldenia.legend.htool.htool_model.AuthInfo
import com.blankj.utilcode.util.ActivityUtils

/** The player's account. */
class UserEvent {
    val isLogOut: Boolean
        get() = AuthInfo.isLoginOut()

    /** The signed-in user's id, or null when logged out. */
    fun loginUserInfo(): String? = if (isLogOut) null else AuthInfo.getUserid()

    fun userClear(activity: Activity?) {
        // The activity is not used, and the uuid stays.
        AuthInfo.clear()
    }

    /** Asks the player to sign in; the callback hears the token once they have. */
    fun onLogin(activity: Activity, callback: AuthCallback?) {
        SignInStandIn.requestSignIn(activity, callback)
    }
}

/** The update notice of the game's configuration. */
class UpdateEvent {
    private var shown = false

    fun showDialog() {
        val notice = LoongBall.configurator.gameApi?.updateNotice
        val activity = ActivityUtils.getTopActivity()
        // shown is set only when the dialog really opens, so a call made before GameApi arrives,
        // or with no top activity, can be tried again later.
        if (shown || notice.isNullOrEmpty() || activity == null) return
        shown = true
        // OK has no listener, so the button only closes the dialog.
        AlertDialog.Builder(activity).setMessage(notice).setPositiveButton(android.R.string.ok, null).show()
    }
}

/** The game's payment listener, handed in by the game. */
class PayEvent {
    var iPayListener: PaymentListener? = null
}
