package com.example.bycloudrestaurant.dialog;

import android.content.Context;

/**
 * Cancelable dialog with no content view or handlers of its own.
 */
public class AddPackageDetailsDialog extends BaseDialog {

	public AddPackageDetailsDialog(Context context) {
		super(context);
		this.setCancelable(true);
	}
}
