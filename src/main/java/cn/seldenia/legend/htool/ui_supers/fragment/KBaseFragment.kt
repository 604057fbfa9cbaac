/*
 * Base fragment that inflates the subclass's layout and then calls onInitView with it; subclasses
 * set up their views there rather than in onViewCreated.
 */
package cn.seldenia.legend.htool.ui_supers.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import me.yokeyword.fragmentation.SupportFragment

/**
 * Base of every SDK fragment: inflates getLayoutId() and hands the view to onInitView.
 */
abstract class KBaseFragment : SupportFragment() {

    abstract fun getLayoutId(): Int

    /**
     * Not attached here: the fragment manager adds the returned view to the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false).apply {
            // A fragment started over another takes the touches meant for the one below.
            isClickable = true
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hook runs once the view exists, so subclasses can find their children in it.
        onInitView(view, savedInstanceState)
    }

    open fun onInitView(view: View, savedInstanceState: Bundle?) {}
}
