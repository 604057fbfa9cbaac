/*
 * Base for gift-pack pages that writes title() into the layout's mPageTitle view once the view
 * exists.
 */
package cn.seldenia.legend.ritual_pack.sub_page

import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.seldenia.legend.R
import cn.seldenia.legend.htool.ui_supers.fragment.KBaseFragment

/**
 * A gift-pack page that shows its title.
 */
abstract class TitledSubPageFragment : KBaseFragment(), PresentPackSubPageIdeal {
    override fun getLayoutId() = R.layout.loong_gift_sub_page

    override fun onInitView(view: View, savedInstanceState: Bundle?) {
        super.onInitView(view, savedInstanceState)
        // A subclass with its own layout must still have a TextView with this id.
        view.findViewById<TextView>(R.id.mPageTitle).setText(title())
    }
}
