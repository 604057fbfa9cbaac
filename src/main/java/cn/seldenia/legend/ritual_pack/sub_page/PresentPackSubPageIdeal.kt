/*
 * Contract for gift-pack pages: an id, a drawable resource and a string resource.
 */
package cn.seldenia.legend.ritual_pack.sub_page

/**
 * A page of the gift-pack centre: the id the menu configuration names it by, and its tab.
 */
interface PresentPackSubPageIdeal {
    fun pageId(): Int

    fun icon(): Int

    fun title(): Int
}
