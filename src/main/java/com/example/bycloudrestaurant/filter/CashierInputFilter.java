/*
 * Limits typed text to an amount made of digits and one decimal point, with at most two decimals,
 * no leading point, no digit after a lone 0, and an integer part no larger than Integer.MAX_VALUE.
 * Returning "" drops the new input, and returning the replaced range of dest keeps the old text.
 */
package com.example.bycloudrestaurant.filter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {
	Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

	private static final String POINTER = ".";
	private static final String ZERO = "0";
	private static final int POINTER_LENGTH = 2;
	private static final int MAX_VALUE = Integer.MAX_VALUE;

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {

		// 将要输入的内容
		String sourceText = source.toString();
		// 已经输入的内容
		String destText = dest.toString();

		// 不做限制 删除操作
		if (TextUtils.isEmpty(sourceText)) {
			return "";
		}
		Matcher matcher = mPattern.matcher(source);

		// 已经输入小数点的情况下，只能输入数字
		if (destText.contains(POINTER)) {
			if (!matcher.matches()) {
				return "";
			} else {

				if (POINTER.equals(source.toString())) { // 只能输入一个小数点
					return "";
				}
				// 小数点后最多两位
				int index = destText.indexOf(POINTER);

				// For example, with dest "12.34" and the cursor at the end, dend 5 minus index 2
				// is 3, so the digit is refused and the field stays as it is.
				if (dend - index > POINTER_LENGTH) {
					return dest.subSequence(dstart, dend);
				}
			}
		} else {
			if (!matcher.matches()) {
				return "";
			} else {
				// 第一位不能输入小数点
				if (POINTER.equals(source.toString())
						&& TextUtils.isEmpty(destText)) {
					return "";
				}
				// 第一位不能输入0开头的
				if (!POINTER.equals(source.toString())
						&& ZERO.equals(destText)) {
					return "";
				}
			}
		}

		// 整数部分不能超过最大值
		if (!"-".equals(destText)
				&& !"-".equals(sourceText)
				&& (destText + sourceText).indexOf(POINTER) == (destText + sourceText).lastIndexOf(POINTER)
				&& (Double.parseDouble(destText + sourceText) > MAX_VALUE)) {
			return dest.subSequence(dstart, dend);
		}

		// For a plain insertion dstart equals dend, so this is just the new text.
		return dest.subSequence(dstart, dend) + sourceText;
	}
}
