/*
 * Reads every image row from the external MediaStore and groups the rows into album folders.
 * scanMediaFile turns each row into an AlbumFile of media type 1. It adds each file both to a
 * caller-given aggregate folder and to a per-bucket folder in a caller-given map, creating bucket
 * folders as names first appear. getAllMediaFile drives one scan and returns the aggregate folder
 * first, marked checked, followed by every bucket folder, each sorted. The FunctionBean passed to
 * withFunctionBean is ignored, so image scans are never filtered.
 */
package cn.seldenia.legend.album.media_reader;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import cn.seldenia.legend.R;
import cn.seldenia.legend.album.bean.AlbumFile;
import cn.seldenia.legend.album.bean.AlbumFolder;
import cn.seldenia.legend.album.bean.FunctionBean;
import cn.seldenia.legend.album.global.AlbumAppGlobals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Illustration: 图片
 */

public class ImageMediaReader implements AlbumMediaReader {

    private static final String TAG = "ImageMediaReader";


    /**
     * This order fixes the column indexes scanMediaFile reads, from index 0 for the path to index
     * 6 for the size; adding or reordering entries must match those reads.
     */
    private static final String[] IMAGES = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.LATITUDE,
            MediaStore.Images.Media.LONGITUDE,
            MediaStore.Images.Media.SIZE
    };


    @Override
    public void scanMediaFile(Map<String, AlbumFolder> allMediaFolder, AlbumFolder folder) {
        // No selection and no sort order are given, so every image row comes back in provider
        // order.
        @SuppressLint("Recycle")
        Cursor cursor = AlbumAppGlobals.getContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGES,
                null,
                null,
                null);
        // With no cursor nothing is added, and the map and folder stay as the caller passed them.
        if (cursor == null) {
            Log.d(TAG, "scanMediaFile: cursor == null" + (cursor == null));
            return;
        }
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

            AlbumFile albumFile = new AlbumFile();
            // 1: 图片
            albumFile.setMediaType(1);
            albumFile.setPath(path);
            albumFile.setBucketName(bucketName);
            albumFile.setMimeType(mimeType);
            albumFile.setAddDate(addDate);
            albumFile.setLatitude(latitude);
            albumFile.setLongitude(longitude);
            albumFile.setSize(size);

            // The same AlbumFile instance goes into both the aggregate folder and its bucket, so a
            // change made through one shows in both.
            folder.addAlbumFile(albumFile);
            // HashMap accepts a null key, so rows without a bucket name share one folder whose
            // name is null.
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
        allMediaFolder.setName(AlbumAppGlobals.getContext().getString(R.string.loong_album_all_images));
        scanMediaFile(allMedia, allMediaFolder);
        ArrayList<AlbumFolder> allFolder = new ArrayList<>();
        // For example, 5 images in two buckets yield three folders: the aggregate with all 5
        // files, then the two buckets in HashMap order.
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
