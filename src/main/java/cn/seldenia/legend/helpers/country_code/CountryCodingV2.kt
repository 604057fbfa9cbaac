package cn.seldenia.legend.helpers.country_code

/**
 * A country with its calling code, as a phone-number field offers it.
 */
data class CountryCodingV2(
    val code: String,
    val locale: String,
    val nameEn: String,
    val name: String,
    val pinyin: String,
    val firstLetter: String,
    val flag: Any?
)
