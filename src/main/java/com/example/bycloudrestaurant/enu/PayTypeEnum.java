/*
 * Integer payment codes from 0 to 11; constants shared with PayCodeEnum carry the same numbers as
 * its strings.
 */
package com.example.bycloudrestaurant.enu;

public enum PayTypeEnum {
	
	Initial(0),
	Cash(1),
	ValueCard(2),
	ReduceMoney(3),
	BankCard(4),
	WeChatPay(5),
	AliPay(6),
	HandleMoney(7),
	PointExch(8),
	ToInterPay(9),
	AliPayReturn(10),
	GiftPay(11);
	
	int val;
	
	PayTypeEnum(int val){
		this.val = val;
	}

	public int getVal() {
		return val;
	}
}
