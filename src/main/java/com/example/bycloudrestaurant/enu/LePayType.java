/*
 * Maps three payment channels to short string codes, read through getValue.
 */
package com.example.bycloudrestaurant.enu;

public enum LePayType {
	微信("WXZF"), 
	支付宝("ZFBZF"),
	QQ支付("QQZF");

	private String value;

	LePayType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
