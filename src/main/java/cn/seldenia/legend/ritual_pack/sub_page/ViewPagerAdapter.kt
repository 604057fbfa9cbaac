/*
 * Pager adapter over a list of prepared fragments. addAll appends and redraws, and createFragment
 * returns the stored instance at that position.
 */
package cn.seldenia.legend.ritual_pack.sub_page

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.seldenia.legend.htool.ui_supers.fragment.KBaseFragment

/**
 * The gift-pack pages in a ViewPager2, in the order they were added.
 */
class ViewPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    private val mFragments = mutableListOf<KBaseFragment>()

    fun addAll(fragments: List<KBaseFragment>) {
        mFragments.addAll(fragments)
        // Reports a whole-set change after appending the new pages at the end.
        notifyDataSetChanged()
    }

    override fun getItemCount() = mFragments.size

    override fun createFragment(position: Int): Fragment = mFragments[position]
}
