/*
 * Fills album thumbnails through loadAsync, each with its own decode step. A file whose mediaType
 * is 2 is treated as a video and shown by a frame. Anything else is treated as an image and
 * decoded from the file.
 */
package cn.seldenia.legend.album.utils

import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.widget.ImageView
import cn.seldenia.legend.album.bean.AlbumFile
import cn.seldenia.legend.htool.helpers.loadAsync
import cn.seldenia.legend.htool.list_view.ls.KBaseViewHolder

/** A local video's first frame. */
fun ImageView.videoLocalUrl(path: String?) = loadAsync(path) {
    // release runs in finally, so the retriever is freed even when setDataSource throws on a
    // missing or unreadable file.
    MediaMetadataRetriever().run {
        try {
            setDataSource(it)
            // Can be null when no frame can be read.
            frameAtTime
        } finally {
            release()
        }
    }
}

/** A local image file. */
fun KBaseViewHolder.setImageLocalUrl(viewId: Int, path: String?) = apply {
    // decodeFile reads the whole bitmap at full size and returns null for a missing or undecodable
    // file.
    getView<ImageView>(viewId).loadAsync(path) { BitmapFactory.decodeFile(it) }
}

/** An album file's thumbnail: a video's first frame or the image itself. */
fun KBaseViewHolder.setAlbumThumb(viewId: Int, file: AlbumFile?) = apply {
    // Only mediaType 2 takes the video path. Any other value, or a null file, is decoded as an
    // image, and the path may then be null.
    if (file?.mediaType == 2) getView<ImageView>(viewId).videoLocalUrl(file.path) else setImageLocalUrl(viewId, file?.path)
}
