package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView

/**
 * Small replacement for the XPopup library (not served by a registry): the builder members this
 * project calls.
 */
object XPopup {
    class Builder(private val context: Context) {
        private val info = BasePopupView.PopupInfo()

        fun hasStatusBar(has: Boolean) = apply { info.hasStatusBar = has }

        fun hasNavigationBar(has: Boolean) = apply { info.hasNavigationBar = has }

        fun maxWidth(width: Int) = apply { info.maxWidth = width }

        fun maxHeight(height: Int) = apply { info.maxHeight = height }

        fun popupHeight(height: Int) = apply { info.popupHeight = height }

        fun asCustom(popup: BasePopupView): BasePopupView = popup.also { it.popupInfo = info }
    }
}
