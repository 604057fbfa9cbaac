package cn.seldenia.legend.album.media_reader;

import cn.seldenia.legend.album.bean.AlbumFolder;
import cn.seldenia.legend.album.bean.FunctionBean;

import java.util.List;
import java.util.Map;

/**
 * @Illustration: 获取媒体文件
 */

public interface AlbumMediaReader {


    /**
     * 获取媒体文件
     *
     * @param allMediaFolder map
     * @param folder         folder
     */
    void scanMediaFile(Map<String, AlbumFolder> allMediaFolder, AlbumFolder folder);


    /**
     * get All Media
     *
     * @return list<AlbumFolder>
     */
    List<AlbumFolder> getAllMediaFile();


    /**
     * function bean
     *
     * @param mediaBean FunctionBean
     * @return object
     */
    AlbumMediaReader withFunctionBean(FunctionBean mediaBean);


}
