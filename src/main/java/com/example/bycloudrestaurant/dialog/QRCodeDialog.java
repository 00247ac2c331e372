/*
 * Shows a payment QR code bitmap with Alipay or WeChat captions, and reports cancellation through
 * a callback. The constructor stores the bitmap, the pay type and the callback. onCreate inflates
 * the layout, binds the views, and then setContent draws the code and picks the text, colour and
 * icon for the pay type. Overriding cancel() sends the callback after the platform cancel runs.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;

/**
 * 二维码支付Dialog
 */

public class QRCodeDialog extends BaseDialog {


    private final Context context;
    private Bitmap bitmap;
    private TextView titleTextView;
    private TextView paytypeSmallTextView;
    private TextView paytypeBigTextView;
    private ImageView qrcodeImageView;
    private ImageView paytypeImageView;
    private final CancelInter inter;
    /**
     * A value of 1 selects the Alipay look; any other value, including 0, selects WeChat.
     */
    private int paytype;

    /**
     * The bitmap is only stored here and is drawn in setContent once the views exist; inter is
     * called on every cancel without a null check, so it must be supplied.
     */
    public QRCodeDialog(Context context, Bitmap bitmap, int paytype, CancelInter inter) {
        super(context);
        this.context = context;
        this.bitmap = bitmap;
        this.inter = inter;
        this.paytype = paytype;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qrcode);
        initViews();
        setContent();
    }

    /*
    * 设置二维码的支付模式
    * paytype: 1 支付宝，其他 微信
    * */
    private void setContent() {
        // The QR image is set as the view's background rather than its source, so it is scaled to
        // the view's bounds.
        Drawable da = new BitmapDrawable(this.bitmap);
        qrcodeImageView.setBackground(da);

        if (this.paytype == 1) {
            titleTextView.setText("欢迎使用支付宝");
            paytypeSmallTextView.setText("支付宝二维码");
            paytypeSmallTextView.setTextColor(context.getResources().getColor(R.color.ali_blue));
            paytypeBigTextView.setText("支付宝扫码，向我付款");
            paytypeImageView.setBackgroundResource(R.drawable.ali_img_shape);

        } else {
            titleTextView.setText("欢迎使用微信支付");
            paytypeSmallTextView.setText("微信二维码");
            paytypeSmallTextView.setTextColor(context.getResources().getColor(R.color.wechat_green));
            paytypeBigTextView.setText("微信扫码，向我付款");
            paytypeImageView.setBackgroundResource(R.drawable.wechat_shape);
        }
    }

    private void initViews() {
        titleTextView = (TextView) findViewById(R.id.titleTextView);
        paytypeSmallTextView = (TextView) findViewById(R.id.paytypeSmallTextView);
        paytypeBigTextView = (TextView) findViewById(R.id.paytypeBigTextView);
        qrcodeImageView = (ImageView) findViewById(R.id.qrcodeImageView);
        paytypeImageView = (ImageView) findViewById(R.id.paytypeImageView);

    }

    /*
    * 取消二维码支付
    * */
    @Override
    public void cancel() {
        // The callback runs only on the cancel path, such as back press or Dialog.cancel(),
        // because a plain dismiss() does not go through cancel() on Android.
        super.cancel();
        inter.cancel();
    }

    public interface CancelInter {
        void cancel();
    }
}
