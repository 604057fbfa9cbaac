/*
 * Tab row that reports selection changes to one listener. Each tab's click calls setCurrentItem
 * with the index the tab had when it was added.
 */
package cn.seldenia.legend.htool.views.bottom_bar

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A row of tabs of equal width; one is selected at a time.
 */
class BottomBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnTabSelectedListener {
        fun onTabSelected(position: Int, prePosition: Int)

        fun onTabUnselected(position: Int)

        fun onTabReselected(position: Int)
    }

    private val mTabs = mutableListOf<BottomBarTab>()
    private var mListener: OnTabSelectedListener? = null

    /** -1 until a tab is selected. */
    var currentItemPosition = -1
        private set

    fun addItem(tab: BottomBarTab) = apply {
        // The index is fixed before the add, so the first tab is 0.
        val position = mTabs.size
        tab.setOnClickListener { setCurrentItem(position) }
        mTabs.add(tab)
        // Zero width with weight 1 shares the row equally among the tabs.
        addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
    }

    fun setOnTabSelectedListener(listener: OnTabSelectedListener?) {
        mListener = listener
    }

    fun setCurrentItem(position: Int) {
        if (position !in mTabs.indices) return
        val pre = currentItemPosition
        // Clicking the selected tab again only reports a reselect.
        if (pre == position) {
            mListener?.onTabReselected(position)
            return
        }
        mTabs.getOrNull(pre)?.isSelected = false
        // For example, a first click on tab 2 gives only onTabSelected(2, -1); a later click on
        // tab 0 gives onTabUnselected(2) and then onTabSelected(0, 2).
        if (pre >= 0) mListener?.onTabUnselected(pre)
        mTabs[position].isSelected = true
        currentItemPosition = position
        mListener?.onTabSelected(position, pre)
    }
}
