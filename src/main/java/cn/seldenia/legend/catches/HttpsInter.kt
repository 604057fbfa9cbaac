/*
 * Adds Accept-Language and User-Agent headers to outgoing requests and checks each response body
 * for a code of 400, treated as an expired login. Requests to the token URL or to any URL
 * containing /imagesUpload pass through with no headers added and no check. On a 400, a local
 * broadcast, a user clear and a toast run on the main thread. The response is returned as
 * received, whether the check succeeds or fails.
 */
package cn.seldenia.legend.catches

import android.content.Intent
import android.util.Log
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.seldenia.legend.htool.helpers.ToastView
import cn.seldenia.legend.loong_ball.LoongBall
import cn.seldenia.legend.ritual_pack.receiver.PresentPackReceiver
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.example.game.network.entiy.CommonEntity
import com.example.game.network.ext.post
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 请求拦截:添加请求头并检测 token 是否过期
 */
internal class HttpsInter : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val string = request.url().toString()
        // An exact match with the token URL skips headers and the body check.
        if (post("/token").urlPath() == string) {
            Log.d("Interceptor", "intercept: 11")
            return chain.proceed(request)
        }
        // Case-insensitive substring test, so any path containing "/ImagesUpload" also bypasses.
        if (string.contains("/imagesUpload", ignoreCase = true)) {
            return chain.proceed(request)
        }
        val newBuilder = request.newBuilder()
        val response = chain.proceed(addHeaders(newBuilder))
        // peekBody copies the body without consuming it, so the caller can still read the
        // response; Long.MAX_VALUE lets the whole body be buffered.
        val peekBody = response.peekBody(Long.MAX_VALUE)
        var content: String = ""
        if (null != peekBody) {
            content = peekBody.string()
            Log.d("intercept_content", "content: $content")
        }
        // Parse failures, such as a non-JSON body, are caught and printed, and the response is
        // returned either way.
        return try {
            isTokenExpired(content)
            response
        } catch (e: Exception) {
            e.printStackTrace()
            response
        }
    }

    private fun isTokenExpired(content: String): Boolean {
        // A null parse result counts as not expired.
        val mCommonBean =
            GsonUtils.fromJson<CommonEntity?>(content, CommonEntity::class.java) ?: return false
        return when (mCommonBean.getCode()) {
            400 -> {
                notifyUi(mCommonBean)
                true
            }
            else -> false
        }
    }

    private fun notifyUi(mCommonBean: CommonEntity) {
        val instance = ArchTaskExecutor.getInstance()
        // intercept may run off the main thread, so the broadcast, user clear and toast are posted
        // to it.
        instance.executeOnMainThread {
            val localBroadcastManager: LocalBroadcastManager =
                LocalBroadcastManager.getInstance(LoongBall.getContext())
            val intent = Intent(LoongBall.getContext(), PresentPackReceiver::class.java)
            // Receivers registered locally for this action get the extra GiftBagV2Result set to
            // true.
            intent.setAction("user_out_of_token")
            intent.putExtra("GiftBagV2Result", true)
            localBroadcastManager.sendBroadcast(intent)
            LoongBall.userEvent().userClear(ActivityUtils.getTopActivity())
            ToastView.toastInfo(LoongBall.getContext(), mCommonBean.getMessage())
        }
    }

    private fun addHeaders(newBuilder: Request.Builder): Request {
        // addHeader appends and does not replace, so an existing header of the same name keeps its
        // value alongside the new one.
        return newBuilder.addHeader("Accept-Language", "zh-CN,zh;q=0.8")
            .addHeader("User-Agent", "okhttp-okgo/jeasonlazy")
            .build()
    }
}
