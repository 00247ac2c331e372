// Stand-in for the qqtheme AndroidPicker library's cn.qqtheme.framework.util.StorageUtils.
package cn.qqtheme.framework.util;

import android.os.Environment;

public class StorageUtils {

	public static String getExternalRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
