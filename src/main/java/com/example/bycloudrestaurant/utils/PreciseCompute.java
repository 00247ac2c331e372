package com.example.bycloudrestaurant.utils;

import java.math.BigDecimal;

public class PreciseCompute {

	/**
	 * Rounds half up to scale decimals.
	 */
	public static double round(double v, int scale) {
		return GetNorNum.getNormalAmount(v, scale);
	}

	/**
	 * Parses the value's text with any thousands commas removed.
	 */
	public static BigDecimal formatComma2BigDecimal(Object obj) {
		return new BigDecimal(String.valueOf(obj).replace(",", ""));
	}
}
