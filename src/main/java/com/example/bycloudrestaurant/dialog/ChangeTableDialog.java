/*
 * A dialog subclass that only runs BaseDialog's creation step and sets no layout, views or
 * handlers of its own.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;

public class ChangeTableDialog extends BaseDialog {

    public ChangeTableDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
