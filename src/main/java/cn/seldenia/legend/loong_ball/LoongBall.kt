/*
 * Static entry object of the SDK. It holds the Configurator and one instance each of the user,
 * update and pay helpers for the whole process.
 */
package cn.seldenia.legend.loong_ball

import android.app.Application
import cn.seldenia.legend.auxiliary.af_support.KKLibUtil
import cn.seldenia.legend.catches.PageListen
import cn.seldenia.legend.process_request.KKThreadProxy
import com.blankj.utilcode.util.Utils

/**
 * The SDK's entry for the game.
 */
object LoongBall {

    private var isInit = false
    private val mUserEvent = UserEvent()
    private val mUpdateEvent = UpdateEvent()
    private val mPayEvent = PayEvent()

    @JvmStatic
    val configurator = Configurator()

    @JvmStatic
    fun getContext(): Application = Utils.getApp()

    val context: Application
        /**
         * JvmName keeps this getter from clashing with getContext() on the JVM.
         */
        @JvmName("context") get() = getContext()

    /**
     * The start: the game calls it once when it starts, and every created activity calls it
     * again; only the first call sets the SDK up.
     */
    @JvmStatic
    fun init() {
        if (isInit) return
        isInit = true
        // Settings come first, because the getAdjustEvents request below sends the game id and
        // needs the base URL they set.
        configurator.readSettings()
        PageListen.get().initialize()
        KKLibUtil.getInstance().onInit()
        KKThreadProxy.getAdjustEvents()
    }

    @JvmStatic
    fun userEvent() = mUserEvent

    @JvmStatic
    fun updateEvent() = mUpdateEvent

    @JvmStatic
    fun onPaying() = mPayEvent
}
