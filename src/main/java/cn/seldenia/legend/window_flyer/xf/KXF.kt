/*
 * Adds a 48 dp image view to the decor view of the top activity, on the start edge and centred
 * vertically. A tap logs an analytics event and opens PresentPackActivity with 1. The only state
 * is a lazily made instance; the ball itself is found by its view id in each activity. So
 * onCreate, hintUserInfo and onDestroy each act only on the activity they look at, and every
 * activity needs its own onCreate.
 */
package cn.seldenia.legend.window_flyer.xf

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import cn.seldenia.legend.R
import cn.seldenia.legend.auxiliary.af_support.AnalyticsEventUtil
import cn.seldenia.legend.helpers.HttpImpl
import cn.seldenia.legend.ritual_pack.PresentPackActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils

/**
 * The floating ball over the game: a tap opens the gift-pack centre.
 */
class KXF private constructor() {

    /** Shows the ball on the top activity, once. */
    fun onCreate() {
        val activity = ActivityUtils.getTopActivity() ?: return
        val decor = activity.window.decorView as? FrameLayout ?: return
        // The view id is the only marker. A second call on the same activity finds the ball and
        // returns, so a decor never holds two.
        if (decor.findViewById<View?>(R.id.loong_floating_ball) != null) return
        val ball = ImageView(activity).apply {
            id = R.id.loong_floating_ball
            setImageResource(R.drawable.loong_ball)
            setOnClickListener {
                AnalyticsEventUtil.getInstance().clickFloating()
                PresentPackActivity.entry(activity, 1)
            }
        }
        val size = SizeUtils.dp2px(48f)
        decor.addView(ball, FrameLayout.LayoutParams(size, size, Gravity.START or Gravity.CENTER_VERTICAL))
    }

    /** Marks the ball while the server asks the player to look at their account. */
    fun hintUserInfo() {
        // Does nothing when no activity is on top or that activity has no ball. The HttpImpl flag
        // is copied into the view's activated state.
        ActivityUtils.getTopActivity()?.window?.decorView?.findViewById<View?>(R.id.loong_floating_ball)
            ?.isActivated = HttpImpl.getInstance().isShowHintUserInfo
    }

    /** Takes the ball off the activity. */
    fun onDestroy(activity: Activity) {
        val decor = activity.window.decorView as? FrameLayout ?: return
        decor.findViewById<View?>(R.id.loong_floating_ball)?.let { decor.removeView(it) }
    }

    companion object {
        private var mInstance: KXF? = null

        @JvmStatic
        fun getInstance() = mInstance ?: KXF().also { mInstance = it }
    }
}
