/*
 * Row holder whose setters return KBaseViewHolder so calls can chain. Images load through
 * netImageUrl, whose tag check keeps a recycled row from showing an older URL's picture.
 */
package cn.seldenia.legend.htool.list_view.ls

import android.view.View
import android.widget.ImageView
import cn.seldenia.legend.htool.helpers.netImageUrl
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * View holder whose setters chain as KBaseViewHolder.
 */
open class KBaseViewHolder(view: View) : BaseViewHolder(view) {

    fun setJsVisible(viewId: Int, visible: Boolean) = apply {
        // GONE, not INVISIBLE: a hidden view takes no space.
        getView<View>(viewId).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Overridden only so the chain keeps the subtype.
     */
    override fun setText(viewId: Int, value: CharSequence?) = apply { super.setText(viewId, value) }

    /** A network image cropped to a circle (avatars). */
    fun setImageNetUrl(viewId: Int, url: String?) = apply { getView<ImageView>(viewId).netImageUrl(url, true) }

    /** A network image as it is. */
    fun setImageNetUrlNor(viewId: Int, url: String?) = apply { getView<ImageView>(viewId).netImageUrl(url, false) }
}
