/*
 * Pays part of a bill with member points. The user looks up a member from the text typed into the
 * input field, then enters how many points to exchange. A watcher on the points field recalculates
 * the deduction whenever the text changes, using the rate from the pay-way bean. Confirming sends
 * a negative point change for the bill, and only after the server accepts it passes the deduction
 * amount to the caller's PayInterface and closes the dialog.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.MemberInfoBean;
import com.example.bycloudrestaurant.bean.PayWayBean;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.net.requestTask.ChangeMemPointTask;
import com.example.bycloudrestaurant.net.requestTask.QueryMemberTask;
import com.example.bycloudrestaurant.utils.CheckClickToFastUtil;
import com.example.bycloudrestaurant.utils.GetNorNum;
import com.example.bycloudrestaurant.utils.StringUtils;

public class MemberPointPayDialog extends BaseDialog implements IUi,View.OnClickListener {
    private EditText inputEditText, memberCodeEditText, memberNameEditText, memberMobileEditText, memberPointEditText, exPointEditText, deductEditText;
    private Button queryButton, sureButton, cancelButton;
    private ImageView delete_img;
    private Context context;
    /**
     * Null until a query returns a member, and reset to null if a query result is null; the
     * watcher and sureExPoint both depend on it.
     */
    private MemberInfoBean memberBean = null;
    /**
     * cPoint points are worth cAmt money; both must be above zero for any deduction to be
     * calculated.
     */
    private double cPoint = 0, cAmt = 0;
    private String billno;
    private PayWayBean payBean;
    private PayInterface inter;

    public MemberPointPayDialog(Context context,String billno,PayWayBean payBean,PayInterface inter) {
        super(context);
        setCancelable(false);
        this.context = context;
        this.billno=billno;
        this.payBean=payBean;
        this.inter=inter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_point_pay_dialog);
        // initParams reads payBean, so the bean must be non-null before the dialog is shown.
        initParams();
        initView();
        initEvents();
    }


    @Override
    public void initParams() {
        this.cPoint=payBean.getCpoint();
        this.cAmt=payBean.getCamt();
    }

    @Override
    public void initView() {
        inputEditText = (EditText) findViewById(R.id.inputEditText);
        memberCodeEditText = (EditText) findViewById(R.id.memberCodeEditText);
        memberNameEditText = (EditText) findViewById(R.id.memberNameEditText);
        memberMobileEditText = (EditText) findViewById(R.id.memberMobileEditText);
        memberPointEditText = (EditText) findViewById(R.id.memberPointEditText);
        exPointEditText = (EditText) findViewById(R.id.exPointEditText);
        deductEditText = (EditText) findViewById(R.id.deductEditText);
        queryButton = (Button) findViewById(R.id.queryButton);
        sureButton = (Button) findViewById(R.id.sureButton);
        cancelButton = (Button) findViewById(R.id.cancelButton);
        delete_img = (ImageView) findViewById(R.id.delete_img);

        queryButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        delete_img.setOnClickListener(this);
    }

    @Override
    public void initEvents() {
        exPointEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                    // Runs on every edit, including the reset made after a successful query, so a
                    // missing member or rate shows its tip toast on each change.
                    if(memberBean!=null) {
                        if (cPoint > 0 && cAmt > 0) {
                            double memberPoint=memberBean.getNowzf();
                            String exPoint = exPointEditText.getText().toString().trim();
                           if(StringUtils.isNotBlank(exPoint)) {
                               double point=Double.valueOf(exPoint);
                               // Points above the member's current balance clear the deduction and
                               // show the not-enough tip instead.
                               if(point<=memberPoint){
                                   // Converts points to money by dividing by points per unit: with
                                   // cPoint=100 and cAmt=1, 250 points gives 250 / (100 / 1) =
                                   // 2.5.
                                   double deductMoney = Double.valueOf(point / (cPoint / cAmt));
                                   deductEditText.setText("" + GetNorNum.getNormalAmount(deductMoney, 1));
                               }else{
                                   // Clearing the deduction here is what stops sureExPoint from
                                   // submitting an exchange the member cannot afford.
                                   deductEditText.setText("");
                                   showCustomToast(context.getString(R.string.memberPointNotEnoughTips));
                               }
                           }else{
                            deductEditText.setText("");
                           }
                        } else {
                            showCustomToast(context.getString(R.string.setExcPointToRecTips));
                        }
                    }else{
                        showCustomToast(context.getString(R.string.querMemberFirstTips));
                    }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.queryButton:
                getMemberInfo();
                break;

            case R.id.delete_img:
                delInputMsg();
                break;

            case R.id.sureButton:
                sureExPoint();
                break;

            case R.id.cancelButton:
                dismiss();
                break;
        }
    }

    /**
     * 删除输入
     */
    private void delInputMsg() {
        String inputText=inputEditText.getText().toString().trim();
        if(StringUtils.isNotBlank(inputText)){
          // Removes the last character of the trimmed text, so for example "1234 " becomes "123".
          String subInputStr= inputText.substring(0,inputText.length()-1);
          inputEditText.setText(subInputStr);
        }
    }

    /**
     * 查询会员信息
     */
    private void getMemberInfo() {
        String inputTxt=inputEditText.getText().toString().trim();
        if(StringUtils.isNotBlank(inputTxt)){
            // A query starts only when isClickFast returns false for this button with the 2000
            // window; otherwise a tip toast is shown.
            if(!CheckClickToFastUtil.isClickFast(queryButton, 2000)) {
                QueryMemberTask task=new QueryMemberTask(inputTxt,  "", new MyAsyncTask.OverOperateInter() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onPostExecute(Object... datas) {
                        // The first returned value becomes the current member; if it is null, the
                        // old field texts stay but the watcher treats the member as not yet
                        // queried.
                        memberBean=(MemberInfoBean)datas[0];
                        if(memberBean !=null){
                            String cardno=memberBean.getCardno();
                            String memberName=memberBean.getCardname();
                            String memberMobile=memberBean.getMobile();
                            double memberPoint=memberBean.getNowzf();
                            memberCodeEditText.setText(StringUtils.isNotBlank(cardno)?cardno:"");
                            memberNameEditText.setText(StringUtils.isNotBlank(memberName)?memberName:"");
                            memberMobileEditText.setText(StringUtils.isNotBlank(memberMobile)?memberMobile:"");
                            memberPointEditText.setText(""+memberPoint);
                            // Clearing the points field triggers the watcher, which also clears
                            // any deduction left over from a previous member.
                            exPointEditText.setText("");
                            deductEditText.setText("");
                        }
                    }

                    @Override
                    public void onError(String errorStr) {
                        showCustomToast(errorStr);
                    }
                });
                task.execute();
            }else{
                showCustomToast(context.getString(R.string.queryMemeberTips));
            }
       }else{
            showCustomToast(context.getString(R.string.queryMemberInfoNullTips));
        }
    }


    /**
     * 确认积分兑换
     */
    private void sureExPoint(){
            // The computed deduction gates the exchange; it is blank unless the watcher accepted
            // the points, so a blank value shows the set-points tip.
            String exMoney=deductEditText.getText().toString().trim();
            String exPoint=exPointEditText.getText().toString().trim();
            if(StringUtils.isNotBlank(exMoney)){
                final double dExMoney=Double.valueOf(exMoney);
                // If no member is loaded, nothing happens and no message is shown.
                if(memberBean!=null){
                    int memId=memberBean.getId();
                    String memCardNo=memberBean.getCardno();
                    // The point change is sent as a negative string: entering 250 sends "-250",
                    // together with the member id and the bill number.
                    String reducePoint="-"+exPoint;
                    ChangeMemPointTask task=new ChangeMemPointTask(context,""+memId,memCardNo,reducePoint,billno,
                                                            new MyAsyncTask.OverOperateInter() {
                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onPostExecute(Object... datas) {
                            // The caller is paid only after the server confirms the point change;
                            // on error a toast is shown and the dialog stays open.
                            inter.pay(dExMoney);
                            dismiss();
                        }

                        @Override
                        public void onError(String errorStr) {
                            showCustomToast(errorStr);
                        }
                    });
                   task.execute();
                }
            }else{
                showCustomToast(context.getString(R.string.setExPointTips));
            }
    }


    /**
     * Callback that receives the money value deducted by the confirmed point exchange.
     */
    public interface PayInterface{
        void pay(double money);
    }

}
