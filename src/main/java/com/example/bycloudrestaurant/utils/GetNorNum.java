package com.example.bycloudrestaurant.utils;

import java.math.BigDecimal;

public class GetNorNum {

/**
 * 保留两位小数的方法*/
 public static double getNormalAmount(double amount,int num){
 	// The exact binary value is kept, so 2.675, stored slightly below, rounds to 2.67.
 	BigDecimal bdAmount= new BigDecimal(amount);
 	return bdAmount.setScale(num, BigDecimal.ROUND_HALF_UP).doubleValue();
 	}

	public static double getNormalAmountCeiling(double amount, int num) {
		BigDecimal bdAmount= new BigDecimal(amount);
		// Ceiling moves toward positive infinity: 1.231 gives 1.24. Down moves toward zero: 1.231
		// gives 1.23.
		return bdAmount.setScale(num, BigDecimal.ROUND_CEILING).doubleValue();
	}

	public static double getNormalAmountDown(double amount, int num) {
		BigDecimal bdAmount= new BigDecimal(amount);
		return bdAmount.setScale(num, BigDecimal.ROUND_DOWN).doubleValue();
	}
}
