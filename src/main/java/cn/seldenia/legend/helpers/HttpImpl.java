/*
 * A lazily created singleton that answers channel questions by comparing AppInfo.gameChanel() with
 * fixed names. It also carries the public mutable flag isShowHintUserInfo. The holder class delays
 * creation until the first getInstance call.
 */
package cn.seldenia.legend.helpers;

import cn.seldenia.legend.htool.helpers.AppInfo;

/**
 * Function:  请求扩展累，添加扩展参数，和扩展行为
 */
public class HttpImpl {
    public boolean isShowHintUserInfo = false;
    private final int isOnEmulator = -1;

    private HttpImpl() {
    }

    public static HttpImpl getInstance() {
        return HttpImpl.JLazyHolder.INSTANCE;
    }

    /**
     * android渠道包
     *
     * @return
     */
    public boolean isAndroidChanel() {
        // The literal is the receiver, so a null channel yields false instead of throwing, and the
        // match is case-sensitive.
        return "android".equals(AppInfo.gameChanel());
    }

    /**
     * 谷歌的渠道包
     *
     * @return
     */
    public boolean isGoogleChanel() {
        return "Google".equals(AppInfo.gameChanel());
    }

    /**
     * 是否是模拟器
     *
     * @return
     */
    public int isEmulator() {
        // Returns -1 on every call, whatever device it runs on.
        return -1;
    }

    private static class JLazyHolder {
        private static final HttpImpl INSTANCE = new HttpImpl();
    }

}
