package com.example.bycloudrestaurant.utils;

import com.example.bycloudrestaurant.bean.BillOrder;

import java.util.List;

/**
 * Bill totals summed over the ordered lines, rounded to 2 decimals.
 */
public class getAmountUtils {

	/** 总金额: the gross of each line as the sale's detail rows write it (a gift its gift value) */
	public static double getAmount(List<BillOrder> list) {
		double sum = 0;
		if (list != null) {
			for (BillOrder order : list) {
				sum += order.presentflag == 1 ? order.presentAmount : GetNorNum.getNormalAmount(order.num * order.goods.sourprice, 2);
			}
		}
		return GetNorNum.getNormalAmount(sum, 2);
	}

	/** 减免金额 */
	public static double getDscAmt(List<BillOrder> list) {
		double sum = 0;
		if (list != null) {
			for (BillOrder order : list) {
				sum += order.disAmount;
			}
		}
		return GetNorNum.getNormalAmount(sum, 2);
	}

	/** 抹零等其他金额 */
	public static double getOtherAmt(List<BillOrder> list) {
		double sum = 0;
		if (list != null) {
			for (BillOrder order : list) {
				sum += order.otherAmount;
			}
		}
		return GetNorNum.getNormalAmount(sum, 2);
	}

	/** 加收金额 */
	public static double getAddAmt(List<BillOrder> list) {
		double sum = 0;
		if (list != null) {
			for (BillOrder order : list) {
				sum += order.addAmount;
			}
		}
		return GetNorNum.getNormalAmount(sum, 2);
	}

	/** 赠送金额 */
	public static double getPresentAmt(List<BillOrder> list) {
		double sum = 0;
		if (list != null) {
			for (BillOrder order : list) {
				sum += order.presentAmount;
			}
		}
		return GetNorNum.getNormalAmount(sum, 2);
	}
}
