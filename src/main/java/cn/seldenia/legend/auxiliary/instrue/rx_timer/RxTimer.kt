/*
 * Keeps a single Runnable that reposts itself on the main-thread Handler. interval cancels the old
 * one first, so only one interval runs at a time. The timer is shared through a singleton created
 * on first use.
 */
package cn.seldenia.legend.auxiliary.instrue.rx_timer

import android.os.Handler
import android.os.Looper

/**
 * One repeating timer on the main thread; a new interval replaces the running one.
 */
class RxTimer private constructor() {
    private val mHandler = Handler(Looper.getMainLooper())
    private var mTick: Runnable? = null

    /** Calls the action every [milliseconds] with the tick count, starting at 0. */
    fun interval(milliseconds: Long, action: (Long) -> Unit) {
        // Cancelling first leaves only one Runnable posting. Otherwise the old one would keep
        // reposting itself.
        cancel()
        var count = 0L
        mTick = object : Runnable {
            override fun run() {
                // The first call comes one interval after start, with 0. interval(1000) gives 0 at
                // one second and 1 at two seconds.
                action(count++)
                mHandler.postDelayed(this, milliseconds)
            }
        }.also { mHandler.postDelayed(it, milliseconds) }
    }

    /** Stops the running interval, if any. */
    fun cancel() {
        mTick?.let { mHandler.removeCallbacks(it) }
        mTick = null
    }

    companion object {
        private var mInstance: RxTimer? = null

        /**
         * Created on the first call and kept from then on.
         */
        @JvmStatic
        fun getInstance() = mInstance ?: RxTimer().also { mInstance = it }
    }
}
