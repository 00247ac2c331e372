/*
 * Three promotion scopes mapped to the string codes ALL, Y and N.
 */
package com.example.bycloudrestaurant.enu;

public enum PromotionEnum {
	全部("ALL"),
	会员("Y"),
	非会员("N");
	
	String value;
	
	PromotionEnum(String value){
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
