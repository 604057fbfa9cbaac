/*
 * Receives the list of AlbumFile results when an album operation succeeds.
 */
package cn.seldenia.legend.album.interfaces;

import cn.seldenia.legend.album.bean.AlbumFile;

import java.util.List;

/**
 * @Illustration: 成功回调
 */

public interface SuccessCallback {

    void onSuccess(List<AlbumFile> result);
}
