package cn.seldenia.legend.album.constant;

/**
 * @Illustration: MediaType
 */

public class AlbumMedia {


    //图片
    public static final String MEDIA_FOR_IMAGE = "image";

    //视频
    public static final String MEDIA_FOR_VIDEO = "video";

    //全部
    public static final String MEDIA_FOR_ALL = "all";

}
