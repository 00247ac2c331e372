/*
 * Two-digit string codes, one per payment method; no constant uses 03, 07, 08 or 10.
 */
package com.example.bycloudrestaurant.enu;

public enum PayCodeEnum {

	Cash("01"), ValueCard("02"), BankCard("04"), WeChatPay("05"), AliPay("06"), ToInterPay(
			"09"), GiftPay("11");

	public String val;

	private PayCodeEnum(String val) {
		this.val = val;
	}

	public String getVal() {
		return val;
	}
}
