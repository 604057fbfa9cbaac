/*
 * Gift-pack page with id 4 and the profile tab's icon and title; it adds nothing beyond the titled
 * base page.
 */
package cn.seldenia.legend.ritual_pack.sub_page.profile

import cn.seldenia.legend.R
import cn.seldenia.legend.ritual_pack.sub_page.TitledSubPageFragment

class ProfileFragment : TitledSubPageFragment() {
    override fun pageId() = 4

    override fun icon() = R.drawable.loong_tab_profile

    override fun title() = R.string.loong_tab_profile

    companion object {
        fun newInstance() = ProfileFragment()
    }
}
