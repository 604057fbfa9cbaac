/*
 * Tests KKUtil's device id, country code, phone number and crash text helpers, as well as
 * HttpImpl's channel flags. setUp clears the uuid cached in AuthInfo so that each test's first
 * getUUID call has none to reuse. ANDROID_ID is written into Robolectric's secure settings before
 * an id is made.
 */
package cn.seldenia.legend.helpers

import android.provider.Settings
import cn.seldenia.legend.htool.helpers.KKPreference
import cn.seldenia.legend.htool.htool_model.AuthInfo
import cn.seldenia.legend.startSdk
import com.blankj.utilcode.util.LanguageUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class KKUtilTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        startSdk()
        AuthInfo.setUuid("")
    }

    @Test
    fun uuidIsKeptOnceMade() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "abc")
        val uuid = KKUtil.getUUID(app)
        // Changing ANDROID_ID leaves the id unchanged because the value in AuthInfo is reused;
        // only clearing that value makes getUUID build a different one.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "other")
        assertEquals(uuid, KKUtil.getUUID(app))
        AuthInfo.setUuid("")
        assertNotEquals(uuid, KKUtil.getUUID(app))
    }

    @Test
    fun withoutDeviceIdsTheRandomIdIsKeptPerGame() {
        // With ANDROID_ID equal to NORMAL_ANDROID_ID, the id is expected in the app profile under
        // gameUUID.txt-1001, and it is read back from there once AuthInfo is cleared.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, KKUtil.NORMAL_ANDROID_ID)
        val uuid = KKUtil.getUUID(app)
        assertEquals(uuid, KKPreference.getInstance().getCustomAppProfile("gameUUID.txt-1001"))
        AuthInfo.setUuid("")
        assertEquals(uuid, KKUtil.getUUID(app))
    }

    @Test
    fun countryCodeMobileAndCrashText() {
        LanguageUtils.applyLanguage(Locale.CHINA)
        val country = KKUtil.createCurrentCountryCode()
        assertEquals("+86" to "CN", country.code to country.locale)
        // 13812345678 passes and 12812345678, which differs only in the second digit, fails.
        assertTrue(KKUtil.checkMobile("13812345678"))
        assertFalse(KKUtil.checkMobile("12812345678"))
        KKUtil.saveClash("first")
        KKUtil.saveClash("second")
        // getClashInfo gives exactly "second", so each save replaces the earlier text rather than
        // appending to it.
        assertEquals("second", KKUtil.getClashInfo())
    }

    @Test
    fun channelChecks() {
        // The test build is expected to report the Google channel and not the Android one.
        assertTrue(HttpImpl.getInstance().isGoogleChanel)
        assertFalse(HttpImpl.getInstance().isAndroidChanel)
    }
}
