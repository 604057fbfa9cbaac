/*
 * Drives one host Activity through setup, a refresh cycle while signed in, one while signed out, a
 * pause and a resume, and checks the server's recorded requests after each step. Before the
 * Activity starts, the server is primed: /gameApi answers with a background whose button 2 is
 * hidden plus an update notice, /historyOrder answers with one order, and user u1 is known with
 * token t1. The pay listener appends each result to paid, so the refresh step can wait for orders
 * to be handed over. The steps run in this order and each relies on the state the previous one
 * left.
 */
package cn.seldenia.legend.catches

import android.app.Activity
import android.os.Looper
import android.view.View
import cn.seldenia.legend.R
import cn.seldenia.legend.exchange.proxy.PaymentListener
import cn.seldenia.legend.htool.htool_model.AuthInfo
import cn.seldenia.legend.idleUntil
import cn.seldenia.legend.loong_ball.LoongBall
import cn.seldenia.legend.ritual_pack.PresentPackActivity
import cn.seldenia.legend.startSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun everyScreenIsSetUpAndRefreshedWhileResumed() {
        val server = startSdk()
        server.answer("/gameApi", mapOf("gameBackground" to mapOf("buttonConfigLs" to listOf(mapOf("id" to 2, "isOnHide" to true))), "updateNotice" to "Please update"))
        server.answer("/historyOrder", listOf("order-1"))
        // The stored token must equal the one the server holds for u1, because the server's /token
        // renews only a matching token and answers 400 otherwise.
        server.addUser("u1", "t1")
        AuthInfo.setUserid("u1")
        AuthInfo.setToken("t1")
        val paid = mutableListOf<Boolean>()
        LoongBall.onPaying().iPayListener = object : PaymentListener {
            override fun success() { paid.add(true) }
            override fun error() { paid.add(false) }
        }

        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = controller.get()
        // 6 is Android's sensor-landscape orientation.
        assertEquals(6, activity.requestedOrientation)
        // The checks below read the fetched game API, so the looper is idled until the
        // configurator holds it.
        idleUntil { LoongBall.configurator.gameApi != null }
        assertEquals(true, LoongBall.configurator.gameBackground!!.buttonConfigLs!!.single().isOnHide)
        activity.window.decorView.findViewById<View>(R.id.loong_floating_ball).performClick()
        // The click is expected to start PresentPackActivity, and the shadow records that start
        // rather than running it.
        assertEquals(PresentPackActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Every 15 s: the token is renewed, then the paid orders are handed to the game.
        server.requests.clear()
        // Both lists are emptied so that the asserts below see only what this one cycle did.
        paid.clear()
        // idleFor moves the main looper's clock ahead by 15 s and runs the tasks that come due,
        // without waiting that long in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        idleUntil { paid.isNotEmpty() && AuthInfo.getToken() != "t1" }
        assertEquals(listOf(true), paid)
        // tokenOf gives the token that /token has just issued, so the SDK must have stored the
        // renewed value rather than keeping t1.
        assertEquals(server.tokenOf("u1"), AuthInfo.getToken())

        // Logged out, the token refresh still runs, but no orders are asked for.
        AuthInfo.clear()
        server.requests.clear()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        idleUntil { server.requests.isNotEmpty() }
        // The short real-time wait lets any further request reach the server, so the assert shows
        // that /token is the only one.
        Thread.sleep(200)
        assertEquals(listOf("/token"), server.requests.map { it.first })

        controller.pause()
        // Pausing is expected to take the floating ball out of the window.
        assertNull(activity.window.decorView.findViewById<View?>(R.id.loong_floating_ball))
        // Paused, nothing is refreshed.
        server.requests.clear()
        // The clock moves the same 15 s as before, so an empty list is not caused by too short a
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        Thread.sleep(200)
        assertEquals(emptyList<String>(), server.requests.map { it.first })
        // The update notice fetched with the game API shows on the next resume.
        controller.resume()
        // getLatestAlertDialog returns the last dialog Robolectric saw shown, so its message ties
        // the notice from /gameApi to this resume.
        assertEquals("Please update", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }
}
