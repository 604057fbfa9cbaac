/*
 * Robolectric tests of the views that pick device files and upload them to ServerStandIn. Each
 * test writes real files to filesDir, adds their rows to MediaProvider, opens the picker from the
 * view and picks through the album panel. It then waits for the upload callback and compares what
 * the server saved with the file's text. Uploads finish on another thread, so results are awaited
 * with idleUntil rather than idle.
 */
package cn.seldenia.legend.auxiliary

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.seldenia.legend.HostActivity
import cn.seldenia.legend.IMAGE
import cn.seldenia.legend.MediaProvider
import cn.seldenia.legend.R
import cn.seldenia.legend.VIDEO
import cn.seldenia.legend.auxiliary.view.FileImageView
import cn.seldenia.legend.auxiliary.view.FileImageViewCallback
import cn.seldenia.legend.auxiliary.view.FileVideoView
import cn.seldenia.legend.auxiliary.view.FileVideoViewCallBack
import cn.seldenia.legend.auxiliary.view_poss.ChargeFragmentFooterViewPanel
import cn.seldenia.legend.auxiliary.view_poss.MyIssueSendViewPanel
import cn.seldenia.legend.deviceFile
import cn.seldenia.legend.hostActivity
import cn.seldenia.legend.idle
import cn.seldenia.legend.idleUntil
import cn.seldenia.legend.panel
import cn.seldenia.legend.pick
import cn.seldenia.legend.server.ServerStandIn
import cn.seldenia.legend.startSdk
import cn.seldenia.legend.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UploadTest {
    private lateinit var server: ServerStandIn
    private lateinit var activity: HostActivity
    private val events = mutableListOf<Any>()

    @Before
    fun setUp() {
        MediaProvider.rows.clear()
        server = startSdk(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        activity = hostActivity()
    }

    private val hostView get() = activity.host.requireView() as ViewGroup

    /**
     * deviceFile writes each file's name as its content, so the saved text shows which device file
     * was sent under the name the view reported.
     */
    private fun uploaded(name: String) = File(server.uploadDir, name).readText()

    @Test
    fun fileImageViewUploadsThePickedImage() {
        MediaProvider.add(IMAGE, deviceFile("a.jpg"), "Camera", "image/jpeg", 1)
        val view = FileImageView(activity).apply {
            attachFragment = activity.host
            setCallBack(object : FileImageViewCallback {
                override fun onShowLoading() { events.add("loading") }
                override fun onResult(names: List<String>) { events.add(names) }
            })
        }
        hostView.addView(view)
        view.findViewById<View>(R.id.july_up_load_img_v1).performClick()
        activity.pick(0)
        // Two events are expected: loading first, then the list of uploaded names.
        idleUntil { events.size == 2 }
        assertEquals("loading", events[0])
        assertEquals("a.jpg", uploaded((events[1] as List<*>).single() as String))
    }

    @Test
    fun fileVideoViewLeavesOutLargeAndNonMp4Videos() {
        // Only ok.mp4, one byte under 100 MiB, is listed. Sizes of 100 MiB and up and the 3gp type
        // are left out, so big.mp4 and clip.3gp need no real file.
        MediaProvider.add(VIDEO, "/sdcard/v/big.mp4", "V", "video/mp4", 3, size = 100L * 1024 * 1024)
        MediaProvider.add(VIDEO, "/sdcard/v/clip.3gp", "V", "video/3gpp", 2)
        MediaProvider.add(VIDEO, deviceFile("ok.mp4"), "V", "video/mp4", 1, size = 100L * 1024 * 1024 - 1)
        val view = FileVideoView(activity).apply {
            attachFragment = activity.host
            setCallBack(object : FileVideoViewCallBack {
                override fun onShowLoading() { events.add("loading") }
                override fun onResult(names: List<String>) { events.add(names) }
            })
        }
        hostView.addView(view)
        view.findViewById<View>(R.id.july_up_load_video_v1).performClick()
        idle()
        assertEquals(1, activity.panel()!!.requireView().findViewById<RecyclerView>(R.id.mMediaGrid).adapter!!.itemCount)
        activity.pick(0)
        idleUntil { events.size == 2 }
        assertEquals("ok.mp4", uploaded((events[1] as List<*>).single() as String))
    }

    private fun slot(position: Int) {
        // A second tap on a slot within a second is ignored as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        hostView.findViewById<RecyclerView>(R.id.mImageLs).tap(position)
        idle()
    }

    @Test
    fun issuePanelFillsReplacesAndRefusesDuplicates() {
        // Dates 10 down to 7 sort the grid as a, b, c, d, so pick position 0 is a, 1 is b and 2 is
        // c.
        listOf("a", "b", "c", "d").forEachIndexed { i, name -> MediaProvider.add(IMAGE, deviceFile("$name.jpg"), "C", "image/jpeg", 10L - i) }
        val panel = MyIssueSendViewPanel(activity, hostView).apply { attachFragment = activity.host }
        idle()
        slot(2); activity.pick(0)          // a fills the first empty slot
        slot(0); activity.pick(1)          // b replaces a
        slot(1); activity.pick(1)          // b again is refused
        // After three picks only b is placed: the duplicate pick of b changed nothing.
        assertEquals(1, panel.getImgSize())
        slot(1); activity.pick(0)
        slot(2); activity.pick(2)
        // The slots now hold b, a and c, the order the upload reports below.
        assertEquals(3, panel.getImgSize())
        slot(0)
        assertNull(activity.panel())       // full: no picker

        var names: List<String>? = null
        panel.uploadImg { names = it }
        idleUntil { names != null }
        assertEquals(listOf("b.jpg", "a.jpg", "c.jpg"), names!!.map { uploaded(it) })

        // With c.jpg removed from the device, the upload reports no names at all, not the two
        // files still present.
        File(activity.filesDir, "c.jpg").delete()
        names = null
        panel.uploadImg { names = it }
        idleUntil { names != null }
        assertEquals(emptyList<String>(), names)

        // Cleared, the panel is as new: three empty slots, and the files placed before may return.
        panel.clear()
        assertEquals(3, hostView.findViewById<RecyclerView>(R.id.mImageLs).adapter!!.itemCount)
        // Position 1 is b and position 0 is a, files placed before the clear; both are accepted
        // again.
        slot(0); activity.pick(1)
        slot(1); activity.pick(0)
        assertEquals(2, panel.getImgSize())
    }

    @Test
    fun chargePanelUploadsItsPictures() {
        MediaProvider.add(IMAGE, deviceFile("a.jpg"), "C", "image/jpeg", 1)
        val panel = ChargeFragmentFooterViewPanel(activity, hostView).apply { attachFragment = activity.host }
        idle()
        slot(2); activity.pick(0)
        assertEquals(1, panel.getImgSize())
        var names: List<String>? = null
        panel.uploadImg { names = it }
        idleUntil { names != null }
        assertEquals("a.jpg", uploaded(names!!.single()))
        panel.clear()
        // Cleared, the charge panel's grid shows 20 slots, against three for the issue panel.
        assertEquals(20, hostView.findViewById<RecyclerView>(R.id.mImageLs).adapter!!.itemCount)
        slot(0); activity.pick(0)
        assertEquals(1, panel.getImgSize())
    }
}
