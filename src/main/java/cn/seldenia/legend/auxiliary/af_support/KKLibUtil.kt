/*
 * Sets up and starts the Adjust SDK once, through a single KKLibUtil instance. onInit reads the
 * app token from the manifest meta-data key "adjustToken" and builds an AdjustConfig. The
 * environment and log level come from the debug flag. It then attaches success and failure
 * listeners that only write logs, enables cost data in attribution, initializes and enables the
 * SDK, and logs whether the SDK reports itself enabled. setIsDebug returns the same object, so it
 * must be chained before onInit, as in getInstance().setIsDebug(true).onInit(), for the flag to
 * take effect.
 */
package cn.seldenia.legend.auxiliary.af_support

import android.util.Log
import cn.seldenia.legend.loong_ball.LoongBall
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.blankj.utilcode.util.MetaDataUtils

class KKLibUtil private constructor() {

    private var isOnDebug = false

    fun onInit() {
        val adjustToken = MetaDataUtils.getMetaDataInApp("adjustToken") // 请在AndroidManifest.xml中添加您的应用Token

        // A true debug flag selects "sandbox" with WARN logging. Otherwise the config uses
        // "production" with logging suppressed.
        val config = AdjustConfig(
            LoongBall.getContext(),
            adjustToken,
            if (isOnDebug()) "sandbox" else "production"
        ).apply {
            setLogLevel(if (isOnDebug()) LogLevel.WARN else LogLevel.SUPPRESS)
            setProcessName(LoongBall.getContext().packageName)
        }

        // 使用 setOnEventTrackingSucceededListener 方法设置事件跟踪成功监听器
        config.setOnEventTrackingSucceededListener { eventSuccess ->
            // 在这里处理事件跟踪成功的回调
            Log.d(TAG, "Succeeded eventToken : " + eventSuccess.eventToken
                    + " , message: " + eventSuccess.message)
        }

        // 使用 setOnEventTrackingFailedListener 方法设置事件跟踪失败监听器
        config.setOnEventTrackingFailedListener { eventFail ->
            // 在这里处理事件跟踪失败的回调
            Log.d(TAG, "Failed eventToken : " + eventFail.eventToken
                    + ", message: " + eventFail.message)
        }

        config.enableCostDataInAttribution()
        config.setOnEventTrackingSucceededListener { eventSuccess ->
            Log.d(
                TAG, "Succeeded eventToken : " + eventSuccess.eventToken
                        + " , message: " + eventSuccess.message
            )
        }
        config.setOnEventTrackingFailedListener { eventFailure ->
            Log.d(
                TAG, "Failed eventToken : " + eventFailure.eventToken
                        + ", message: " + eventFailure.message
            )
        }

        // initSdk runs after every config setter, so the listeners and cost-data option are part
        // of the config it receives.
        Adjust.initSdk(config)

        Adjust.enable()
        // The enabled state comes back through a callback rather than a return value, and is only
        // logged.
        Adjust.isEnabled(LoongBall.getContext()) { result ->
            Log.d(TAG, "onInit: $result")
        }

    }

    /**
     * Returns this instance, so the call can be chained straight into onInit.
     */
    fun setIsDebug(isOnDebug: Boolean) = also { this.isOnDebug = isOnDebug }

    private fun isOnDebug() = isOnDebug

    companion object {

        private const val TAG = "KKLibUtil"

        private var mInstance: KKLibUtil? = null

        fun getInstance(): KKLibUtil {
            return mInstance ?: KKLibUtil().also { mInstance = it }
        }
    }
}
