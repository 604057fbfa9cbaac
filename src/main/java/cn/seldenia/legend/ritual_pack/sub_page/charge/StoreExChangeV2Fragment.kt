/*
 * Gift-pack page with id 3 and the store tab's icon and title; it adds nothing beyond the titled
 * base page.
 */
package cn.seldenia.legend.ritual_pack.sub_page.charge

import cn.seldenia.legend.R
import cn.seldenia.legend.ritual_pack.sub_page.TitledSubPageFragment

class StoreExChangeV2Fragment : TitledSubPageFragment() {
    override fun pageId() = 3

    override fun icon() = R.drawable.loong_tab_store

    override fun title() = R.string.loong_tab_store

    companion object {
        fun newInstance() = StoreExChangeV2Fragment()
    }
}
