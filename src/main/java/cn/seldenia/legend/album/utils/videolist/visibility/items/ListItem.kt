package cn.seldenia.legend.album.utils.videolist.visibility.items

/**
 * A row of a video list that holds a player.
 */
interface ListItem
