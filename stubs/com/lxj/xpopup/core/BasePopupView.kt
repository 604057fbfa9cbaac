package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

/**
 * Small replacement for the XPopup library's popup base class (not served by a registry): shows
 * the subclass's layout centred in a dialog window, sized by the builder's limits.
 */
abstract class BasePopupView(context: Context) : FrameLayout(context) {

    class PopupInfo {
        var hasStatusBar = true
        var hasNavigationBar = true
        var maxWidth = 0
        var maxHeight = 0
        var popupHeight = 0
    }

    var popupInfo = PopupInfo()
    private var dialog: Dialog? = null

    protected abstract fun getImplLayoutId(): Int

    /** Called once the layout is in place, before the popup is first shown. */
    protected open fun onCreate() {}

    /** Called when the popup has closed. */
    protected open fun onDismiss() {}

    fun show(): BasePopupView {
        val shown = dialog ?: Dialog(context).also {
            LayoutInflater.from(context).inflate(getImplLayoutId(), this, true)
            it.setContentView(this)
            it.setOnDismissListener { onDismiss() }
            onCreate()
            dialog = it
        }
        shown.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            if (!popupInfo.hasStatusBar) addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            if (!popupInfo.hasNavigationBar) {
                @Suppress("DEPRECATION")
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            }
            val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
            setLayout(wrap, if (popupInfo.popupHeight > 0) popupInfo.popupHeight else wrap)
        }
        shown.show()
        return this
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(capped(widthMeasureSpec, popupInfo.maxWidth), capped(heightMeasureSpec, popupInfo.maxHeight))
    }

    private fun capped(spec: Int, max: Int): Int {
        val size = MeasureSpec.getSize(spec)
        if (max <= 0 || (size in 1..max)) return spec
        return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST)
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
