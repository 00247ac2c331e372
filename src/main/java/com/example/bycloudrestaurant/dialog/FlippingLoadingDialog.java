package com.example.bycloudrestaurant.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.widget.FlippingImageView;

/**
 * Small loading dialog: a flipping icon above a line of text. The back key and outside taps do not
 * close it; the owner dismisses it when its work ends.
 */
public class FlippingLoadingDialog extends Dialog {

    private FlippingImageView fiv_loading_icon;
    private TextView tv_loading_text;

    public FlippingLoadingDialog(Context context, String text) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.flipping_loading_dialog);
        fiv_loading_icon = (FlippingImageView) findViewById(R.id.fiv_loading_icon);
        tv_loading_text = (TextView) findViewById(R.id.tv_loading_text);
        tv_loading_text.setText(text);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setText(String text) {
        tv_loading_text.setText(text);
    }

    @Override
    public void show() {
        super.show();
        fiv_loading_icon.startAnimation();
    }
}
