/*
 * Entry point for the album. One shared instance hands out a new request object for one image, for
 * several images or for one video.
 */
package cn.seldenia.legend.album;

import cn.seldenia.legend.album.impl.MultipleImageAlbum;
import cn.seldenia.legend.album.impl.SingleImageAlbum;
import cn.seldenia.legend.album.impl.VideoAlbum;

/**
 * @Illustration: 相册入口
 */
public class Album {

    /**
     * Created when the class loads, so getInstance always returns this same object without
     * locking.
     */
    private static final Album INSTANCE = new Album();

    public static Album getInstance() {
        return INSTANCE;
    }

    /**
     * One image.
     */
    public SingleImageAlbum singleImage(boolean useCamera) {
        return new SingleImageAlbum(useCamera);
    }

    /**
     * Images, as many as setMaxSelectCount allows.
     */
    public MultipleImageAlbum multipleImageAlbum(boolean useCamera) {
        return new MultipleImageAlbum(useCamera);
    }

    /**
     * One video.
     */
    public VideoAlbum singleVideo() {
        // Passes a fixed false, where the two image methods pass the caller's useCamera.
        return new VideoAlbum(false);
    }
}
