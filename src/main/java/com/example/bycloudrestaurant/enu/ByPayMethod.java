/*
 * Plain int constants rather than an enum, so callers pass and compare raw numbers.
 */
package com.example.bycloudrestaurant.enu;

public class ByPayMethod {

	// 现金
	public static final int CASH = 1;
	// 拒单
	public static final int REJECT = 2;
	
}
