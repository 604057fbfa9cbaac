/*
 * Helpers for Robolectric tests. startSdk grants permissions, initialises the SDK and resets
 * ServerStandIn. hostActivity opens a SupportActivity whose root fragment holds SDK views.
 * MediaProvider answers MediaStore queries from an in-memory table. tap and pick drive the album
 * panel by clicking. Main-thread work runs only when a helper idles the looper, so tests follow a
 * fixed order: act, idle, then read views.
 */
package cn.seldenia.legend

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import cn.seldenia.legend.album.ui.AlbumPanel
import cn.seldenia.legend.htool.ui_supers.fragment.KBaseFragment
import cn.seldenia.legend.loong_ball.LoongBall
import cn.seldenia.legend.server.ServerStandIn
import com.blankj.utilcode.util.Utils
import me.yokeyword.fragmentation.SupportActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Runs the main thread until the condition holds, for work that comes back from other threads. */
fun idleUntil(condition: () -> Boolean) {
    // Polls for at most 5 seconds, running queued main-thread tasks between 10 ms sleeps. If the
    // condition still fails at the end, the assert fails the test.
    val deadline = System.currentTimeMillis() + 5000
    while (!condition() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    assertTrue("timed out", condition())
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The SDK started against a fresh server stand-in, as a game would start it. */
fun startSdk(vararg permissions: String): ServerStandIn {
    val app = RuntimeEnvironment.getApplication()
    Utils.init(app)
    shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, *permissions)
    LoongBall.init()
    // reset runs on every start, so whatever the instance from get() held for an earlier test does
    // not carry over.
    return ServerStandIn.get().apply { reset() }
}

const val IMAGE = "image"
const val VIDEO = "video"

/** A device's media: rows of (path, bucket, mime, date, size, duration) served as MediaStore would. */
class MediaProvider : ContentProvider() {
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
        MatrixCursor(projection).apply {
            // Any URI other than the external video one, the images URI included, is served the
            // image rows.
            val kind = if (uri == MediaStore.Video.Media.EXTERNAL_CONTENT_URI) VIDEO else IMAGE
            // Stored rows are (kind, path, bucket, mime, date, size, duration). A cursor row drops
            // kind, puts 0f in the two middle columns and is cut to the projection's column count.
            // Values therefore land by position, not by column name.
            rows.filter { it[0] == kind }.forEach { addRow(listOf(it[1], it[2], it[3], it[4], 0f, 0f, it[5], it[6]).take(columnCount)) }
        }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        val rows = mutableListOf<Array<Any?>>()

        fun add(kind: String, path: String, bucket: String, mime: String, date: Long, size: Long = 1000, duration: Long = 0) {
            rows.add(arrayOf(kind, path, bucket, mime, date, size, duration))
            // The provider is registered again after every add. Queries read the shared companion
            // rows, so earlier rows remain until a test clears them.
            Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        }
    }
}

/** The game screen that SDK views and pages are shown in. */
class HostActivity : SupportActivity() {
    val host = HostFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The frame reuses the SDK's mPresentPackFrame id, so loadRootFragment can place the host
        // fragment inside it.
        setContentView(FrameLayout(this).apply { id = R.id.mPresentPackFrame })
        loadRootFragment(R.id.mPresentPackFrame, host)
    }
}

class HostFragment : KBaseFragment() {
    /**
     * There is no layout; onCreateView returns an empty FrameLayout that tests add SDK views to.
     */
    override fun getLayoutId() = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)
}

/** The album panel on top of the host, if one is open. */
fun HostActivity.panel() = supportFragmentManager.fragments.lastOrNull() as? AlbumPanel

fun RecyclerView.tap(position: Int) {
    idle()
    // Idles first so the list is laid out. The !! fails the test when the position has no view
    // holder.
    findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/** Checks the files at these positions of the open album panel and confirms. */
fun HostActivity.pick(vararg positions: Int) {
    idle()
    val view = panel()!!.requireView()
    positions.forEach { view.findViewById<RecyclerView>(R.id.mMediaGrid).tap(it) }
    view.findViewById<View>(R.id.mConfirm).performClick()
    idle()
}

/** A file on the device, with this text as its content. */
fun deviceFile(name: String, text: String = name): String =
    File(RuntimeEnvironment.getApplication().filesDir, name).apply { writeText(text) }.path

/**
 * setup() takes the activity through create, start and resume; the idle lets pending fragment work
 * finish.
 */
fun hostActivity(): HostActivity = Robolectric.buildActivity(HostActivity::class.java).setup().get().also { idle() }
