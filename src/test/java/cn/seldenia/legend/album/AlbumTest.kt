/*
 * Robolectric tests of the album picker. Each test fills MediaProvider, starts the SDK with media
 * permissions, opens a picker on the host fragment and checks folders, limits, filters, preview
 * and the failure path through the panel's views. Picks arrive through onSuccess into picked.
 * videoListPlaysPageByPage instead drives VideoAlbum's paging player directly.
 */
package cn.seldenia.legend.album

import android.Manifest
import android.os.Looper
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.seldenia.legend.HostActivity
import cn.seldenia.legend.IMAGE
import cn.seldenia.legend.MediaProvider
import cn.seldenia.legend.R
import cn.seldenia.legend.VIDEO
import cn.seldenia.legend.album.bean.AlbumFile
import cn.seldenia.legend.album.bean.AlbumFolder
import cn.seldenia.legend.album.constant.AlbumErrorMode
import cn.seldenia.legend.album.impl.VideoAlbum
import cn.seldenia.legend.album.ui.AlbumVideoPreviewFragment
import cn.seldenia.legend.album.utils.videolist.widget.video_view.AlbumVideoPlayer
import cn.seldenia.legend.hostActivity
import cn.seldenia.legend.htool.list_view.ls.KBaseQuickAdapter
import cn.seldenia.legend.idle
import cn.seldenia.legend.panel
import cn.seldenia.legend.pick
import cn.seldenia.legend.startSdk
import cn.seldenia.legend.tap
import com.example.qiwan.video_player.jzvd.Jzvd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AlbumTest {
    private var picked: List<AlbumFile>? = null

    @Before
    fun setUp() {
        // The rows live in a companion object shared by all tests, so they are cleared before
        // refilling.
        MediaProvider.rows.clear()
        // Dates 100, 300 and 200 across two buckets give the all-images order b, c, a, with Camera
        // holding two files and Shots one.
        MediaProvider.add(IMAGE, "/sdcard/DCIM/a.jpg", "Camera", "image/jpeg", 100)
        MediaProvider.add(IMAGE, "/sdcard/Shots/b.png", "Shots", "image/png", 300)
        MediaProvider.add(IMAGE, "/sdcard/DCIM/c.jpg", "Camera", "image/jpeg", 200)
    }

    /**
     * At most two files can be checked. The idle lets the panel appear before the caller reads it.
     */
    private fun grid() = media().also { activity ->
        Album.getInstance().multipleImageAlbum(false).setMaxSelectCount(2).onSuccess { picked = it }.execute(activity.host)
        idle()
    }

    private fun media() = startSdk(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO).let { hostActivity() }

    /**
     * The cast to T is unchecked, so a wrong T fails only where an element is used.
     */
    private fun <T> RecyclerView.items() = (adapter as KBaseQuickAdapter<*>).data.map { it as T }

    @Test
    fun panelListsFoldersAndPicksUpToSelectCount() {
        val activity = grid()
        val view = activity.panel()!!.requireView()
        val folders = view.findViewById<RecyclerView>(R.id.mFolderList).items<AlbumFolder>()
        // Folder 0 is the all-images folder. The per-bucket folders are compared as a set, so
        // their order is not checked.
        assertEquals("All images", folders[0].name)
        assertEquals(listOf("/sdcard/Shots/b.png", "/sdcard/DCIM/c.jpg", "/sdcard/DCIM/a.jpg"), folders[0].albumFiles.map { it.path })
        assertEquals(setOf("Camera" to 2, "Shots" to 1), folders.drop(1).map { it.name to it.albumFiles.size }.toSet())
        assertEquals("All images", view.findViewById<TextView>(R.id.mFolderName).text)

        // Taps three positions under a limit of two. The third tap adds nothing, and confirming
        // returns the first two in tap order and closes the panel.
        activity.pick(0, 1, 2)
        assertEquals(listOf("/sdcard/Shots/b.png", "/sdcard/DCIM/c.jpg"), picked!!.map { it.path })
        assertNull(activity.panel())
    }

    @Test
    fun videoFiltersDisableOrLeaveOut() {
        // Sizes 300 and 10 meet a filter that flags sizes above 100. The dates 2 and 1 put ok.mp4
        // before big.mp4.
        MediaProvider.add(VIDEO, "/sdcard/v/big.mp4", "V", "video/mp4", 1, size = 300)
        MediaProvider.add(VIDEO, "/sdcard/v/ok.mp4", "V", "video/mp4", 2, size = 10)
        // Runs on a fresh activity each time. When visible, the large video stays but is disabled;
        // when hidden, it is left out of the grid.
        for (visible in listOf(true, false)) {
            val activity = media()
            Album.getInstance().singleVideo().filterVisibility(visible).videoMaxSizeFilter { it > 100 }.execute(activity.host)
            idle()
            val shown = activity.panel()!!.requireView().findViewById<RecyclerView>(R.id.mMediaGrid).items<AlbumFile>()
            val expected = if (visible) listOf("ok.mp4" to false, "big.mp4" to true) else listOf("ok.mp4" to false)
            assertEquals(expected, shown.map { it.path.substringAfterLast('/') to it.isDisable })
        }
    }

    @Test
    fun refusedPermissionReportsFailure() {
        // No media permission is granted here, so the picker has to request one.
        startSdk()
        val activity = hostActivity()
        var failure: Pair<Int, String>? = null
        Album.getInstance().singleImage(false).onFailed { code, msg -> failure = code to msg }.execute(activity.host)
        idle()
        val request = shadowOf(activity).lastRequestedPermission
        // Answers every requested permission with -1, the denied result. This must end in the
        // failure callback and leave no panel open.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { -1 })
        idle()
        assertEquals(AlbumErrorMode.PERMISSION_FAILED_CODE to AlbumErrorMode.PERMISSION_FAILED_MSG, failure)
        assertNull(activity.panel())
    }

    private fun preview(activity: HostActivity): AlbumVideoPreviewFragment {
        val view = activity.panel()!!.requireView()
        // Checks the first two files before opening the preview, so the preview starts at 1 of 2.
        view.findViewById<RecyclerView>(R.id.mMediaGrid).run { tap(0); tap(1) }
        view.findViewById<TextView>(R.id.mPreview).performClick()
        idle()
        // The preview is a child fragment of the panel, and there must be exactly one of its type.
        return activity.panel()!!.childFragmentManager.fragments.filterIsInstance<AlbumVideoPreviewFragment>().single()
    }

    @Test
    fun previewUnchecksAndConfirmsTheKeptFiles() {
        val activity = grid()
        val view = preview(activity).requireView()
        assertEquals("Preview 1/2", view.findViewById<TextView>(R.id.mToolbar).text)
        val counter = view.findViewById<TextView>(R.id.mCheckItemTextView)
        assertEquals("Done 2/2", counter.text)
        // Unchecking the shown file drops the counter to 1/2. Confirming from the preview then
        // returns only c.jpg, the file still checked.
        view.findViewById<CheckBox>(R.id.mCheckBox).performClick()
        assertEquals("Done 1/2", counter.text)
        counter.performClick()
        idle()
        assertEquals(listOf("/sdcard/DCIM/c.jpg"), picked!!.map { it.path })
        assertNull(activity.panel())
    }

    @Test
    fun previewBackWritesTheSelectionBack() {
        val activity = grid()
        val view = preview(activity).requireView()
        view.findViewById<CheckBox>(R.id.mCheckBox).performClick()
        // The toolbar click works as back: the preview closes, and its unchecking carries over
        // into the panel's checked files and confirm label.
        view.findViewById<TextView>(R.id.mToolbar).performClick()
        idle()
        val panel = activity.panel()!!
        assertEquals(listOf("/sdcard/DCIM/c.jpg"), panel.functionBean.checkedFiles.map { it.path })
        assertEquals("Done 1/2", panel.requireView().findViewById<TextView>(R.id.mConfirm).text)
        assertEquals(0, panel.childFragmentManager.fragments.size)
    }

    @Test
    fun videoListPlaysPageByPage() {
        // No startSdk and no media rows here, since VideoAlbum is given its files directly.
        val controller = Robolectric.buildActivity(HostActivity::class.java).setup()
        val activity = controller.get()
        val videos = (1..3).map { AlbumFile().apply { path = "/sdcard/v/$it.mp4" } }
        VideoAlbum(videos).toVideoWithView(activity.host)
        idle()
        val view = activity.supportFragmentManager.fragments.last().requireView()
        val title = view.findViewById<TextView>(R.id.mToolbar)
        val pager = view.findViewById<RecyclerView>(R.id.mRecyclerView)
        assertEquals("Preview 1/3", title.text)
        // The first page's player becomes Jzvd's current player as soon as the list opens.
        assertSame(pager.getChildAt(0).findViewById<AlbumVideoPlayer>(R.id.mVideoFrame), Jzvd.CURRENT_JZVD)
        pager.smoothScrollToPosition(1)
        // Two seconds of looper time let the smooth scroll settle on page two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("Preview 2/3", title.text)
        assertSame(pager.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<AlbumVideoPlayer>(R.id.mVideoFrame), Jzvd.CURRENT_JZVD)
        // Pausing the activity releases the player, leaving no current one.
        controller.pause()
        assertNull(Jzvd.CURRENT_JZVD)
    }
}
