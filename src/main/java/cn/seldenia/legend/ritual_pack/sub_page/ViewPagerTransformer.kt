/*
 * Sets page alpha from the page's offset: 0 is opaque, 0.25 gives 0.75, and 1 or beyond gives 0.
 */
package cn.seldenia.legend.ritual_pack.sub_page

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * Fades a page out as it slides away.
 */
class ViewPagerTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.alpha = 1f - abs(position).coerceAtMost(1f)
    }
}
