/*
 * Extensions that inflate layouts and load network images or video frames into ImageViews. Both
 * loaders go through loadAsync, which decodes on a two-thread pool and posts the bitmap back to
 * the main thread. The view's tag records the latest source, so a late result for an older source
 * is dropped.
 */
package cn.seldenia.legend.htool.helpers

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.Executors

private val imageClient = OkHttpClient()
/**
 * At most two decodes run at once; any others wait in the queue.
 */
private val imageLoader = Executors.newFixedThreadPool(2)
private val mainHandler = Handler(Looper.getMainLooper())

fun ViewGroup.inflate(layoutId: Int, attachToRoot: Boolean): View =
    LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)

/**
 * Decodes the source off the main thread and shows it, unless the view was given another source
 * meanwhile (recycled list rows).
 */
fun ImageView.loadAsync(source: String?, circle: Boolean = false, decode: (String) -> Bitmap?) {
    tag = source
    setImageDrawable(null)
    if (source.isNullOrEmpty()) return
    imageLoader.execute {
        // An exception or a null bitmap ends the task quietly and leaves the view empty.
        val bitmap = runCatching { decode(source) }.getOrNull() ?: return@execute
        mainHandler.post {
            // If a row is rebound to url B while url A is still loading, its tag is B, so A's
            // bitmap is thrown away.
            if (tag != source) return@post
            if (circle) {
                setImageDrawable(RoundedBitmapDrawableFactory.create(resources, bitmap).apply { isCircular = true })
            } else {
                setImageBitmap(bitmap)
            }
        }
    }
}

fun ImageView.netImageUrl(url: String?, circle: Boolean) = loadAsync(url, circle) {
    // Runs synchronously on the loader thread; a missing body or undecodable bytes give null.
    imageClient.newCall(Request.Builder().url(it).build()).execute().use { response ->
        BitmapFactory.decodeStream(response.body()?.byteStream())
    }
}

/** The poster of a network video: its first frame. */
fun ImageView.netVideoUrl(url: String?) = loadAsync(url) {
    MediaMetadataRetriever().run {
        try {
            // The empty header map means the URL is fetched with no extra headers. The release in
            // finally frees the retriever even if this throws.
            setDataSource(it, HashMap())
            frameAtTime
        } finally {
            release()
        }
    }
}
