/*
 * Reads video rows from the external MediaStore into album folders the same way the image reader
 * does, marking each AlbumFile as media type 2 and recording its duration. Unlike the image
 * reader, it can filter. withFunctionBean stores a FunctionVideoBean, and during scanMediaFile
 * that bean's size, MIME type and duration filters decide whether a video is hidden, shown as
 * disabled, or listed normally. withFunctionBean must be called before scanning for the filters to
 * apply; without it every video is listed.
 */
package cn.seldenia.legend.album.media_reader;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.provider.MediaStore;

import cn.seldenia.legend.R;
import cn.seldenia.legend.album.bean.AlbumFile;
import cn.seldenia.legend.album.bean.AlbumFolder;
import cn.seldenia.legend.album.bean.Filter;
import cn.seldenia.legend.album.bean.FunctionBean;
import cn.seldenia.legend.album.bean.FunctionVideoBean;
import cn.seldenia.legend.album.global.AlbumAppGlobals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Illustration: 读取视频文件
 */

public class VideoMediaReader implements AlbumMediaReader {


    /**
     * Column order fixes the indexes read in scanMediaFile, from 0 for the path to 7 for the
     * duration.
     */
    private static final String[] VIDEOS = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.LATITUDE,
            MediaStore.Video.Media.LONGITUDE,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DURATION,
    };

    /**
     * Null until withFunctionBean runs; while it is null, no filtering happens.
     */
    private FunctionVideoBean mVideoBean;


    @Override
    public void scanMediaFile(Map<String, AlbumFolder> allMediaFolder, AlbumFolder folder) {
        @SuppressLint("Recycle")
        Cursor cursor = AlbumAppGlobals.getContext().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                VIDEOS,
                null,
                null,
                null);
        // A null cursor returns quietly, leaving the caller's map and folder untouched.
        if (cursor == null) return;
        while (cursor.moveToNext()) {
            // MEDIA_DATA
            String path = cursor.getString(0);
            // BUCKET_NAME
            String bucketName = cursor.getString(1);
            // MIME_TYPE
            String mimeType = cursor.getString(2);
            // DATE_ADDED
            long addDate = cursor.getLong(3);
            // LATITUDE
            float latitude = cursor.getFloat(4);
            // LONGITUDE
            float longitude = cursor.getFloat(5);
            // SIZE
            long size = cursor.getLong(6);
            // DURATION
            long duration = cursor.getLong(7);

            AlbumFile albumFile = new AlbumFile();
            // 2: 视频
            albumFile.setMediaType(2);
            albumFile.setPath(path);
            albumFile.setBucketName(bucketName);
            albumFile.setMimeType(mimeType);
            albumFile.setAddDate(addDate);
            albumFile.setLatitude(latitude);
            albumFile.setLongitude(longitude);
            albumFile.setSize(size);
            albumFile.setDuration(duration);

            // 根据Function判断设置是否可以被选择
            boolean disable = false;
            // disable starts false for each row and ends true only when some filter matched and
            // filterVisibility is off.
            if (mVideoBean != null) {
                // The size filter gets the size in bytes. The next two filters get the MIME type and
                // the MediaStore duration in milliseconds.
                Filter<Long> sizeFilter = mVideoBean.getVideoSizeFilter();
                boolean visible = mVideoBean.getFilterVisibility();
                // Each filter that returns true marks the file disabled. The checks run one after
                // another even after a match, and all of them set the same values. Example: a size
                // filter matches a 300 MB file. With filterVisibility false, disable becomes true
                // and the row is skipped; with it true, the row stays listed with its disabled
                // flag set.
                if (sizeFilter != null && sizeFilter.filter(size)) {
                    disable = !visible;
                    albumFile.setDisable(true);
                }
                Filter<String> fileTypeFilter = mVideoBean.getVideoTypeFilter();
                if (fileTypeFilter != null && fileTypeFilter.filter(mimeType)) {
                    disable = !visible;
                    albumFile.setDisable(true);
                }
                Filter<Long> videoDurationFilter = mVideoBean.getVideoDurationFilter();
                if (videoDurationFilter != null && videoDurationFilter.filter(duration)) {
                    disable = !visible;
                    albumFile.setDisable(true);
                }
            }

            // Skipped rows reach neither the aggregate folder nor any bucket, so a bucket whose
            // videos are all skipped gets no folder at all.
            if (disable) {
                continue;
            }

            // As in the image reader, one AlbumFile instance is shared by the aggregate folder and
            // its bucket folder.
            folder.addAlbumFile(albumFile);
            AlbumFolder bucket = allMediaFolder.get(bucketName);
            if (bucket != null) {
                bucket.addAlbumFile(albumFile);
            } else {
                AlbumFolder bucketFolder = new AlbumFolder();
                bucketFolder.setName(bucketName);
                bucketFolder.addAlbumFile(albumFile);
                allMediaFolder.put(bucketName, bucketFolder);
            }
        }

        cursor.close();
    }


    @Override
    public List<AlbumFolder> getAllMediaFile() {
        Map<String, AlbumFolder> allMedia = new HashMap<>();

        AlbumFolder allMediaFolder = new AlbumFolder();
        allMediaFolder.setChecked(true);
        allMediaFolder.setName(AlbumAppGlobals.getContext().getString(R.string.loong_album_all_videos));
        scanMediaFile(allMedia, allMediaFolder);
        ArrayList<AlbumFolder> allFolder = new ArrayList<>();
        // The aggregate folder, sorted and checked, is placed first; bucket folders follow in
        // HashMap order.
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
        // The cast throws ClassCastException for any other FunctionBean subtype; null is accepted
        // and turns filtering off.
        mVideoBean = (FunctionVideoBean) mediaBean;
        return this;
    }
}
