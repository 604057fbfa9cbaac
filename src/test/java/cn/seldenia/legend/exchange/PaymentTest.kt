/*
 * Tests PaymentParamBuilder.startPaying in four states: signed out, fields missing, a complete
 * order, and a query for history only. setUp installs a listener that logs "success" or "error"
 * into results and builds a plain Activity to act as the game. Where a page should open, the test
 * reads the shadow's nextStartedActivity and replays that intent into a real PaymentActivity.
 */
package cn.seldenia.legend.exchange

import android.app.Activity
import cn.seldenia.legend.check_in.SignInStandIn
import cn.seldenia.legend.exchange.proxy.PaymentListener
import cn.seldenia.legend.exchange.proxy.PaymentParamBuilder
import cn.seldenia.legend.htool.htool_model.AuthInfo
import cn.seldenia.legend.htool.htool_model.deal_param.DealParam
import cn.seldenia.legend.loong_ball.LoongBall
import cn.seldenia.legend.idleUntil
import cn.seldenia.legend.server.ServerStandIn
import cn.seldenia.legend.startSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PaymentTest {
    private val results = mutableListOf<String>()
    private val listener = object : PaymentListener {
        override fun success() { results.add("success") }
        override fun error() { results.add("error") }
    }
    private lateinit var game: Activity
    private lateinit var server: ServerStandIn

    @Before
    fun setUp() {
        server = startSdk()
        LoongBall.onPaying().iPayListener = listener
        game = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * A complete order; each test blanks single fields through the same setters to see which one
     * the builder names.
     */
    private fun order() = PaymentParamBuilder().payId("gem_60").order("o-1").money("0.99").level("3")
        .roleName("Ann").roleId("r1").info("60 gems").server("s1")

    @Test
    fun loggedOutAsksForSignInWithThePayListener() {
        AuthInfo.clear()
        // Signed out, the call returns an empty string, passes this same listener object as the
        // sign-in callback and opens no page.
        assertEquals("", order().startPaying(game))
        assertSame(listener, SignInStandIn.requests.last())
        assertNull(shadowOf(game).nextStartedActivity)
    }

    @Test
    fun missingFieldsAreNamedUnlessOnlyQueryingHistory() {
        AuthInfo.setUserid("u1")
        AuthInfo.setToken("t1")
        // With both payId and server blank, only the server is named, so one call reports a single
        // missing field rather than a list.
        assertEquals("what is the Server", order().payId("").server("").startPaying(game))
        assertEquals("The order information is incomplete", ShadowToast.getTextOfLatestToast())
        assertEquals("what is the Money", order().money("").startPaying(game))
        assertNull(shadowOf(game).nextStartedActivity)
        // A history-only query needs none of the order fields: an empty builder still returns the
        // empty string.
        assertEquals("", PaymentParamBuilder().onlyQueryHistory(true).startPaying(game))
    }

    @Test
    fun completeOrderOpensThePaymentPageAndStaysUnpaid() {
        AuthInfo.setUserid("u1")
        AuthInfo.setToken("t1")
        assertEquals("", order().startPaying(game))
        val intent = shadowOf(game).nextStartedActivity
        val param = intent.getSerializableExtra(PaymentActivity.DEAL_PARAM) as DealParam
        // The DealParam combines the builder's payId and order with the user id and token taken
        // from AuthInfo.
        assertEquals(listOf("gem_60", "o-1", "u1", "t1"), listOf(param.payId, param.order, param.uId, param.token))
        // The page set up without any purchase being made is expected to report exactly one error
        // to the listener.
        Robolectric.buildActivity(PaymentActivity::class.java, intent).setup()
        assertEquals(listOf("error"), results)
    }

    @Test
    fun queryOnlyBuysNothingAndHandsOverThePaidOrders() {
        // Two orders here should produce two success calls, one for each order.
        server.answer("/historyOrder", listOf("o-1", "o-2"))
        AuthInfo.setUserid("u1")
        AuthInfo.setToken("t1")
        PaymentParamBuilder().onlyQueryHistory(true).startPaying(game)
        val page = Robolectric.buildActivity(PaymentActivity::class.java, shadowOf(game).nextStartedActivity).setup().get()
        idleUntil { results.size == 2 }
        assertEquals(listOf("success", "success"), results)
        // After handing over the orders, the page is expected to finish itself.
        assertTrue(page.isFinishing)
    }
}
