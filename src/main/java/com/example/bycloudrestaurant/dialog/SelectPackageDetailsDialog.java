/*
 * An empty BaseDialog subclass that only passes its context to the parent.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;

public class SelectPackageDetailsDialog extends BaseDialog
{

    public SelectPackageDetailsDialog(Context context)
    {
        super(context);
    }
}
