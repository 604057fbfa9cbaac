/*
 * A two-method listener for one image view's upload, given in call order.
 */
package cn.seldenia.legend.auxiliary.view

/**
 * Hears a FileImageView's upload: loading starts, then the uploaded name.
 */
interface FileImageViewCallback {
    fun onShowLoading()

    fun onResult(names: List<String>)
}
