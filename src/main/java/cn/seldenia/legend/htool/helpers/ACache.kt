/*
 * Stores strings in a cache subfolder as files named by MD5Util.toMd5 of the key. Each get()
 * builds a new handle on that same folder.
 */
package cn.seldenia.legend.htool.helpers

import com.blankj.utilcode.util.Utils
import java.io.File

/**
 * Text kept in files under the app's cache folder, one file per key.
 */
class ACache private constructor(private val dir: File) {

    fun put(key: String, value: String?) {
        dir.mkdirs()
        // Creates the folder on every put. A null value is written as an empty string, so it reads
        // back as "" and not null.
        file(key).writeText(value.orEmpty())
    }

    /** Null when nothing is stored under the key. */
    fun getAsString(key: String): String? = file(key).takeIf { it.exists() }?.readText()

    private fun file(key: String) = File(dir, MD5Util.toMd5(key))

    companion object {
        @JvmStatic
        fun get() = ACache(File(Utils.getApp().cacheDir, "ACache"))
    }
}
