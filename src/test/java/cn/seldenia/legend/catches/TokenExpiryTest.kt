/*
 * Checks how an expired sign-in is handled. An ordinary request answered with code 400 must sign
 * the user out, show the server's message and broadcast USER_INFO_OUT_TOKEN, while a failed token
 * renewal must not do any of that. setUp signs in u1 with token old and registers a
 * PresentPackReceiver on the local broadcast manager. Its listener stores the last intent it
 * receives in heard, and both tests read that field.
 */
package cn.seldenia.legend.catches

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.seldenia.legend.helpers.ExtraApi
import cn.seldenia.legend.htool.htool_model.AuthInfo
import cn.seldenia.legend.idle
import cn.seldenia.legend.idleUntil
import cn.seldenia.legend.process_request.KKThreadProxy
import cn.seldenia.legend.ritual_pack.receiver.PresentPackListenerReceiver
import cn.seldenia.legend.ritual_pack.receiver.PresentPackReceiver
import cn.seldenia.legend.server.ServerStandIn
import cn.seldenia.legend.startSdk
import com.example.game.network.ext.post
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TokenExpiryTest {
    private lateinit var server: ServerStandIn
    /**
     * Stays null until an intent matching PresentPackReceiver's filter arrives.
     */
    private var heard: Intent? = null

    @Before
    fun setUp() {
        server = startSdk()
        AuthInfo.setUserid("u1")
        AuthInfo.setToken("old")
        val receiver = PresentPackReceiver()
        receiver.setListenerReceiver(object : PresentPackListenerReceiver {
            override fun onListenerReceiver(context: Context?, intent: Intent?) { heard = intent }
        })
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
            .registerReceiver(receiver, PresentPackReceiver.getIntentFilter())
    }

    @Test
    fun code400SignsOutAndTellsTheGiftPackCentre() {
        server.fail(ExtraApi.SERVICE_LIST, 400, "Please sign in again")
        // runBlocking returns once the request has finished, but LocalBroadcastManager delivers
        // through the main looper, so the test still waits for heard.
        runBlocking { post(ExtraApi.SERVICE_LIST).execute<Any>() }
        idleUntil { heard != null }
        assertEquals(PresentPackReceiver.USER_INFO_OUT_TOKEN, heard!!.action)
        assertTrue(AuthInfo.isLoginOut())
        assertEquals("Please sign in again", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tokenRequestPassesUntouched() {
        // The server now holds new while the app sends old, so /token answers 400 "token expired";
        // the test expects that answer not to be treated as a signed-out session.
        server.addUser("u1", "new")
        KKThreadProxy.refreshToken(Robolectric.buildActivity(android.app.Activity::class.java).get())
        idleUntil { server.requests.isNotEmpty() }
        // The sleep gives the /token answer time to return, and idle runs whatever it posted, so a
        // missing broadcast is not simply a late one.
        Thread.sleep(200)
        idle()
        assertNull(heard)
        assertFalse(AuthInfo.isLoginOut())
    }
}
