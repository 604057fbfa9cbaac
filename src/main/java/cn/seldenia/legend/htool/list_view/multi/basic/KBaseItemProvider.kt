/*
 * Lets each multi-type row kind bind through its own holder type: the final overrides cast the
 * library's BaseViewHolder to VH and call the typed versions. Holders are always built as
 * KBaseViewHolder, so VH must be that class or a supertype for the unchecked cast to hold.
 */
package cn.seldenia.legend.htool.list_view.multi.basic

import android.view.ViewGroup
import cn.seldenia.legend.htool.helpers.inflate
import cn.seldenia.legend.htool.list_view.ls.KBaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * One item kind of a KBaseMultiAdapter, bound through the VH holder type.
 */
@Suppress("UNCHECKED_CAST")
abstract class KBaseItemProvider<T, VH> : BaseItemProvider<T>() {

    /** The adapter this provider is registered with. */
    @get:JvmName("getKAdapter")
    val adapter: KBaseMultiAdapter<*>?
        get() = getAdapter() as? KBaseMultiAdapter<*>

    abstract fun convert(helper: VH?, item: T)

    final override fun convert(helper: BaseViewHolder, item: T) = convert(helper as VH?, item)

    open fun onViewAttachedToWindow(holder: VH) {}

    final override fun onViewAttachedToWindow(holder: BaseViewHolder) = onViewAttachedToWindow(holder as VH)

    /**
     * Inflated with attachToRoot false, so the parent's layout params apply but the RecyclerView
     * does the attaching.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        KBaseViewHolder(parent.inflate(layoutId, false))
}
