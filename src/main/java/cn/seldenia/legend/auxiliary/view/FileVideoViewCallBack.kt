/*
 * A two-method listener for one video view's upload, given in call order.
 */
package cn.seldenia.legend.auxiliary.view

/**
 * Hears a FileVideoView's upload: loading starts, then the uploaded name.
 */
interface FileVideoViewCallBack {
    fun onShowLoading()

    fun onResult(names: List<String>)
}
