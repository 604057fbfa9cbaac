/*
 * Contract for an album screen: close, handle back, expose its bean.
 */
package cn.seldenia.legend.album.interfaces;

import cn.seldenia.legend.album.bean.FunctionBean;

public interface AlbumPanelNode {


    void finish();


    void onBackPressed();


    FunctionBean getFunctionBean();
}
