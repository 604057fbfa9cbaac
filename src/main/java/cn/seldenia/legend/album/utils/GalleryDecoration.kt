/*
 * Used only as a hook into the list. The first getItemOffsets call attaches a scroll listener, and
 * that listener reads the page from the layout manager. mIndex remembers the last page reported,
 * so each page is reported once per change. The count comes from the adapter at the moment of
 * reporting.
 */
package cn.seldenia.legend.album.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports the page a one-page-at-a-time list shows, as (index, count), each time it changes.
 * A swipe is reported once the list settles, after the layout manager has handled the new page.
 */
class GalleryDecoration : RecyclerView.ItemDecoration() {
    private var mIndicator: ((Int, Int) -> Unit)? = null
    private var mParent: RecyclerView? = null
    /**
     * Starts at -1 so that the first settled page is reported, even when it is index 0.
     */
    private var mIndex = -1

    private val mScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // A state change reuses the onScrolled check, so the report happens when the state
            // turns idle.
            onScrolled(recyclerView, 0, 0)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Calls made mid-scroll are ignored; only an idle list is read.
            if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) return
            val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            // This needs an item that is fully visible. Between pages it is -1 and nothing is
            // reported. Settling on the third of five pages reports (2, 5).
            val index = manager.findFirstCompletelyVisibleItemPosition()
            if (index < 0 || index == mIndex) return
            mIndex = index
            // The count falls back to 0 when there is no adapter.
            mIndicator?.invoke(index, recyclerView.adapter?.itemCount ?: 0)
        }
    }

    fun setIndexIndicator(indicator: (index: Int, count: Int) -> Unit) {
        mIndicator = indicator
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // The list it decorates is only known here, so it starts listening on first use.
        if (mParent !== parent) {
            // If the decoration is moved to another list, the listener moves with it, so the old
            // list stops reporting.
            mParent?.removeOnScrollListener(mScrollListener)
            parent.addOnScrollListener(mScrollListener)
            mParent = parent
        }
    }
}
