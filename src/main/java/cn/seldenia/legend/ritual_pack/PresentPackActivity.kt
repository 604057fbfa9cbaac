/*
 * Activity that hosts the gift-pack fragments in a frame made in code. entry starts it with a page
 * index that is passed on to PresentPackFrameFragment, and a local broadcast picked up by
 * PresentPackReceiver closes it.
 */
package cn.seldenia.legend.ritual_pack

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.seldenia.legend.R
import cn.seldenia.legend.ritual_pack.receiver.PresentPackListenerReceiver
import cn.seldenia.legend.ritual_pack.receiver.PresentPackReceiver
import cn.seldenia.legend.ritual_pack.sub_page.PresentPackFrameFragment
import me.yokeyword.fragmentation.SupportActivity

/**
 * Hosts the gift-pack centre; closes when the player's token has run out.
 */
class PresentPackActivity : SupportActivity(), PresentPackListenerReceiver {
    private val mReceiver = PresentPackReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.mPresentPackFrame })
        // After recreation the fragment manager restores the root fragment, so loading it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            // A start without the extra uses index 1.
            loadRootFragment(R.id.mPresentPackFrame, PresentPackFrameFragment.newInstance(intent.getIntExtra(PAGE_INDEX, 1)))
        }
        mReceiver.setListenerReceiver(this)
        // Only broadcasts sent through LocalBroadcastManager in this process reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, PresentPackReceiver.getIntentFilter())
    }

    override fun onListenerReceiver(context: Context?, intent: Intent?) {
        // Any broadcast that matches the filter closes the screen; the intent is not inspected.
        finish()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver)
        super.onDestroy()
    }

    companion object {
        private const val PAGE_INDEX = "mPageIndex"

        fun entry(activity: Activity, pageIndex: Int) {
            activity.startActivity(Intent(activity, PresentPackActivity::class.java).putExtra(PAGE_INDEX, pageIndex))
        }
    }
}
