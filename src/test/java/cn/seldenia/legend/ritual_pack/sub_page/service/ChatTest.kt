/*
 * Tests the customer service message list in ServiceV2Fragment. The server answers
 * ExtraApi.SERVICE_LIST with eight messages of types 1 to 8, and each row must use its type as its
 * view type and open the matching copy action or popup. findViewHolderForAdapterPosition gives
 * null for a row that is not laid out, and the 3000dp-tall screen is expected to lay out all eight
 * at once. message() pads content with spaces, and the title checks show that the padding is
 * trimmed.
 */
package cn.seldenia.legend.ritual_pack.sub_page.service

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.seldenia.legend.R
import cn.seldenia.legend.helpers.ExtraApi
import cn.seldenia.legend.hostActivity
import cn.seldenia.legend.idle
import cn.seldenia.legend.idleUntil
import cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.pop.ImgPreviewPop
import cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.pop.ServiceMoreMsgPop
import cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.pop.VideoViewPop
import cn.seldenia.legend.startSdk
import com.blankj.utilcode.util.ClipboardUtils
import com.lxj.xpopup.core.BasePopupView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class ChatTest {
    /**
     * For type 3 this gives dateStr 10:03, questionId q3 and video path v3.mp4.
     */
    private fun message(type: Int, content: String) = mapOf(
        "msgType" to type, "content" to " $content ", "title" to "", "serviceNick" to "Lin",
        "dateStr" to "10:0$type", "questionId" to "q$type", "video" to "http://127.0.0.1:1/v$type.mp4"
    )

    @Test
    fun eachKindIsShownByItsProviderAndOpensItsPopup() {
        val server = startSdk()
        server.answer(ExtraApi.SERVICE_LIST, (1..8).map { message(it, "text $it") })
        val activity = hostActivity()
        activity.host.start(ServiceV2Fragment.newInstance())
        // The lookup allows null until the fragment's list exists, and the loop stops once the
        // adapter holds all eight messages.
        idleUntil { activity.findViewById<RecyclerView?>(R.id.mMsgList)?.adapter?.itemCount == 8 }
        val list = activity.findViewById<RecyclerView>(R.id.mMsgList)
        idle()
        val rows = (0 until 8).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        // Each view type equals its msgType, in the order the server sent.
        assertEquals((1..8).toList(), (0 until 8).map { list.adapter!!.getItemViewType(it) })
        assertEquals("text 1", rows[0].findViewById<TextView>(R.id.mTitle).text.toString())
        assertEquals("text 6", rows[5].findViewById<TextView>(R.id.mTitle).text.toString())
        assertEquals("text 5", rows[4].findViewById<TextView>(R.id.mTitle).text.toString())

        // Tapping a title copies the trimmed text and shows the toast "Copied".
        rows[0].findViewById<TextView>(R.id.mTitle).performClick()
        assertEquals("text 1", ClipboardUtils.getText().toString())
        assertEquals("Copied", ShadowToast.getTextOfLatestToast())

        // The popup is expected to be the first child of the latest dialog's content view, which
        // is where it is read from after the click and idle.
        fun popup(row: Int, id: Int): BasePopupView {
            rows[row].findViewById<android.view.View>(id).performClick()
            idle()
            return (ShadowDialog.getLatestDialog().findViewById<android.view.View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0) as BasePopupView
        }
        // For type 2 the image url is the trimmed content.
        assertEquals("text 2", (popup(1, R.id.mImg) as ImgPreviewPop).imgUrl)
        // Types 4 and 8 both open a video popup carrying their own video field.
        assertEquals("http://127.0.0.1:1/v4.mp4", (popup(3, R.id.mVideo) as VideoViewPop).mVideoPath)
        assertEquals("http://127.0.0.1:1/v8.mp4", (popup(7, R.id.mVideo) as VideoViewPop).mVideoPath)

        // The answer is replaced before the popup opens, so the details it fetches come back as
        // "the answer".
        server.answer(ExtraApi.SERVICE_LIST, listOf(message(1, "the answer")))
        val more = popup(4, R.id.mPopTv) as ServiceMoreMsgPop
        assertEquals("q5", more.questionId)
        idleUntil { more.findViewById<TextView>(R.id.mDetails).text.toString() == "the answer" }
        // The last request must carry questionId q5, taken from row 5's message.
        assertTrue(server.requests.last().second["questionId"] == "q5")
    }
}
