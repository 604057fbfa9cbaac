/*
 * Frame that draws its own white rounded background in code. dp values are turned into pixels for
 * the screen, so 10dp becomes 30px at density 3.
 */
package cn.seldenia.legend.htool.views.bubble

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import com.blankj.utilcode.util.SizeUtils

/**
 * The chat bubble around a message: a rounded, filled box.
 */
class BubbleLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    init {
        background = GradientDrawable().apply {
            cornerRadius = SizeUtils.dp2px(10f).toFloat()
            setColor(Color.WHITE)
        }
        // Equal padding on all sides keeps the content clear of the rounded corners.
        val padding = SizeUtils.dp2px(8f)
        setPadding(padding, padding, padding, padding)
    }
}
