/*
 * Checks which analytics events a game launch and three SDK calls put into Adjust and Firebase.
 * ServerStandIn answers the event-token list. Adjust runs offline, so its queue file can be read
 * back, and a Firebase interceptor records the names of app-origin events. Both are awaited by
 * polling with the main looper idled.
 */
package cn.seldenia.legend.auxiliary.af_support

import android.Manifest
import android.os.Looper
import cn.seldenia.legend.server.ServerStandIn
import com.adjust.sdk.ActivityPackage
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustTestOptions
import com.blankj.utilcode.util.MetaDataUtils
import com.example.game.ExampleGameActivity
import com.google.android.gms.measurement.api.AppMeasurementSdk
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.ObjectInputStream
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Game events through the real Adjust and Firebase SDKs, seen in Adjust's package queue (kept on
 * disk while it is offline) and in what Firebase's measurement hands to an event interceptor.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The event tokens of the event packages Adjust has queued to send. */
    @Suppress("UNCHECKED_CAST")
    private fun adjustEvents() = runCatching {
        // The queue file holds a serialized List<ActivityPackage>. Until it exists, or while it
        // cannot be read, the result is an empty list.
        ObjectInputStream(File(app.filesDir, "AdjustIoPackageQueue").inputStream()).use { it.readObject() }
            .let { it as List<ActivityPackage> }.filter { it.path == "/event" }.map { it.parameters["event_token"] }
    }.getOrDefault(emptyList())

    /**
     * Runs step and then idles the looper every 50 ms, for at most 10 seconds. Unlike idleUntil it
     * never fails on timeout, so the asserts after it report the miss.
     */
    private fun waitFor(step: () -> Unit = {}, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            step()
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun eventsReachAdjustWithTheirTokenAndFirebaseUnlessTheAmountDoesNotParse() {
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
        val tokens = mapOf("click_floating" to "abc123", "purchase" to "pur456", "login" to "log789")
        ServerStandIn.get().answer("/adjustEvents", tokens.map { (name, token) -> mapOf("name" to name, "token" to token) })
        // Offline, Adjust only queues its packages; should it send, it would send them to this machine.
        Adjust.setTestOptions(AdjustTestOptions().apply { baseUrl = MetaDataUtils.getMetaDataInApp("loongBaseUrl") })
        Adjust.switchToOfflineMode()
        // Without a google_app_id (the game's) Firebase drops events just after its interceptor, so
        // the interceptor is where they can be seen; it keeps them from going further.
        val firebase = CopyOnWriteArrayList<String>()
        AppMeasurementSdk.getInstance(app).setEventInterceptor { origin, name, _, _ ->
            if (origin == "app") firebase += name
        }
        Robolectric.buildActivity(ExampleGameActivity::class.java).setup()
        val events = AnalyticsEventUtil.getInstance()

        // Until the token list has arrived the event goes to Adjust without a token, and Adjust drops it.
        waitFor({ events.clickFloating() }) { adjustEvents().isNotEmpty() }
        // The amount "abc" does not parse, so neither pur456 nor a Firebase purchase name appears
        // in the results.
        events.recharge("p1", "abc", "card")
        events.inLogin() // each SDK keeps its events in order: had the recharge been reported, it would come first
        waitFor { "log789" in adjustEvents() && "login" in firebase }
        // Compared after distinct(), since the polling above may have queued clickFloating more
        // than once.
        assertEquals(listOf("abc123", "log789"), adjustEvents().distinct())
        assertEquals(listOf("click_floating", "login"), firebase.distinct())
    }
}
