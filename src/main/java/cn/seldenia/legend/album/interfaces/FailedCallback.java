package cn.seldenia.legend.album.interfaces;

/**
 * @Illustration: 失败回调
 */

public interface FailedCallback {


    /**
     * 处理失败的接口回调
     *
     * @param code error code
     * @param msg  error msg
     */
    void onFailed(int code, String msg);
}
