/*
 * Turns Chinese characters into lowercase pinyin without tones through pinyin4j, either as whole
 * syllables or as first letters, and keeps every other character as it is.
 */
package com.module.wifinear.util

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType

/**
 * 汉字转拼音, 非汉字原样保留
 */
class TextPinyinUtil {

    /**
     * Lowercase, no tone marks, and ü written as v, e.g. 绿 gives lv.
     */
    private val format = HanyuPinyinOutputFormat().apply {
        caseType = HanyuPinyinCaseType.LOWERCASE
        toneType = HanyuPinyinToneType.WITHOUT_TONE
        vCharType = HanyuPinyinVCharType.WITH_V
    }

    /** 全拼, 如 "咖啡" -> "kafei" */
    fun getPinyin(text: String): String {
        val sb = StringBuilder()
        for (c in text) {
            // Syllables are joined with no separators, and a mix keeps its other characters in
            // place, e.g. "A咖" gives "Aka".
            sb.append(toPinyin(c) ?: c.toString())
        }
        return sb.toString()
    }

    /** 首字母, 如 "星巴克咖啡" -> "xbkkf" */
    fun getPinyinFirst(text: String): String {
        val sb = StringBuilder()
        for (c in text) {
            // One letter per Chinese character, and the character itself otherwise, so the output
            // has the input's length.
            sb.append(toPinyin(c)?.first() ?: c)
        }
        return sb.toString()
    }

    private fun toPinyin(c: Char): String? {
        // A character with several readings returns them all and the first is taken, so the
        // surrounding words are not considered; a character that is not Chinese gives null, which
        // the callers replace with the character itself.
        return PinyinHelper.toHanyuPinyinStringArray(c, format)?.firstOrNull()
    }
}
