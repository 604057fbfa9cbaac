/*
 * Video album source that builds a FunctionVideoBean and lets callers chain filter settings onto
 * it. It can open the shared album panel through the inherited execute. It can also open
 * AlbumSimpleVideoPreviewFragment with the same bean through toVideoWithView.
 */
package cn.seldenia.legend.album.impl;

import androidx.fragment.app.FragmentManager;

import cn.seldenia.legend.album.bean.AlbumFile;
import cn.seldenia.legend.album.bean.Filter;
import cn.seldenia.legend.album.bean.FunctionVideoBean;
import cn.seldenia.legend.album.ui.AlbumSimpleVideoPreviewFragment;
import cn.seldenia.legend.htool.ui_supers.fragment.KBaseFragment;

import java.util.List;

/**
 * @Illustration: 获取视频模块
 */

public class VideoAlbum extends AnAlbumSource<FunctionVideoBean> {


    private AlbumSimpleVideoPreviewFragment mPreviewFragment;


    public VideoAlbum(boolean useCamera) {
        functionBean = new FunctionVideoBean();
        functionBean.setUseCamera(useCamera);
    }


    /**
     * Wraps a caller-supplied list of files in the bean, with the camera option turned off.
     */
    public VideoAlbum(List<AlbumFile> archived) {
        functionBean = new FunctionVideoBean();
        functionBean.setUseCamera(false);
        functionBean.withVideoList(archived);

    }


    /**
     * 设置需要过滤的视频时长大小
     *
     * @param videoFilter 时长
     * @return object
     */
    public VideoAlbum videoDurationFilter(Filter<Long> videoFilter) {
        // Filters take effect only where a VideoMediaReader receives this bean. A filter that
        // returns true for a file's value marks that file disabled, as traced in that reader.
        functionBean.videoDurationFilter(videoFilter);
        return this;
    }

    /**
     * 设置需要进行过滤的视频大小（byte大小）
     *
     * @param videoFilter 最大值
     * @return object
     */
    public VideoAlbum videoMaxSizeFilter(Filter<Long> videoFilter) {
        functionBean.videoMaxSizeFilter(videoFilter);
        return this;
    }

    /**
     * 设置需要进行过滤的视频类型
     *
     * @param videoTypeFilter 类型
     * @return object
     */
    public VideoAlbum videoTypeFilter(Filter<String> videoTypeFilter) {
        functionBean.videoTypeFilter(videoTypeFilter);
        return this;
    }


    /**
     * 设置被过滤的视频文件是否可见（可见时不支持选择）
     *
     * @param visibility 是否可见
     * @return object
     */
    public VideoAlbum filterVisibility(boolean visibility) {
        // When false, matched videos are dropped from the scan; when true, they stay listed but
        // are marked disabled.
        functionBean.filterVisibility(visibility);
        return this;
    }


    /**
     * toVideoPreviewFragment
     *
     * @param fragment 当前fragment
     */
    public void toVideoWithView(KBaseFragment fragment) {
        // Closes the album panel and pops any earlier preview first, so only the newest preview is
        // held in mPreviewFragment.
        if (albumUIPresent != null) {
            albumUIPresent.finish();
        }
        if (mPreviewFragment != null) {
            mPreviewFragment.pop();
        }
        mPreviewFragment = new AlbumSimpleVideoPreviewFragment();
        mPreviewFragment.setFunctionBean(functionBean);
        fragment.start(mPreviewFragment);
    }


    @Override
    public void execute(FragmentManager fragmentManager) {
    }
}
