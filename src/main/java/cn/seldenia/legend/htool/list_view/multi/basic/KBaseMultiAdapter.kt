/*
 * Multi-type adapter that picks each row's provider from the entity's own itemType, so a provider
 * must report the same number as the beans it shows. The hosting fragment sets attachFragment.
 */
package cn.seldenia.legend.htool.list_view.multi.basic

import cn.seldenia.legend.htool.ui_supers.fragment.KBaseFragment
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Multi-type adapter: each item is shown by the provider registered for its itemType.
 */
open class KBaseMultiAdapter<T : MultiItemEntity>(data: MutableList<T>? = null) : BaseProviderMultiAdapter<T>(data) {

    /** The fragment the list is shown in; providers size their pop-ups by it. */
    var attachFragment: KBaseFragment? = null

    override fun getItemType(data: List<T>, position: Int) = data[position].itemType
}
