/*
 * Holds the SDK settings. readSettings, run once from LoongBall.init, takes the game id and base
 * URL from the manifest meta-data and sets up NetConfig. KKThreadProxy.getGameApi later stores the
 * server's GameApi; until it arrives, gameApi and the properties read from it are null.
 */
package cn.seldenia.legend.loong_ball

import cn.seldenia.legend.catches.HttpsInter
import com.blankj.utilcode.util.MetaDataUtils
import com.example.game.network.NetConfig

/**
 * The SDK's settings, read from the app manifest's meta-data at the start, and the game's
 * configuration fetched from the server.
 */
class Configurator {
    private var ready = false
    private var gameId = ""
    var gameApi: GameApi? = null

    val gameBackground get() = gameApi?.gameBackground
    val gameReadSatu get() = gameApi?.gameReadSatu

    /** True once the settings are read. */
    fun isReady() = ready

    fun getGameId() = gameId

    internal fun readSettings() {
        // A missing meta-data entry gives an empty string, not null.
        gameId = MetaDataUtils.getMetaDataInApp("gameId").orEmpty()
        NetConfig.init(MetaDataUtils.getMetaDataInApp("loongBaseUrl").orEmpty(), HttpsInter())
        // Set last, after the network setup.
        ready = true
    }
}

/** The game's configuration as the server's game API answers it. */
class GameApi(
    val gameBackground: GameBackground?,
    /** Unread state per gift-pack page id; "0" is nothing unread. */
    val gameReadSatu: Map<String, String>?,
    /** Shown once in a dialog when the server asks the player to update. */
    val updateNotice: String?
)

/** The gift-pack centre's menu buttons, in the order they are shown. */
class GameBackground(val buttonConfigLs: List<ButtonConfig>?)

class ButtonConfig(val id: Int, val isOnHide: Boolean)
