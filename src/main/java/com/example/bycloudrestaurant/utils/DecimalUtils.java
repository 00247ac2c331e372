/*
 * Percentage and integer-power helpers built on PreciseCompute.
 */
package com.example.bycloudrestaurant.utils;

import java.math.BigDecimal;

public class DecimalUtils extends PreciseCompute{

	public static double getPercent(double price, int persent) {
		BigDecimal b1 = new BigDecimal(price);
		BigDecimal b2 = new BigDecimal(persent);
		BigDecimal b3 = new BigDecimal(100);
		// Dividing by 100 always terminates, so divide needs no rounding mode; 12.5 at 30 percent
		// gives 3.75 before the inherited round to 2 places.
		return round(b1.multiply(b2).divide(b3).doubleValue(), 2);
	}

	public static int getNumberPow(int val, int mi) {
		return (int)Math.pow(val, mi);
	}

}
