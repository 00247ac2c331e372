/*
 * Maps each cashier permission to a three-digit string code. The first digit sorts the entries
 * into four blocks, 1xx to 4xx, and the 3xx block skips 310 and 311. Callers can read the code
 * through the public value field or through getValue.
 */
package com.example.bycloudrestaurant.enu;

public enum CashierRoleEnum {
    菜品管理("101"),
    口味管理("102"),
    员工管理("103"),

    会员类型("201"),
    会员新增("202"),
    批量新增("203"),
    会员发卡("204"),
    会员充值("205"),
    积分管理("206"),
    礼品设置("207"),
    会员报表("208"),
    积分转储值("209"),

    结账("301"),
    外卖下单("302"),
    外卖结算("303"),
    外卖退单("304"),
    交班记录("305"),
    退菜("306"),
    单据补打("307"),
    开钱箱("308"),
    反结账("309"),
    赠送管理("312"),
    整单退菜("313"),
    部分退菜("314"),
    其它功能("315"),

    报表中心("401"),
    付款方式("402"),
    交班管理("403"),
    参数设置("404");

    public String value;

    CashierRoleEnum(String value){
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
