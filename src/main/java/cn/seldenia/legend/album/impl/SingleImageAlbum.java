/*
 * Image album source: the constructor fills functionBean with a FunctionImageBean, and the chained
 * setters write straight into it before the inherited execute opens the panel.
 */
package cn.seldenia.legend.album.impl;

import androidx.fragment.app.FragmentManager;

import cn.seldenia.legend.album.bean.FunctionImageBean;

/**
 * @Illustration: 单个图片
 */

public class SingleImageAlbum extends AnAlbumSource<FunctionImageBean> {




    public SingleImageAlbum(boolean useCamera) {
        functionBean = new FunctionImageBean();
        functionBean.setUseCamera(useCamera);
    }


    /**
     * Unlike useCamera, returns this so the call can be chained.
     */
    public SingleImageAlbum useCamera2(){
        super.useCamera();
        return this;
    }


    /**
     * 设置最大的单次选择数
     * @param count 选择数量
     * @return object
     */
    public SingleImageAlbum setMaxSelectCount(int count){
        functionBean.setSelectCount(count);
        return this;
    }



    @Override
    public void execute(FragmentManager fragmentManager) {

    }


}
