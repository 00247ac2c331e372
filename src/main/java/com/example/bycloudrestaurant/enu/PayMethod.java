/*
 * Payment channels mapped to the string codes 1, 3, 4 and 5.
 */
package com.example.bycloudrestaurant.enu;

public enum PayMethod {
	
	支付宝("1"),
	微信("3"),
	百付宝("4"),
	京东("5");

	String value;
	
	PayMethod(String value){
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
