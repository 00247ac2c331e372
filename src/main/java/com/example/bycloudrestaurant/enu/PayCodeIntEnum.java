/*
 * Integer payment codes from 1 to 7, one per constant, read through getVal or val.
 */
package com.example.bycloudrestaurant.enu;

public enum PayCodeIntEnum {
	
	CashInt(1), ValueCardInt(2), ValueDEC(3), BankCardInt(4), WeChatPayInt(5), AliPayInt(
			6), DecInt(7);

	public int val;

	private PayCodeIntEnum(int val) {
		this.val = val;
	}

	public int getVal() {
		return val;
	}
}
