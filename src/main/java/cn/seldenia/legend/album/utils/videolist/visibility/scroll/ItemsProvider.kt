/*
 * Lets list code read player rows by position, possibly null, and the row count.
 */
package cn.seldenia.legend.album.utils.videolist.visibility.scroll

import cn.seldenia.legend.album.utils.videolist.visibility.items.ListItem

/**
 * Gives the player rows of a video list.
 */
interface ItemsProvider {
    fun getListItem(position: Int): ListItem?

    fun listItemSize(): Int
}
