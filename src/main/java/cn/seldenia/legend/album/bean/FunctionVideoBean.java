/*
 * Adds video options on top of FunctionBean: a list of videos and three filters, on size, type and
 * duration. AlbumPanel picks VideoMediaReader when it gets this bean and passes the bean to that
 * reader.
 */
package cn.seldenia.legend.album.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Illustration: 视频相册参数
 */
public class FunctionVideoBean extends FunctionBean {

    private final List<AlbumFile> videoList = new ArrayList<>();
    private Filter<Long> videoSizeFilter;
    private Filter<String> videoTypeFilter;
    private Filter<Long> videoDurationFilter;

    /**
     * Videos to play, as given.
     */
    public void withVideoList(List<AlbumFile> videos) {
        // Appends, so repeated calls grow the list and keep duplicates. A null argument makes
        // addAll throw NullPointerException.
        videoList.addAll(videos);
    }

    public List<AlbumFile> getVideoList() {
        return videoList;
    }

    /**
     * Fills the field that getVideoSizeFilter reads. Each call replaces the previous filter, and
     * null clears it.
     */
    public void videoMaxSizeFilter(Filter<Long> filter) {
        videoSizeFilter = filter;
    }

    public Filter<Long> getVideoSizeFilter() {
        return videoSizeFilter;
    }

    public void videoTypeFilter(Filter<String> filter) {
        videoTypeFilter = filter;
    }

    public Filter<String> getVideoTypeFilter() {
        return videoTypeFilter;
    }

    public void videoDurationFilter(Filter<Long> filter) {
        videoDurationFilter = filter;
    }

    public Filter<Long> getVideoDurationFilter() {
        return videoDurationFilter;
    }
}
