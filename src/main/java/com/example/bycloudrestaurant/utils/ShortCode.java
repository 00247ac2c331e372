/*
 * Builds an upper-case short code from a name. For each character, pinyin4j is asked for its
 * toneless readings and the first letter of the first reading is kept. A character with no reading
 * is kept, upper-cased, only if it is a letter or digit.
 */
package com.example.bycloudrestaurant.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Memory code of a name: the upper-case pinyin initial of each Chinese character; letters and
 * digits are kept, other characters dropped.
 */
public class ShortCode {

	public static String getPinym(String name) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		for (char c : name.toCharArray()) {
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyins != null && pinyins.length > 0) {
				// Only the first reading counts, so a character with several pronunciations always
				// yields the initial of its first listed one.
				sb.append(pinyins[0].charAt(0));
			} else if (Character.isLetterOrDigit(c)) {
				sb.append(Character.toUpperCase(c));
			}
		}
		return sb.toString();
	}
}
