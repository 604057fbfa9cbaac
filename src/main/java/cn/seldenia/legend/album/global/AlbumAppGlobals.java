/*
 * Supplies the process-wide Application object without a Context being passed in. It calls
 * ActivityThread.currentApplication through reflection and caches the result in a static field.
 * Before the first lookup it runs a reflective step that sets ActivityThread's
 * mHiddenApiWarningShown flag, so the platform treats its hidden-API warning as already shown.
 */
package cn.seldenia.legend.album.global;

import android.app.Application;

import com.blankj.utilcode.util.ReflectUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * @Illustration: 通过反射获取全局 Application
 */

public class AlbumAppGlobals {

    private static Application sApplication;

    public static Application getContext() {
        // Only a null field triggers a lookup, so after a failed attempt the next call tries
        // again.
        if (sApplication == null) {
            try {
                closeAndroidPDialog();
                // currentApplication is static, so it is invoked with a null target and no
                // arguments.
                sApplication = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null, (Object[]) null);
            } catch (Exception e) {
                // On any failure the field stays null and null is returned to the caller.
                e.printStackTrace();
            }
        }
        return sApplication;
    }

    /**
     * 该方法用于关闭p上的弹窗
     */
    private static void closeAndroidPDialog() {
        try {
            Class aClass = ReflectUtils.reflect("android.content.pm.PackageParser$Package").get();
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = ReflectUtils.reflect("android.app.ActivityThread").get();
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
