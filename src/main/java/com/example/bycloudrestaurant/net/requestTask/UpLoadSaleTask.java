/*
 * Declares an asynchronous task whose background step does nothing and returns null.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.example.bycloudrestaurant.base.MyAsyncTask;

public class UpLoadSaleTask extends MyAsyncTask {
    @Override
    protected Object doInBackground(Object[] params) {
        return null;
    }
}
