/*
 * Hosts the gift bag sub-pages in a ViewPager2 paired with a bottom tab bar. onInitView picks the
 * logged-out or full page set and keeps pages in the configured button order unless they are
 * hidden. It then adds one tab per kept page with an unread badge and selects the tab whose page
 * id was requested. The pager callback and onTabSelected keep the bar and the pager in step.
 */
package cn.seldenia.legend.ritual_pack.sub_page

import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import cn.seldenia.legend.R
import cn.seldenia.legend.htool.ui_supers.fragment.KBaseFragment
import cn.seldenia.legend.htool.views.bottom_bar.BottomBar
import cn.seldenia.legend.htool.views.bottom_bar.BottomBarTab
import cn.seldenia.legend.loong_ball.LoongBall
import cn.seldenia.legend.ritual_pack.sub_page.bag.PresentPackFragment
import cn.seldenia.legend.ritual_pack.sub_page.charge.StoreExChangeV2Fragment
import cn.seldenia.legend.ritual_pack.sub_page.profile.ProfileFragment
import cn.seldenia.legend.ritual_pack.sub_page.service.ServiceV2Fragment

/**
 * 礼包新版内容框架
 */
class PresentPackFrameFragment : KBaseFragment(),
    BottomBar.OnTabSelectedListener {
    companion object {
         /**
          * The argument holds a page id, matched later against pageId(), not a pager position.
          */
         fun newInstance(mPageIndex: Int): PresentPackFrameFragment {
            val args = Bundle()
            args.putInt("mPageIndex", mPageIndex)
            val fragment = PresentPackFrameFragment()
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * Requested page id, defaulting to 1; mShowIndex is its tab position, left at 0 if nothing
     * matches.
     */
    private var mPageIndex = 1
    private var mViewPager: ViewPager2? = null
    private var mBottomBar: BottomBar? = null
    private var mAdapter: ViewPagerAdapter? = null
    private val mFragments = arrayListOf<KBaseFragment>()
    private var mShowIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 入口参数
        arguments?.run {
            mPageIndex = getInt("mPageIndex",1)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.loong_gift_bag_v2_frame_fragment
    }

    override fun onInitView(view: View, savedInstanceState: Bundle?) {
        super.onInitView(view, savedInstanceState)
        // 初始化ui
        mBottomBar = view.findViewById(R.id.mBottomBar)
        mViewPager = view.findViewById(R.id.mViewPager)
        // 初始化ViewPager
        mAdapter = ViewPagerAdapter(this)
        mViewPager?.run {
            adapter = mAdapter
            setPageTransformer(ViewPagerTransformer())
            registerOnPageChangeCallback(changeCallback)
        }
        // 按登出状态选择页面
        val pageLs = if (LoongBall.userEvent().isLogOut) logOutPageLs() else pageLs()
        // 按菜单按钮配置的顺序加入未隐藏的页面
        LoongBall.configurator.gameBackground?.run {
            buttonConfigLs?.forEach { configLs->
                pageLs.forEach {
                    // Pages missing from buttonConfigLs or marked hidden are dropped, and each
                    // page must implement PresentPackSubPageIdeal or the cast throws; with no
                    // gameBackground no page is added.
                    if (((it as PresentPackSubPageIdeal).pageId() == configLs.id) && (!configLs.isOnHide)) {
                        mFragments.add(it)
                    }
                }
            }
        }
        // 任务未读
        val readStates = LoongBall.configurator.gameReadSatu?.toMap() ?: mapOf()
       var showIndex = mShowIndex
       for (fg in mFragments) {
           // Example: if the kept pages have ids 3 and 1 and mPageIndex is 1, the second pass sets
           // mShowIndex to 1.
           if (mPageIndex == (fg as PresentPackSubPageIdeal).pageId()) mShowIndex = showIndex
           showIndex += 1
           // The counter advances before this skip, so positions stay tied to mFragments even when
           // no tab is added.
           val activity = _mActivity ?: continue
           mBottomBar?.addItem(
               BottomBarTab(activity)
                   .setIconRes(fg.icon())
                   .setTitleRes(fg.title())
                   .setUnreadCountVisible(readStates[fg.pageId().toString()] != "0")
           )
        }
        mAdapter?.addAll(mFragments)
        mBottomBar?.setOnTabSelectedListener(this)
        mBottomBar?.setCurrentItem(mShowIndex)
        // Logged out, only the service page exists, so the whole bar frame is hidden.
        if (LoongBall.userEvent().isLogOut) {
            view.findViewById<View?>(R.id.mBottomBarFrame)?.visibility = View.GONE
        }
    }
    /**
     * 页面顺序
     */
    private fun pageLs() = listOf(
        PresentPackFragment.newInstance(),
        ServiceV2Fragment.newInstance(),
        StoreExChangeV2Fragment.newInstance(),
        ProfileFragment.newInstance(),
    )
    /**
     * 页面顺序
     */
    private fun logOutPageLs() = listOf(
        ServiceV2Fragment.newInstance(),
    )
    private val changeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Skips the call when the bar already shows this position, so a tab-driven page change
            // is not echoed back.
            if ((mBottomBar?.currentItemPosition ?: -1) != position) {
                mBottomBar?.setCurrentItem(position)
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        mViewPager?.unregisterOnPageChangeCallback(changeCallback)
    }
    override fun onTabSelected(position: Int, prePosition: Int) {
        if ((mViewPager?.currentItem ?: -1) != position) {
            // Jumps without animation; the check avoids re-selecting the page the swipe just
            // reached.
            mViewPager?.setCurrentItem(position, false)
        }
    }
    override fun onTabUnselected(position: Int) {}
    override fun onTabReselected(position: Int) {}
}
