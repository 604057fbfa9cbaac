/*
 * Reads and writes strings in the private shared-preferences file "loong_sdk" through one lazily
 * created instance. AuthInfo keeps its values here, so Utils must already know the app before the
 * first getInstance call.
 */
package cn.seldenia.legend.htool.helpers

import android.content.Context
import com.blankj.utilcode.util.Utils

/**
 * The SDK's own key-value settings, kept in shared preferences.
 */
class KKPreference private constructor() {

    private val preferences = Utils.getApp().getSharedPreferences("loong_sdk", Context.MODE_PRIVATE)

    fun getCustomAppProfile(key: String): String? = preferences.getString(key, null)

    fun addCustomAppProfile(key: String, value: String?) {
        // apply() updates the in-memory values at once and writes to disk in the background; a
        // null value removes the key.
        preferences.edit().putString(key, value).apply()
    }

    companion object {
        private var mInstance: KKPreference? = null

        @JvmStatic
        fun getInstance() = mInstance ?: KKPreference().also { mInstance = it }
    }
}
