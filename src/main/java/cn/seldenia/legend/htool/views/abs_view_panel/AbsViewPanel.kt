/*
 * Base for a panel added straight into a parent view: the constructor inflates getLayoutId(), adds
 * the result with layoutParams() and queues initView. Both getLayoutId() and layoutParams() are
 * called from the base constructor, so they run before the subclass's fields are initialised and
 * must not depend on them.
 */
package cn.seldenia.legend.htool.views.abs_view_panel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A piece of screen put into a parent view: inflates getLayoutId() into it with layoutParams(),
 * then calls initView.
 */
abstract class AbsViewPanel(context: Context, parentView: ViewGroup) {

    protected val mContext: Context = context
    protected val mContentView: View? = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false)

    init {
        parentView.addView(mContentView, layoutParams())
        // Posted, so that initView runs once the subclass is built and its own property
        // initialisers cannot undo what initView sets.
        mContentView?.post { initView() }
    }

    abstract fun initView()

    abstract fun getLayoutId(): Int

    /**
     * The default wraps the content; subclasses for parents other than FrameLayout return their
     * own params.
     */
    open fun layoutParams() = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
    )
}
