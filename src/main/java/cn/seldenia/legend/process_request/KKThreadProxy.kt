/*
 * Fires server requests from a MainScope, so each coroutine starts on the main thread and success
 * results are written there. Only the first fold lambda does anything; the other three are empty,
 * so any other outcome leaves stored state as it was.
 */
package cn.seldenia.legend.process_request

import android.app.Activity
import cn.seldenia.legend.auxiliary.af_support.AdjustTokenBean
import cn.seldenia.legend.auxiliary.af_support.AnalyticsEventUtil
import cn.seldenia.legend.helpers.ExtraApi
import cn.seldenia.legend.helpers.KKUtil
import cn.seldenia.legend.htool.htool_model.AuthInfo
import cn.seldenia.legend.loong_ball.GameApi
import cn.seldenia.legend.loong_ball.LoongBall
import com.example.game.network.ext.post
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The SDK's background requests; results are applied on the main thread.
 */
object KKThreadProxy {
    private val scope = MainScope()

    /** Fetches the game's configuration into the configurator. */
    @JvmStatic
    fun getGameApi(activity: Activity) {
        scope.launch {
            // UpdateEvent.showDialog reads its notice from this answer, so the dialog shows
            // nothing until the answer arrives.
            post("/gameApi").params("gameId", LoongBall.configurator.getGameId())
                .params("uuid", KKUtil.getUUID(activity))
                .execute<GameApi>()
                .fold({ LoongBall.configurator.gameApi = it }, {}, {}, {})
        }
    }

    /** Renews the signed-in user's token. */
    @JvmStatic
    fun refreshToken(activity: Activity) {
        scope.launch {
            post("/token").params("userId", AuthInfo.getUserid())
                .params("token", AuthInfo.getToken())
                .params("uuid", KKUtil.getUUID(activity))
                .execute<String>()
                .fold({ AuthInfo.setToken(it) }, {}, {}, {})
        }
    }

    /** Fetches the Adjust token of each event name. */
    @JvmStatic
    fun getAdjustEvents() {
        scope.launch {
            // Called from LoongBall.init after readSettings, so the game id is already set.
            post(ExtraApi.adjustEvents).params("gameId", LoongBall.configurator.getGameId())
                .execute<List<AdjustTokenBean>>()
                .fold({ AnalyticsEventUtil.getInstance().addAdjustGameAppEventList(it) }, {}, {}, {})
        }
    }
}
