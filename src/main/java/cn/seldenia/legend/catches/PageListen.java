/*
 * Hooks into the app's activity lifecycle so that each activity drives the SDK. On creation it
 * initialises LoongBall and the deal helper, forces sensor landscape and fetches the game API
 * address. On resume it shows the floating window and starts a repeating order check. Pause
 * cancels that check, and pause, stop and destroy all hide the floating window. Both the address
 * fetch and each order check wait until LoongBall's configurator reports ready before doing any
 * request work.
 */
package cn.seldenia.legend.catches;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.seldenia.legend.auxiliary.instrue.rx_timer.RxTimer;
import cn.seldenia.legend.auxiliary.trade.DealHelper;
import cn.seldenia.legend.helpers.HttpImpl;
import cn.seldenia.legend.htool.htool_model.AuthInfo;
import cn.seldenia.legend.loong_ball.LoongBall;
import cn.seldenia.legend.process_request.KKThreadProxy;
import cn.seldenia.legend.window_flyer.xf.KXF;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;

import kotlin.Unit;

/**
 * 页面（Activity）启动的监听
 */
public class PageListen {
    private static final String TAG = "PageListen";

    /**
     * Keeps initialize from registering a second set of callbacks, which would double every hook
     * below.
     */
    private boolean isInit;
    /**
     * Bound to the main looper, so delayed retries of requestGameApiUrl run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private PageListen() {
    }

    public static PageListen get() {
        return PageListen.SingleHolder.INSTANCE;
    }

    /**
     * Registers the callbacks on the first call only; call it before the activities that need the
     * hooks are created.
     */
    public void initialize() {
        if (isInit) return;
        isInit = true;
        registerLifecycle();
    }

    /**
     * 监听页面的动态
     */
    private void registerLifecycle() {
        LoongBall.getContext().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle bundle) {
                Log.d(TAG, "onActivityCreated: " + activity.getClass().getSimpleName());
                // Runs for every created activity, not just the first, so LoongBall.init has to
                // tolerate repeated calls.
                LoongBall.init();
                // Every created activity is forced into sensor landscape.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

                DealHelper.getInstance().init(activity);
                // Starts a retry loop when the configurator isn't ready yet; see
                // requestGameApiUrl.
                requestGameApiUrl(activity);
            }

            public void onActivityStarted(Activity activity) {
                Log.d(TAG, "onActivityStarted: " + activity.getClass().getSimpleName());
            }

            public void onActivityResumed(Activity activity) {
                Log.d(TAG, "onActivityResumed: " + activity.getClass().getSimpleName());
                HttpImpl.getInstance().isEmulator();

                // Each resume asks RxTimer for a 15000 ms interval, which runs until the next pause.
                // Every tick re-runs the order query with the activity captured at this resume.
                RxTimer.getInstance().interval(15000L, (l) -> {
                    LogUtils.dTag(TAG, l + "---RxTimer");
                    queryWuYiHistoryOrder(activity);
                    return Unit.INSTANCE;
                });

                // Shown after the timer starts and hidden again in pause, stop and destroy, so the
                // window only lives while an activity is in the foreground.
                onShowFloating(activity);
            }

            public void onActivityPaused(Activity activity) {
                Log.d(TAG, "onActivityPaused: " + activity.getClass().getSimpleName());
                onHideFloating(activity);
                RxTimer.getInstance().cancel();
            }

            public void onActivityStopped(Activity activity) {
                Log.d(TAG, "onActivityStopped: " + activity.getClass().getSimpleName());
                onHideFloating(activity);
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            public void onActivityDestroyed(Activity activity) {
                Log.d(TAG, "onActivityDestroyed: " + activity.getClass().getSimpleName());
                onHideFloating(activity);
            }
        });
    }

    /**
     * 查询是否有订单返回
     *
     * @param activity
     */
    private void queryWuYiHistoryOrder(Activity activity) {
        String clsName = activity.getClass().getSimpleName();
        // Until the configurator is ready, a tick does nothing, and the timer simply tries again
        // on the next tick.
        if (!LoongBall.getConfigurator().isReady()) {
            return;
        } else {
            // The token is refreshed on every ready tick, before the logout check, so it also
            // happens when AuthInfo reports a logout.
            KKThreadProxy.refreshToken(activity);
        }

        if (AuthInfo.isLoginOut()) return;

        // The second argument is true only when the polled activity's simple class name is exactly
        // "AuthActivity".
        DealHelper.getInstance().queryHistoryOrder(activity, clsName.equals("AuthActivity"));
    }

    private void requestGameApiUrl(Activity activity) {
        if (LoongBall.getConfigurator().isReady()) {
            KKThreadProxy.getGameApi(activity);
        } else {
            // Retries every 555 ms against whichever activity is on top at that moment, not the
            // one first passed in, until the configurator is ready.
            mHandler.postDelayed(() -> requestGameApiUrl(ActivityUtils.getTopActivity()), 555L);
        }
    }

    private void onHideFloating(Activity activity) {
        KXF.getInstance().onDestroy(activity);
    }

    private void onShowFloating(Activity activity) {
        Log.d(TAG, "onShowFloating: logInUser11= " + LoongBall.userEvent().loginUserInfo());
        KXF.getInstance().onCreate();
        KXF.getInstance().hintUserInfo();
        LoongBall.updateEvent().showDialog();
    }

    /**
     * Holder idiom: INSTANCE is built when get() first touches this class.
     */
    private static final class SingleHolder {
        private static final PageListen INSTANCE = new PageListen();
    }
}
