/*
 * Tab view that inflates its layout into itself and keeps the icon, title and unread dot for the
 * chaining setters.
 */
package cn.seldenia.legend.htool.views.bottom_bar

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.seldenia.legend.R
import cn.seldenia.legend.htool.helpers.inflate

/**
 * One tab of a BottomBar: icon, title and an unread dot.
 */
class BottomBarTab(context: Context) : LinearLayout(context) {

    private val mIcon: ImageView
    private val mTitle: TextView
    private val mUnread: View

    init {
        // The layout is attached to this LinearLayout, so the lookups below must come after this
        // call.
        inflate(R.layout.loong_bottom_bar_tab, true)
        mIcon = findViewById(R.id.mTabIcon)
        mTitle = findViewById(R.id.mTabTitle)
        mUnread = findViewById(R.id.mTabUnread)
    }

    fun setIconRes(iconRes: Int) = apply { mIcon.setImageResource(iconRes) }

    fun setTitleRes(titleRes: Int) = apply { mTitle.setText(titleRes) }

    fun setUnreadCountVisible(visible: Boolean) = apply {
        // GONE hides the dot without keeping its space.
        mUnread.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
