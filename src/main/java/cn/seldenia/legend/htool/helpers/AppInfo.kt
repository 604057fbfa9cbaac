/*
 * Reads one value from the app's manifest meta-data, under the key spelled exactly as shown.
 */
package cn.seldenia.legend.htool.helpers

import com.blankj.utilcode.util.MetaDataUtils

object AppInfo {
    /** The channel the game was packed for, from the "gameChanel" meta-data of the manifest. */
    @JvmStatic
    fun gameChanel(): String? = MetaDataUtils.getMetaDataInApp("gameChanel")
}
