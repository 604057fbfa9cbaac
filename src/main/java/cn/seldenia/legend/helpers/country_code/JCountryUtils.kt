/*
 * Turns a locale's region into a dialing prefix using libphonenumber's region table.
 */
package cn.seldenia.legend.helpers.country_code

import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale

object JCountryUtils {
    /** The calling code of the locale's region, such as "+86"; "" for a region without one. */
    @JvmStatic
    fun getCountryCodeByLanguage(locale: Locale): String {
        val code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(locale.country)
        // libphonenumber returns 0 for an unknown region, which includes a locale whose country is
        // empty.
        return if (code == 0) "" else "+$code"
    }
}
