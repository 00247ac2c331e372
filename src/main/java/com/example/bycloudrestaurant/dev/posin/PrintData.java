/*
 * Prints through the posin library's Printer and fires its CashDrawer. printData opens a new
 * Printer for each call and writes every byte array in order only if the printer reports ready. It
 * checks readiness again after writing and closes the printer in finally, showing a toast on
 * failure after writing starts. The cash drawer is kept in a static field and created on first use
 * by openKickOutCashDrawer.
 */
package com.example.bycloudrestaurant.dev.posin;

import android.content.Context;

import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.posin.device.CashDrawer;
import com.posin.device.Printer;

import java.util.List;

public class PrintData {
	/**
	 * These are the only way values openKickOutCashDrawer acts on; any other value returns false
	 * without touching the drawer.
	 */
	public static final int PIN2 = 2;
	public static final int PIN5 = 5;

	static CashDrawer mCashDrawer;

	/**
	 * 打印
	 *
	 * @param data ，发送的数据
	 */
	public static boolean printData(Context c, List<byte[]> data) {
		Printer prn = null;

		System.out.println("+++++++++++++++++++++++++++++++++++++++++");
		System.out.println("");
		System.out.println("+++++++++++++++++++++++++++++++++++++++++");

		try {
			prn = Printer.newInstance();

			// If the printer is not ready, this returns false without a toast, and finally still
			// closes the printer.
			if (prn.ready()) {
				for (int i = 0; i < data.size(); i++) {
					byte[] bData = data.get(i);
					prn.getOutputStream().write(bData);
				}
			} else {// 打印机未就绪
				return false;
			}

			// Readiness after writing is taken as success. Otherwise the user is shown a toast and
			// false is returned.
			if (prn.ready()) {
				// 不做任何事情，即打印完成
			} else {
				BaseActivity.showToastMsg(c, "");
				return false;
			}

		} catch (Throwable e) {
			e.printStackTrace();
			LogUtils.i("" + e.getMessage());
			DLLog.i("", e.getMessage());
			BaseActivity.showToastMsg(c, "");
			return false;
		} finally {
			if (prn != null) {
				prn.close();
			}

		}
		return true;
	}

	public static void initCashDrawer() {
		try {
			// On failure mCashDrawer stays null, so every later openKickOutCashDrawer call tries
			// again.
			mCashDrawer = CashDrawer.newInstance();
		} catch (Throwable e) {
			e.printStackTrace();
			LogUtils.i("" + e.getMessage());
			DLLog.i("", e.getMessage());
		}
	}

	public static boolean openKickOutCashDrawer(final int way) {
		boolean ret = false;
		if (mCashDrawer == null) {
			initCashDrawer();
		}
		// If init failed, calling the null mCashDrawer throws NullPointerException. The catch
		// turns that into false.
		try {
			if (PIN2 == way) {
				mCashDrawer.kickOutPin2(100);
				ret = true;
			} else if (PIN5 == way) {
				mCashDrawer.kickOutPin5(100);
				ret = true;
			}

		} catch (Throwable e) {
			e.printStackTrace();
			LogUtils.i("" + e.getMessage());
			DLLog.i("", e.getMessage());
			ret = false;
		}
		return ret;
	}
}
