/*
 * Rounds a double to a given number of decimal places via BigDecimal: half-up, toward positive
 * infinity, or toward zero.
 */
package com.example.bycloudrestaurant.utils;

import java.math.BigDecimal;

public class GetNorNum {

/**
 * 保留两位小数的方法*/
 public static double getNormalAmount(double amount,int num){
 	// The shortest decimal form of the double is used, so 2.675 rounds to 2.68.
 	BigDecimal bdAmount= BigDecimal.valueOf(amount);
 	return bdAmount.setScale(num, BigDecimal.ROUND_HALF_UP).doubleValue();
 	}

	public static double getNormalAmountCeiling(double amount, int num) {
		BigDecimal bdAmount= BigDecimal.valueOf(amount);
		// CEILING rounds toward positive infinity, so -1.239 gives -1.23 and 1.231 gives 1.24.
		return bdAmount.setScale(num, BigDecimal.ROUND_CEILING).doubleValue();
	}

	public static double getNormalAmountDown(double amount, int num) {
		BigDecimal bdAmount= BigDecimal.valueOf(amount);
		return bdAmount.setScale(num, BigDecimal.ROUND_DOWN).doubleValue();
	}
}
