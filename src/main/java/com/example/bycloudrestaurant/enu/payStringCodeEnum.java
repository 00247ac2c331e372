/*
 * Two-digit string codes from 00 to 11. Codes 01, 02, 04, 05 and 06 match PayCodeEnum, but 09 and
 * 11 name different methods there.
 */
package com.example.bycloudrestaurant.enu;

public enum payStringCodeEnum {

	Initial("00"), Cash("01"), ValueCard("02"), BankCard("04"), WeChatPay("05"), AliPay(
			"06"), CashChange("07"), CashReturn("08"), BankCardReturn("09"), AliPayReturn(
			"10"), WeChatPayReturn("11");

	String val;

	payStringCodeEnum(String val) {
		this.val = val;
	}

	public String getVal() {
		return val;
	}

}
