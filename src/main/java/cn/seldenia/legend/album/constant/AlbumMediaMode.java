package cn.seldenia.legend.album.constant;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Illustration: 当前打开的媒体文件模式,内部使用
 */

@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface AlbumMediaMode {




}
