/*
 * A LinearLayoutManager that gives its list a PagerSnapHelper once attached, so scrolling stops on
 * one item. The first completed layout that has children sends onInitComplete once. An idle scroll
 * state sends the snapped position. Each child leaving the window sends onPageRelease, with the
 * direction taken from the last scroll step stored in mDrift.
 */
package cn.seldenia.legend.album.utils

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A list that moves one full page at a time and tells its listener about the pages.
 */
class ViewPagerLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    private val mSnapHelper = PagerSnapHelper()
    private var mListener: OnViewPagerListener? = null
    private var mInitDone = false
    /**
     * Holds the last dx or dy scrolled. Zero or positive counts as forward in onPageRelease, so a
     * detach before any scroll reports isNext as true.
     */
    private var mDrift = 0

    private val mAttachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {}

        override fun onChildViewDetachedFromWindow(view: View) {
            mListener?.onPageRelease(mDrift >= 0, getPosition(view))
        }
    }

    fun setOnViewPagerListener(listener: OnViewPagerListener) {
        mListener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        // Attached here because the helper needs the RecyclerView, which this manager only gets
        // once it is attached.
        mSnapHelper.attachToRecyclerView(view)
        view.addOnChildAttachStateChangeListener(mAttachListener)
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        // mInitDone limits this to the first layout that has children. An empty first layout waits
        // until data arrives.
        if (!mInitDone && childCount > 0) {
            mInitDone = true
            mListener?.onInitComplete()
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state != RecyclerView.SCROLL_STATE_IDLE) return
        // With no snap view, for example an empty list, nothing is reported. Resting on position 4
        // of 5 items reports (4, true).
        val page = mSnapHelper.findSnapView(this) ?: return
        val position = getPosition(page)
        mListener?.onPageSelected(position, position == itemCount - 1)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        // Recorded before scrolling, so a child detached during this step reads the new direction.
        mDrift = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        mDrift = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }
}
