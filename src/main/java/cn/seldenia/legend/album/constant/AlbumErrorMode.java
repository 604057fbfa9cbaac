/*
 * Holds the code and message reported when acquiring a permission fails.
 */
package cn.seldenia.legend.album.constant;

/**
 * @Illustration: 错误类型
 */

public class AlbumErrorMode {


    //获取权限失败
    public static int PERMISSION_FAILED_CODE = 1;


    public static String PERMISSION_FAILED_MSG = "获取权限失败";



}
