/*
 * Opens, detects and closes a secondary-screen window. openDual returns null unless the DUAL_TYPE
 * preference is not "0", more than one display exists and the caller passes no existing instance.
 * Otherwise it shows a new DualDisplay on the last listed display and returns it. The caller keeps
 * that reference and later hands it to closeDual.
 */
package com.example.bycloudrestaurant.dualscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

public class DualDisplayUtils {
	public static void showMsg(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 获取副屏
	 */
	public static DualDisplay openDual(Activity ctx, DualDisplay mMinorDisplay) {
		try {
			// A missing preference defaults to "0", so the second screen stays off until DUAL_TYPE
			// is set to another value.
			String flag = SharedPreferencesUtil.getString("DUAL_TYPE", "0");
			if("0".equals(flag)){
				return null;
			}
			DisplayManager mDisplayManager = (DisplayManager) ctx
					.getSystemService(Context.DISPLAY_SERVICE);
			Display[] displays = mDisplayManager.getDisplays();
			if (checkDual(ctx) && mMinorDisplay == null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
						&& !Settings.canDrawOverlays(ctx)) {

					Intent intent = new Intent(
							Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
							Uri.parse("package:" + ctx.getPackageName()));

					// The permission screen opens asynchronously with request code 10, and the
					// code goes on to create the window in this same call without waiting for the
					// result.
					ctx.startActivityForResult(intent, 10);
				}
				// The last entry returned by getDisplays is taken as the secondary screen.
				final DualDisplay mDualDisplay = new DualDisplay(ctx, displays[displays.length - 1]);
				// From Android 11 a presentation's window must keep the presentation type it was made for.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
					mDualDisplay.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				}
				mDualDisplay.show();
				return mDualDisplay;
			}
		} catch (Exception e) {
			// Any exception is printed and null is returned, so callers see no error.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * True only when DisplayManager reports more than one display, and false on any exception.
	 */
	public static boolean checkDual(Context ctx) {
		try {
			DisplayManager mDisplayManager = (DisplayManager) ctx
					.getSystemService(Context.DISPLAY_SERVICE);
			Display[] displays = mDisplayManager.getDisplays();
			if (displays.length > 1) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 关闭副屏
	 */
	public static void closeDual(DualDisplay mMinorDisplay) {
		if(mMinorDisplay != null){
			mMinorDisplay.cancel();
		}
	}
}
