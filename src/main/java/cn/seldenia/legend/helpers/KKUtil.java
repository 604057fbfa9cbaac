/*
 * Static helpers for device identity, the current country, phone-number format and crash-text
 * storage. getUUID builds a device id once and caches it in AuthInfo. It hashes the Android ID
 * together with the hardware serial, and falls back to a random id stored in KKPreference per game
 * id when neither is usable. The other helpers are independent wrappers around LanguageUtils, a
 * regex and ACache under one fixed key.
 */
package cn.seldenia.legend.helpers;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.seldenia.legend.helpers.country_code.CountryCodingV2;
import cn.seldenia.legend.helpers.country_code.JCountryUtils;
import cn.seldenia.legend.htool.helpers.ACache;
import cn.seldenia.legend.htool.helpers.KKPreference;
import cn.seldenia.legend.htool.helpers.MD5Util;
import cn.seldenia.legend.htool.htool_model.AuthInfo;
import cn.seldenia.legend.loong_ball.LoongBall;

import com.blankj.utilcode.util.LanguageUtils;

import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Function:  工具类
 */
public class KKUtil {
    /**
     * 字符编码类型
     */
    public static final String CHAR_TYPE = "utf-8";


    /**
     * 保存崩溃信息的缓存键
     */
    public static final String CrashSave = "WuYiUtil_CrashSave";

    /**
     * 无效的默认AndroidId，不参与生成UUID
     */
    public static final String NORMAL_ANDROID_ID = "9774d56d682e549c";


    //手机号格式
    public static final String CHECK_MOBILE = "^((13[0-9])|(15[0-9])|(18[0-9])|(14[0-9])|(17[0-9])|(16[0-9])|(19[0-9]))\\d{8}$";


    /**
     * 随机生成UUID的文件名称
     */
    public static final String UUID_FILE_NAME = "gameUUID.txt";

    /**
     * 获取设备的UUID，和硬件制造商的唯一码
     */
    public static String getUUID(Context context) {
        String mUUIDKey;
        // A cached id always wins, so device values are read only on the first call or after
        // AuthInfo's uuid is cleared.
        if (TextUtils.isEmpty(AuthInfo.getUuid())) {
            String androidId;
            String serial = Build.SERIAL;
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            StringBuilder builder = new StringBuilder();
            // The constant NORMAL_ANDROID_ID is treated as unusable and left out of the hashed
            // input.
            if (!TextUtils.isEmpty(androidId) && !NORMAL_ANDROID_ID.equals(androidId)) {
                builder.append(androidId);
            }
            // For example, androidId "abc" with serial "unknown" gives builder "abc", and the id
            // becomes MD5 of "abc".
            if (!TextUtils.isEmpty(serial) && !"unknown".equals(serial)) {
                builder.append(serial);
            }

            // When neither source contributes, the id comes from generateUUID instead of from a
            // hash of device values.
            if (TextUtils.isEmpty(builder.toString())) {
                mUUIDKey = generateUUID();
            } else {
                mUUIDKey = MD5Util.toMd5(builder.toString());
            }
            AuthInfo.setUuid(mUUIDKey);
        } else {
            mUUIDKey = AuthInfo.getUuid();
        }
        return mUUIDKey;
    }


    /**
     * 生成设备的UUID
     *
     * @return
     */
    private static String generateUUID() {
        String uuid;
        // Including the game id in the key keeps a separate random id for each game sharing the
        // preference store.
        String key = UUID_FILE_NAME + "-" + LoongBall.getConfigurator().getGameId();
        // Once stored, later calls return the same saved value instead of generating a new random
        // one.
        if (TextUtils.isEmpty(KKPreference.getInstance().getCustomAppProfile(key))) {
            uuid = MD5Util.toMd5(UUID.randomUUID().toString());
            KKPreference.getInstance().addCustomAppProfile(key, uuid);
        } else {
            uuid = KKPreference.getInstance().getCustomAppProfile(key);
        }
        return uuid;
    }

    /**
     * 创建一个国家码实体
     *
     * @return
     */
    public static CountryCodingV2 createCurrentCountryCode() {
        Locale locale = LanguageUtils.getAppContextLanguage();
        String languageCode = JCountryUtils.getCountryCodeByLanguage(locale);
        String name = locale.getDisplayCountry();

        String nameEn = locale.getDisplayCountry(Locale.US);
        // The country code comes from the app's language locale, with English and localised
        // display names. The three trailing fields are empty or null.
        return new CountryCodingV2(languageCode, locale.getCountry(), nameEn, name, "", "", null);
    }

    /**
     * 校验手机号格式
     *
     * @param mobiles 手机号
     */
    public static boolean checkMobile(String mobiles) {
        // The pattern is compiled on each call. It accepts exactly 11 digits starting with 13 to
        // 19: "13812345678" matches, while "12012345678" fails because 12 isn't listed.
        Pattern pattern = Pattern.compile(CHECK_MOBILE);
        Matcher matcher = pattern.matcher(mobiles);
        return matcher.matches();
    }

    /**
     * 保存崩溃信息
     */
    public static void saveClash(String message) {
        // Uses one fixed key, so each save replaces the previously stored crash text.
        ACache.get().put(CrashSave, message);
    }

    /**
     * 获取崩溃信息
     */
    public static String getClashInfo() {
        return ACache.get().getAsString(CrashSave);
    }
}
