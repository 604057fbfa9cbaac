/*
 * Gift-pack page with id 1 and the bag tab's icon and title; it adds nothing beyond the titled
 * base page.
 */
package cn.seldenia.legend.ritual_pack.sub_page.bag

import cn.seldenia.legend.R
import cn.seldenia.legend.ritual_pack.sub_page.TitledSubPageFragment

class PresentPackFragment : TitledSubPageFragment() {
    override fun pageId() = 1

    override fun icon() = R.drawable.loong_tab_bag

    override fun title() = R.string.loong_tab_bag

    companion object {
        fun newInstance() = PresentPackFragment()
    }
}
