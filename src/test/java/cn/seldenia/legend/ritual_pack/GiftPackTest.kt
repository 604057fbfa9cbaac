/*
 * Tests PresentPackActivity's bottom tabs: their order, their unread dots, the page the activity
 * opens on, the signed-out layout, and closing when the token expires. setUp gives LoongBall a
 * GameApi whose buttons come in the order 4, 2, 1, 3, with 1 hidden, and unread entries for 4 and
 * 2. open() starts the activity with mPageIndex set and idles the looper. tabs() lists the bottom
 * bar's children.
 */
package cn.seldenia.legend.ritual_pack

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.widget.ViewPager2
import cn.seldenia.legend.R
import cn.seldenia.legend.htool.htool_model.AuthInfo
import cn.seldenia.legend.htool.views.bottom_bar.BottomBar
import cn.seldenia.legend.idle
import cn.seldenia.legend.loong_ball.ButtonConfig
import cn.seldenia.legend.loong_ball.GameApi
import cn.seldenia.legend.loong_ball.GameBackground
import cn.seldenia.legend.loong_ball.LoongBall
import cn.seldenia.legend.ritual_pack.receiver.PresentPackReceiver
import cn.seldenia.legend.startSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GiftPackTest {
    @Before
    fun setUp() {
        startSdk()
        val buttons = listOf(ButtonConfig(4, false), ButtonConfig(2, false), ButtonConfig(1, true), ButtonConfig(3, false))
        // Id 4 has the entry "0" and id 2 has "3". Id 3 has no entry, yet the test expects its dot
        // to show, while the dot for 4 stays hidden.
        LoongBall.configurator.gameApi = GameApi(GameBackground(buttons), mapOf("4" to "0", "2" to "3"), null)
    }

    private fun open(pageIndex: Int): PresentPackActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PresentPackActivity::class.java).putExtra("mPageIndex", pageIndex)
        return Robolectric.buildActivity(PresentPackActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun PresentPackActivity.tabs() = findViewById<BottomBar>(R.id.mBottomBar).let { bar ->
        (0 until bar.childCount).map { bar.getChildAt(it) }
    }

    @Test
    fun tabsFollowTheConfiguredOrderAndOpenOnThePage() {
        AuthInfo.setUserid("u1")
        AuthInfo.setToken("t1")
        val activity = open(2)
        val tabs = activity.tabs()
        // The tabs follow the configured ids 4, 2 and 3, and the hidden id 1 gives no tab.
        assertEquals(listOf("Me", "Service", "Store"), tabs.map { it.findViewById<TextView>(R.id.mTabTitle).text.toString() })
        assertEquals(listOf(false, true, true), tabs.map { it.findViewById<View>(R.id.mTabUnread).visibility == View.VISIBLE })
        val pager = activity.findViewById<ViewPager2>(R.id.mViewPager)
        val bar = activity.findViewById<BottomBar>(R.id.mBottomBar)
        // mPageIndex 2 lands on position 1, the Service tab, which is where button id 2 sits.
        assertEquals(1 to 1, pager.currentItem to bar.currentItemPosition)
        // Clicking a tab moves the pager, and moving the pager moves the bar, so the two stay in
        // step in both directions.
        tabs[2].performClick()
        assertEquals(2, pager.currentItem)
        pager.setCurrentItem(0, false)
        idle()
        assertEquals(0, bar.currentItemPosition)
    }

    @Test
    fun loggedOutShowsOnlyTheServicePageWithoutTheBar() {
        AuthInfo.clear()
        val activity = open(1)
        // Signed out, the bar still holds a single child, but its frame is gone.
        assertEquals(1, activity.tabs().size)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.mBottomBarFrame).visibility)
        assertEquals("Service", activity.findViewById<TextView>(R.id.mPageTitle).text.toString())
    }

    @Test
    fun expiredTokenClosesTheCentre() {
        val activity = open(1)
        // LocalBroadcastManager delivers on the main looper, so idle() must run before isFinishing
        // turns true.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent(PresentPackReceiver.USER_INFO_OUT_TOKEN))
        idle()
        assertTrue(activity.isFinishing)
    }
}
