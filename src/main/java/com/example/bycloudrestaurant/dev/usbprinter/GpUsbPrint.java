/*
 * Only stores the Context given at construction and has no other behavior.
 */
package com.example.bycloudrestaurant.dev.usbprinter;

import android.content.Context;

public class GpUsbPrint {
    private Context mContext;
    public GpUsbPrint(Context mContext) {
        this.mContext=mContext;
    }
}
