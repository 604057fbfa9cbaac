/*
 * Base adapter that creates KBaseViewHolder rows, so subclasses bind through its chaining setters;
 * convert does nothing until it is overridden.
 */
package cn.seldenia.legend.htool.list_view.ls

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Single-layout adapter whose items may be null (empty slots).
 */
open class KBaseQuickAdapter<T>(layoutId: Int, data: MutableList<T?>? = null) :
    BaseQuickAdapter<T?, KBaseViewHolder>(layoutId, data) {

    override fun createBaseViewHolder(view: View) = KBaseViewHolder(view)

    override fun convert(holder: KBaseViewHolder, item: T?) {}

    fun clears() {
        // Empties the list and redraws every row at once.
        data.clear()
        notifyDataSetChanged()
    }
}
