/*
 * Base for album entry points. A subclass constructor puts a FunctionBean into functionBean, and
 * the chained onSuccess and onFailed calls store callbacks on that bean. execute then hands the
 * bean to a fresh AlbumPanel started from the given fragment. Only one panel is tracked at a time;
 * this object registers as the panel's dismiss listener and drops its reference in onDismiss.
 */
package cn.seldenia.legend.album.impl;

import android.content.DialogInterface;

import cn.seldenia.legend.album.bean.FunctionBean;
import cn.seldenia.legend.album.interfaces.AlbumSource;
import cn.seldenia.legend.album.interfaces.FailedCallback;
import cn.seldenia.legend.album.interfaces.SuccessCallback;
import cn.seldenia.legend.album.ui.AlbumPanel;
import cn.seldenia.legend.htool.ui_supers.fragment.KBaseFragment;

/**
 * 相册功能 media:图片 video:视频
 *
 * @param <T> function
 */
public abstract class AnAlbumSource<T extends FunctionBean> implements AlbumSource<T>, DialogInterface.OnDismissListener {

    protected T functionBean;

    protected AlbumPanel albumUIPresent = null;


    /**
     * 开启拍照图片功能
     */
    public void useCamera() {
        if (functionBean != null) {
            functionBean.setUseCamera(true);
        }
    }

    @Override
    public AnAlbumSource<T> onSuccess(SuccessCallback callback) {
        // With no bean yet the callback is silently dropped, but this is still returned so
        // chaining goes on.
        if (functionBean != null) {
            functionBean.setSuccessCallback(callback);
        }
        return this;
    }

    @Override
    public AnAlbumSource<T> onFailed(FailedCallback callback) {
        if (functionBean != null) {
            functionBean.setFailedCallback(callback);
        }
        return this;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        albumUIPresent = null;
    }


    /**
     * 公共执行方法
     *
     * @param fragment 当前fragment
     */
    public void execute(KBaseFragment fragment) {
        // An earlier panel that is still open is finished before the new one starts, so at most
        // one is tracked.
        if (albumUIPresent != null) {
            albumUIPresent.finish();
        }
        albumUIPresent = AlbumPanel.newInstance();
        albumUIPresent.setFunctionBean(functionBean);
        albumUIPresent.setOnDismissListener(this);
        fragment.start(albumUIPresent);
    }


}
