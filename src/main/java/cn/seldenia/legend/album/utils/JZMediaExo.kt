package cn.seldenia.legend.album.utils

import cn.jzvd.JZMediaSystem
import cn.jzvd.Jzvd

/**
 * The album player's media engine: the served cn.jzvd player's engine on the platform's
 * MediaPlayer.
 */
class JZMediaExo(jzvd: Jzvd) : JZMediaSystem(jzvd)
