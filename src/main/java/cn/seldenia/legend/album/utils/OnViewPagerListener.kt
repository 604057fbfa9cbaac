package cn.seldenia.legend.album.utils

/**
 * Page events of a ViewPagerLayoutManager.
 */
interface OnViewPagerListener {
    /** The first page is laid out. */
    fun onInitComplete()

    /** A page left the screen; isNext when the list moved forward. */
    fun onPageRelease(isNext: Boolean, position: Int)

    /** The list came to rest on a page; isBottom for the last one. */
    fun onPageSelected(position: Int, isBottom: Boolean)
}
