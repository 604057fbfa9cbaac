/*
 * Image source whose constructor swaps the bean built by SingleImageAlbum for a new
 * FunctionImageBean with the same camera flag.
 */
package cn.seldenia.legend.album.impl;

import cn.seldenia.legend.album.bean.FunctionImageBean;

/**
 * @Illustration: 多个图片
 */

public class MultipleImageAlbum extends SingleImageAlbum {


    public MultipleImageAlbum(boolean useCamera) {
        super(useCamera);
        functionBean = new FunctionImageBean();
        functionBean.setUseCamera(useCamera);
    }


}
