/*
 * Turns an erase-change setting into the amount to knock off a bill: it picks one EraseAmountUtils
 * method by mode and range, subtracts its result from the original amount and rounds the
 * difference to two places.
 */
package com.example.bycloudrestaurant.utils;

public class GetEraseAmountUtils {
/**
 * AmountUtils
 * @param handleType  抹零的类型，1，抹去零头，2，四舍五入，3，直接向上取整
 * @param type  抹零的范围,1,角,2,圆,3,十
 * @param amount 原金额
 * @return 返回抹零的金额，比如，12.45返回0.05就是要抹去的金额
 */
	public static double getAmount(String handleType, String type, double amount) {
       double handleAmount = 0;
		// A blank or "0" mode, or an unknown mode or range, leaves the result at 0.
		if(StringUtils.isNotBlank(handleType)&&!"0".equals(handleType)){
			if ("1".equals(handleType)) {
				if(StringUtils.isNotBlank(type)){
					if("1".equals(type)){
						String formatHorn = EraseAmountUtils.getFormatHorn(amount);
                        //12.45-12.4=0.05
                         handleAmount = amount - Double.valueOf(formatHorn);
					}else if("2".equals(type)){
						String formatYuan = EraseAmountUtils.getFormatYuan(amount);
                        handleAmount = amount - Double.valueOf(formatYuan);
					}else if("3".equals(type)){
						String formatDecade = EraseAmountUtils.getFormatDecade(amount);
                        handleAmount = amount - Double.valueOf(formatDecade);
					}
				}
			}else if ("2".equals(handleType)) {
				if(StringUtils.isNotBlank(type)){
					if("1".equals(type)){
						String formatHorn = EraseAmountUtils.getRoundHorn(amount);
						handleAmount = amount - Double.valueOf(formatHorn);
					}else if("2".equals(type)){
						// In round mode at yuan level, 12.6 keeps "13", so the result is -0.4.
						String formatYuan = EraseAmountUtils.getRoundYuan(amount);
						handleAmount = amount - Double.valueOf(formatYuan);
					}else if("3".equals(type)){
						String formatDecade = EraseAmountUtils.getRoundDecade(amount);
						handleAmount = amount - Double.valueOf(formatDecade);
					}
				}
			}else if ("3".equals(handleType)) {
				// Rounding up can give a negative result: 12.45 at jiao level gives 12.45 - 12.5 =
				// -0.05.
				if(StringUtils.isNotBlank(type)){
					if("1".equals(type)){
						String formatHorn = EraseAmountUtils.getCeilHorn(amount);
						handleAmount = amount - Double.valueOf(formatHorn);
					}else if("2".equals(type)){
						String formatYuan = EraseAmountUtils.getCeilYuan(amount);
						handleAmount = amount - Double.valueOf(formatYuan);
					}else if("3".equals(type)){
						String formatDecade = EraseAmountUtils.getCeilDecade(amount);
						handleAmount = amount - Double.valueOf(formatDecade);
					}
				}
			}

		}
		// Rounding to two places absorbs double subtraction error: 12.45 - 12.4 evaluates to about
		// 0.0499999999999989 and is returned as 0.05.
		LogUtils.v("........抹零的金额.........."+GetNorNum.getNormalAmount(handleAmount,2));
		return GetNorNum.getNormalAmount(handleAmount,2);
	}
}
