package cn.seldenia.legend.album.interfaces;

import androidx.fragment.app.FragmentManager;

import cn.seldenia.legend.album.bean.FunctionBean;
import cn.seldenia.legend.album.impl.AnAlbumSource;

/**
 * @Illustration: entrance
 */

public interface AlbumSource<T extends FunctionBean> {


    /**
     * 操作成功的接口回调函数
     *
     * @param callback 回调函数
     * @return object
     */
    AnAlbumSource<T> onSuccess(SuccessCallback callback);

    /**
     * 处理失败的接口回调
     *
     * @param callback 回调
     * @return object
     */
    AnAlbumSource<T> onFailed(FailedCallback callback);


    /**
     * 传递 Fragment 的方法外部实现
     *
     * @param fragmentManager FragmentManager
     */
    void execute(FragmentManager fragmentManager);
}
