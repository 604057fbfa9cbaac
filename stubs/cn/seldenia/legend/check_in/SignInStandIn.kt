package cn.seldenia.legend.check_in

import android.app.Activity
import cn.seldenia.legend.check_in.proxy.AuthCallback

/**
 * Stand-in for the SDK's sign-in service, which is not rebuilt here: it records each request to
 * sign in and never signs the player in by itself.
 */
object SignInStandIn {
    val requests = mutableListOf<AuthCallback?>()

    fun requestSignIn(activity: Activity, callback: AuthCallback?) {
        requests.add(callback)
    }
}
