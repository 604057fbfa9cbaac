/*
 * Builds a combined images-and-videos listing by running both readers into one shared bucket map
 * and one aggregate folder.
 */
package cn.seldenia.legend.album.media_reader;

import cn.seldenia.legend.R;
import cn.seldenia.legend.album.bean.AlbumFolder;
import cn.seldenia.legend.album.bean.FunctionBean;
import cn.seldenia.legend.album.global.AlbumAppGlobals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Illustration: 全部
 */

public class AllMediaReader implements AlbumMediaReader {


    @Override
    public void scanMediaFile(Map<String, AlbumFolder> allMediaFolder, AlbumFolder folder) {


    }


    @Override
    public List<AlbumFolder> getAllMediaFile() {
        Map<String, AlbumFolder> allMedia = new HashMap<>();

        AlbumFolder allMediaFolder = new AlbumFolder();
        allMediaFolder.setChecked(true);
        allMediaFolder.setName(AlbumAppGlobals.getContext().getString(R.string.loong_album_all_images_videos));
        // Both scans share the map keyed by bucket name, so a bucket holding images and videos
        // becomes one folder mixing both. The video reader gets no bean here, so no video filters
        // apply.
        new ImageMediaReader().scanMediaFile(allMedia, allMediaFolder);
        new VideoMediaReader().scanMediaFile(allMedia, allMediaFolder);
        ArrayList<AlbumFolder> allFolder = new ArrayList<>();
        // Files are sorted by AlbumFile's own ordering. The checked aggregate folder always comes
        // first, then the bucket folders in HashMap order, which is not fixed.
        Collections.sort(allMediaFolder.getAlbumFiles());
        allFolder.add(allMediaFolder);
        for (Map.Entry<String, AlbumFolder> folderEntry : allMedia.entrySet()) {
            AlbumFolder albumFolder = folderEntry.getValue();
            Collections.sort(albumFolder.getAlbumFiles());
            allFolder.add(albumFolder);
        }
        return allFolder;

    }

    @Override
    public AlbumMediaReader withFunctionBean(FunctionBean mediaBean) {
        return this;
    }
}
