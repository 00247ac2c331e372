/*
 * Shows a dialog where staff look up a store member from the text in input_et, show the result in
 * editable fields, and start follow-up actions on that member. Each server action (query, edit,
 * loss report, card refund) runs as an inner MyAsyncTask. The task posts an encrypted parameter
 * map to a Constant URL, parses the reply into the shared memberinfo field in the background, and
 * refreshes the fields on the UI thread. Most action buttons refuse to run until a query has
 * filled memberinfo. Card refunds also use a bill number that is reserved when the dialog is
 * created.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.MemberChangePwd;
import com.example.bycloudrestaurant.activity.MemberFillCard;
import com.example.bycloudrestaurant.activity.MemberPointActivity;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.MemberInfoBean;
import com.example.bycloudrestaurant.bean.MemberTypeBean;
import com.example.bycloudrestaurant.bean.Ticket;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.db.MemberTypeDB;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

import java.util.Date;
import java.util.HashMap;

public class MemberQueryDialog extends BaseDialog {
    EditText input_et;
    ImageView delete_img;
    Button btn_query;
    Button btn_readcard;
    Button btn_recharge;
    Button btn_member_edit;
    Button btn_member_changepoint;
    Button btn_member_changepassword;
    Button btn_member_loss;
    Button btn_member_fillcard;
    Button btn_member_exitcard;

    EditText et_member_card;
    EditText et_member_name;
    TextView et_member_type;
    EditText et_member_phone;
    EditText et_member_status;
    EditText et_member_birth;
    EditText et_member_amt;
    EditText et_member_point;
    LinearLayout ll_item;
    Button btn_save;
    Button btn_close;

    /**
     * Local table of member types; the fields show type names by looking up parentstoreid plus the
     * member's typeid here.
     */
    MemberTypeDB membertypedb;
    public BaseActivity mContext;
    /**
     * Time in milliseconds of the last tap on delete_img, compared on the next tap to detect a
     * quick double tap.
     */
    long cancelTime;
    /**
     * Starts true and flips on each tap of the edit button; showPage only uses it to choose that
     * button's label.
     */
    boolean isEdit = true;
    String storeid;
    String parentstoreid;
    /**
     * Number of the ticket reserved by newBill, sent with each card refund and replaced after each
     * successful one.
     */
    String billno;
    IDialogListener listener;
    MemberInfoBean memberinfo;//会员信息

    /**
     * The context must be a BaseActivity because the listeners launch screens through its
     * startActivity(Context, Class, Bundle) helper; setCancelable(true) lets the back key dismiss
     * the dialog.
     */
    public MemberQueryDialog(BaseActivity context, IDialogListener listener) {
        super(context);
        setCancelable(true);
        mContext = context;
        this.listener = listener;
    }

    /**
     * The order matters: initEvents attaches listeners to views that initView must already have
     * found, and newBill reserves the refund ticket last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberquerydialog);
        initParams();
        initView();
        initEvents();
        newBill();
    }

    /**
     * Asks the application for the next ticket and keeps only its showTicket string. Runs once on
     * creation and again after each successful refund, so each refund carries its own number.
     */
    public void newBill(){
        Ticket ticket = ByCloundApplication.getInstance().genNextTicket();
        this.billno = ticket.showTicket;
    }

    /**
     * Both store IDs default to an empty string when not saved; parentstoreid is the key later
     * used for member type lookups. The soft keyboard starts hidden.
     */
    private void initParams() {
        storeid = SharedPreferencesUtil.getString("STOREID", "");
        parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
        membertypedb = new MemberTypeDB(getContext());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Binds every widget from the memberquerydialog layout; et_member_type is a TextView and not
     * an EditText because it opens a type picker instead of taking typed input.
     */
    private void initView() {
        input_et = (EditText) findViewById(R.id.input_et);
        delete_img = (ImageView) findViewById(R.id.delete_img);
        btn_query = (Button) findViewById(R.id.btn_query);
        btn_readcard = (Button) findViewById(R.id.btn_readcard);
        btn_recharge = (Button) findViewById(R.id.btn_recharge);
        btn_member_edit = (Button) findViewById(R.id.btn_member_edit);
        btn_member_changepoint = (Button) findViewById(R.id.btn_member_changepoint);
        btn_member_changepassword = (Button) findViewById(R.id.btn_member_changepassword);
        btn_member_loss = (Button) findViewById(R.id.btn_member_loss);
        btn_member_fillcard = (Button) findViewById(R.id.btn_member_fillcard);
        btn_member_exitcard = (Button) findViewById(R.id.btn_member_exitcard);
        et_member_card = (EditText) findViewById(R.id.et_member_card);
        et_member_name = (EditText) findViewById(R.id.et_member_name);
        et_member_type = (TextView) findViewById(R.id.et_member_type);
        et_member_phone = (EditText) findViewById(R.id.et_member_phone);
        et_member_status = (EditText) findViewById(R.id.et_member_status);
        et_member_birth = (EditText) findViewById(R.id.et_member_birth);
        et_member_amt = (EditText) findViewById(R.id.et_member_amt);
        et_member_point = (EditText) findViewById(R.id.et_member_point);
        ll_item = (LinearLayout) findViewById(R.id.ll_item);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_close = (Button) findViewById(R.id.btn_close);
    }

    private void initEvents() {
        // Opens the points screen for the loaded member. Id and points (nowzf) are turned into
        // strings by concatenating with "", so 120 points arrives as "120".
        btn_member_changepoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(memberinfo==null){
                    showCustomToast("请先查询会员相关信息");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("memberid", memberinfo.getId() + "");
                bundle.putString("membercardno", memberinfo.getCardno());
                bundle.putString("membername", memberinfo.getCardname());
                bundle.putString("memberpoint", memberinfo.getNowzf()+"");
                mContext.startActivity(MemberQueryDialog.this.getContext(), MemberPointActivity.class, bundle);
            }
        });

        // Opens the password change screen with the member's id, name and card number; the toast
        // asks the user to query a member first when none is loaded.
        btn_member_changepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(memberinfo==null){
                    showCustomToast("请先查询会员相关信息");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("memberid", memberinfo.getId() + "");
                bundle.putString("membername", memberinfo.getCardname());
                bundle.putString("membercardno", memberinfo.getCardno());
                mContext.startActivity(mContext, MemberChangePwd.class, bundle);

            }
        });

        // Opens the card reissue screen with the same three member values as the password screen.
        btn_member_fillcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(memberinfo==null){
                    showCustomToast("请先查询会员相关信息");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("memberid", memberinfo.getId() + "");
                bundle.putString("membername", memberinfo.getCardname());
                bundle.putString("membercardno", memberinfo.getCardno());
                mContext.startActivity(mContext, MemberFillCard.class, bundle);

            }
        });

        // Acts as a backspace key for input_et: one tap removes the last character, and two taps
        // less than 200 ms apart clear the whole text.
        delete_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: taps at 1000 ms and 1150 ms differ by 150 ms, so the second tap clears
                // everything; a third tap at 1500 ms (350 ms later) removes only one character.
                if ((System.currentTimeMillis() - cancelTime) < 200) {
                    input_et.setText("");
                } else {
                    // Guards the empty case, where taking a subsequence up to length minus one
                    // would fail.
                    if (input_et.getText().length() > 0) {
                        input_et.setText(input_et.getText().subSequence(0, input_et.getText().length() - 1));
                    }
                }
                // Updated on every tap, so the window is always measured from the tap just before.
                cancelTime = System.currentTimeMillis();
            }
        });

        // Opens the recharge dialog with whatever memberinfo holds right now; its listener ignores
        // every event, so nothing here refreshes after a recharge.
        btn_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MemberRechargeDialog(mContext, memberinfo, new IDialogListener() {
                    @Override
                    public void onSelect(Context ctx, IDialogEvent event, Object... params) {

                    }
                }).show();
            }
        });

        // Works only once a member is loaded. A confirmed pick writes the new typeid into
        // memberinfo and shows its name, but it reaches the server only when Save is pressed.
        et_member_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(memberinfo!=null) {
                    new SelectTypeDialog(getContext(), new IDialogListener() {
                        @Override
                        public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                            if (event == IDialogEvent.SURE) {
                                // On SURE the picker's first parameter is taken to be the chosen
                                // MemberTypeBean.
                                MemberTypeBean typebean = (MemberTypeBean) params[0];
                                memberinfo.typeid = typebean.getId();
                                et_member_type.setText(typebean.getName());
                            }
                        }
                    }).show();
                }
            }
        });


        // Flips isEdit and relabels the button; it does not lock or unlock any field.
        btn_member_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(memberinfo==null){
                    showCustomToast("请查询会员相关信息");
                    return;
                }
                isEdit = !isEdit;
                showPage();
            }
        });
        // The same trimmed text is sent both as the search condition and as the rfid value, so one
        // field can hold any identifier the server accepts.
        btn_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String txt = input_et.getText().toString().trim();
                if (StringUtils.isBlank(txt)) {
                    showCustomToast("请输入会员相关信息");
                    return;
                }
                new QueryMemberTask(txt, txt).execute();
            }
        });

        // Runs exactly the same query as btn_query, using the typed text rather than any card
        // reader input.
        btn_readcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String txt = input_et.getText().toString().trim();
                if (StringUtils.isBlank(txt)) {
                    showCustomToast("请输入会员相关信息");
                    return;
                }
                new QueryMemberTask(txt, txt).execute();
            }
        });


        // Sends the member's id and card number; the label the button shows next is chosen from
        // the status the server returns, so the same button can both report a card lost and
        // restore it.
        btn_member_loss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(memberinfo==null){
                    showCustomToast("请先查询会员相关信息");
                    return;
                }
                new LossReportTask(memberinfo.getId() + "", memberinfo.getCardno()).execute();
            }
        });

        btn_member_exitcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(memberinfo==null){
                    showCustomToast("请先查询会员相关信息");
                    return;
                }
                // The refund amount is the negated current balance, e.g. a balance of 50.0 is sent
                // as "-50.0". billno is the ticket reserved in newBill, and a new one is reserved
                // after each successful refund.
                new RefundCartTask(memberinfo.getCardno(),memberinfo.getId() + "",(-memberinfo.getNowmoney())+"",billno).execute();
            }
        });

        // The three field checks run before the memberinfo check, so a blank or badly formed field
        // is reported even when no member is loaded.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String cardno = et_member_card.getText().toString().trim();
                String phone = et_member_phone.getText().toString().trim();
                String birth = et_member_birth.getText().toString().trim();

                if (StringUtils.isBlank(cardno)) {
                    showCustomToast("请输入会员卡号");
                    return;
                }


                if (StringUtils.isBlank(phone)) {
                    showCustomToast("请输入会员手机号");
                    return;
                }


                // The birthday must pass StringUtils.isValidDate; the text is otherwise sent
                // unchanged.
                if (!StringUtils.isValidDate(birth)) {
                    showCustomToast("请正确输入会员生日!");
                    return;
                }

                if(memberinfo==null){
                    showCustomToast("请先查询会员相关信息");
                    return;
                }

                // Only card number, phone and birthday are copied from the fields; edits typed
                // into the name, amount or points fields are not sent. A type chosen earlier is
                // already in memberinfo.
                memberinfo.cardno = cardno;
                memberinfo.mobile = phone;
                memberinfo.birthday = birth;

                // Stamps the local time of the save in yyyy-MM-dd HH:mm:ss form before the whole
                // bean is sent.
                memberinfo.setUpdatetime(DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss"));
                new AddMemberTask(memberinfo).execute();
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberQueryDialog.this.dismiss();
            }
        });


        // After any change, including the setText calls from delete_img, the cursor moves to the
        // end of the text so the next key press appends.
        input_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                input_et.setSelection(s.toString().length());
            }
        });
    }

    /**
     * Shows the cancel-edit label while isEdit is true and the edit label otherwise.
     */
    public void showPage() {
        if (isEdit) {
            btn_member_edit.setText(mContext.getString(R.string.cancel_edit));
        } else {
            btn_member_edit.setText(mContext.getString(R.string.edit));
        }
    }


    /**
     * Saves the edited member: the whole bean is turned into JSON with fastjson and sent under the
     * single key "data".
     */
    class AddMemberTask extends MyAsyncTask<Void, Void, Void> {
        MemberInfoBean info;

        public AddMemberTask(MemberInfoBean info) {
            this.info = info;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showCustomDialog();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // StrEncrypt turns the plain map into the parameters that are actually posted; a null
            // reply leaves retcode and retmsg untouched.
            HashMap<String, String> map = new HashMap<>();
            String data = JSON.toJSONString(info);
            map.put("data", data);
            HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
            JSONObject obj = HttpPostClient.sendReqJson(Constant.MemberChangeInfoURL, queryMap);
            if (obj != null) {
                retcode = obj.getString("retcode");
                retmsg = obj.getString("retmsg");
                LogUtils.v("修改会员资料" + obj);
                // memberinfo is replaced by the returned data whenever the reply has a data
                // object, before isOk is checked.
                JSONObject memberitem = obj.getJSONObject("data");
                if (memberitem != null) {
                    memberinfo = JSON.parseObject(memberitem.toJSONString(), MemberInfoBean.class);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dismissCustomDialog();
            showCustomToast(getRetMsg());
            // On success every field is refilled from the server's copy of the member, and
            // showPage refreshes the edit button label.
            if (isOk()) {
                showPage();
                et_member_card.setText(memberinfo.getCardno());
                et_member_name.setText(memberinfo.getCardname());
                et_member_phone.setText(memberinfo.getMobile());
                // The birthday is parsed with parseSSS; if that yields null the raw string is
                // shown, otherwise it is reformatted as yyyy-MM-dd.
                Date birthDate = DateUtils.parseSSS(memberinfo.getBirthday());
                if(birthDate==null){
                    et_member_birth.setText(memberinfo.getBirthday());
                }else{
                    et_member_birth.setText(DateUtils.getTimeStamp("yyyy-MM-dd",birthDate));
                }

                et_member_amt.setText(memberinfo.getNowmoney() + "");
                et_member_point.setText(memberinfo.getNowzf() + "");

                // Status codes map to labels: 0 not issued, 1 normal, 2 reported lost, 3 voided.
                // Any other value leaves the status field as it was.
                if (memberinfo.getCardstatus() == 0) {
                    et_member_status.setText("未发卡");
                } else if (memberinfo.getCardstatus() == 1) {
                    et_member_status.setText("正常");
                } else if (memberinfo.getCardstatus() == 2) {
                    et_member_status.setText("挂失");

                } else if (memberinfo.getCardstatus() == 3) {
                    et_member_status.setText("作废");
                }
                // Type names come only from the local table; when the type is missing the toast
                // asks the user to connect to the network and sync data.
                MemberTypeBean typeBean = membertypedb.getMemberTypeBean(parentstoreid,memberinfo.getTypeid() + "");
                if (typeBean == null) {
                    showCustomToast("不能查询到此会员的类型，请连接网络进行数据交换");
                } else {
                    et_member_type.setText(typeBean.getName());
                }
            }
        }
    }

    /**
     * Sends a card refund: card number, member id, refund amount and bill number, each already a
     * string.
     */
    class RefundCartTask extends MyAsyncTask<Void, Void, Void>{

        String cardno;
        String id;
        String refundamt;
        String billno;

        public RefundCartTask(String cardno, String id, String refundamt,String billno) {
            this.cardno = cardno;
            this.id = id;
            this.refundamt = refundamt;
            this.billno = billno;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showCustomDialog();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HashMap<String, String> map = new HashMap<>();
            map.put("cardno", cardno);
            map.put("id", id);
            map.put("refundamt", refundamt);
            map.put("billno", billno);
            HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
            JSONObject obj = HttpPostClient.sendReqJson(Constant.MemberRefundCardURL, queryMap);
            // retcode and retmsg come from any non-null reply, but memberinfo is replaced only
            // when isOk passes and the reply carries a data object.
            if (obj != null) {
                retcode = obj.getString("retcode");
                retmsg = obj.getString("retmsg");
                if(isOk()) {
                    System.out.println("-----------退卡------" + obj);
                    JSONObject memberItem = obj.getJSONObject("data");
                    if (memberItem != null) {
                        memberinfo = JSON.parseObject(memberItem.toJSONString(), MemberInfoBean.class);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dismissCustomDialog();
            showCustomToast(getRetMsg());
            // After a refund the returned balance and points are shown. The search text is cleared
            // and memberinfo is set to null, so every action that checks it needs a new query. A
            // fresh ticket is reserved for the next refund. The other fields keep their old
            // values.
            if (isOk()) {
                et_member_amt.setText(memberinfo.getNowmoney() + "");
                et_member_point.setText(memberinfo.getNowzf() + "");
                input_et.setText("");
                memberinfo = null;
                newBill();
            }
        }
    }
    ////挂失，反挂失
    class LossReportTask extends MyAsyncTask<Void, Void, Void> {

        /**
         * Member id and card number for the loss report request, both passed in as strings.
         */
        String id;
        String cardno;

        public LossReportTask(String id, String cardno) {
            this.id = id;
            this.cardno = cardno;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showCustomDialog();
        }

        /**
         * Posts id and cardno to the loss URL and replaces memberinfo only when isOk passes and
         * data is present.
         */
        @Override
        protected Void doInBackground(Void... params) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", id);
            map.put("cardno", cardno);
            HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
            JSONObject obj = HttpPostClient.sendReqJson(Constant.MemberLossURL, queryMap);
            if (obj != null) {
                retcode = obj.getString("retcode");
                retmsg = obj.getString("retmsg");
                if (isOk()) {
                    JSONObject memberItem = obj.getJSONObject("data");
                    if (memberItem != null) {
                        memberinfo = JSON.parseObject(memberItem.toJSONString(), MemberInfoBean.class);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dismissCustomDialog();
            showCustomToast(getRetMsg());
            // Updates only the status field and the loss button label. Status 1 offers reporting
            // the card lost and status 2 offers restoring it; statuses 0 and 3 leave the label
            // unchanged.
            if (isOk()) {

                if (memberinfo.getCardstatus() == 0) {
                    et_member_status.setText("未发卡");
                } else if (memberinfo.getCardstatus() == 1) {
                    et_member_status.setText("正常");
                    btn_member_loss.setText(mContext.getString(R.string.member_lose));
                } else if (memberinfo.getCardstatus() == 2) {
                    et_member_status.setText("挂失");
                    btn_member_loss.setText(mContext.getString(R.string.normal));
                } else if (memberinfo.getCardstatus() == 3) {
                    et_member_status.setText("作废");
                }
            }
        }
    }

    class QueryMemberTask extends MyAsyncTask<Void, Void, Void> {
        /**
         * The same text is passed for both values by both query buttons.
         */
        String condition;
        String rfid;

        public QueryMemberTask(String condition, String rfid) {
            this.condition = condition;
            this.rfid = rfid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showCustomDialog();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HashMap<String, String> map = new HashMap<>();
            map.put("condition", condition);
            map.put("rfid", rfid);
            HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
            JSONObject obj = HttpPostClient.sendReqJson(Constant.QueryMemberURL, queryMap);
            LogUtils.v("++++++++++查询会员的信息+++++++++++++" + obj);
            if (obj != null) {
                retcode = obj.getString("retcode");
                retmsg = obj.getString("retmsg");
                if (isOk()) {
                    // When the server returns several members only the first is used; an empty or
                    // absent list sets memberinfo to null, which onPostExecute shows as no such
                    // member.
                    JSONArray dataList = obj.getJSONArray("data");
                    if (dataList != null && dataList.size() > 0) {
                        JSONObject memberItem = dataList.getJSONObject(0);
                        memberinfo = JSON.parseObject(memberItem.toJSONString(), MemberInfoBean.class);
                    } else {
                        memberinfo = null;
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dismissCustomDialog();
            // This task shows its own messages and not retmsg: a failed call and a call that found
            // no member both give the no-such-member toast.
            if (isOk()) {
                if (memberinfo != null) {
                    et_member_card.setText(memberinfo.getCardno());
                    et_member_name.setText(memberinfo.getCardname());
                    et_member_phone.setText(memberinfo.getMobile());
                    // The birthday is reformatted only when it is not blank; it is parsed with
                    // parseMS, not the parseSSS used after a save.
                    if (StringUtils.isNotBlank(memberinfo.getBirthday())) {
                        et_member_birth.setText(DateUtils.getTimeStamp("yyyy-MM-dd",DateUtils.parseMS(memberinfo.getBirthday())));
                    }
                    et_member_amt.setText(memberinfo.getNowmoney() + "");
                    et_member_point.setText(memberinfo.getNowzf() + "");

                    if (memberinfo.getCardstatus() == 0) {
                        et_member_status.setText("未发卡");
                    } else if (memberinfo.getCardstatus() == 1) {
                        et_member_status.setText("正常");
                        // As in LossReportTask, the loss button label follows the loaded status,
                        // so a card already reported lost offers restoring it.
                        btn_member_loss.setText(mContext.getString(R.string.member_lose));
                    } else if (memberinfo.getCardstatus() == 2) {
                        et_member_status.setText("挂失");

                        btn_member_loss.setText(mContext.getString(R.string.normal));
                    } else if (memberinfo.getCardstatus() == 3) {
                        et_member_status.setText("作废");
                    }

                    // Same local type lookup as after a save, with the same prompt to sync data
                    // when the type is missing.
                    MemberTypeBean typeBean = membertypedb.getMemberTypeBean(parentstoreid,memberinfo.getTypeid() + "");
                    if (typeBean == null) {
                        showCustomToast("不能查询到此会员的类型，请连接网络进行数据交换");
                    } else {
                        et_member_type.setText(typeBean.getName());
                    }
                } else {
                    // Clearing memberinfo and every field keeps a stale member from staying on
                    // screen after a search that found nobody.
                    showCustomToast("查询无此会员");
                    memberinfo = null;
                    et_member_card.setText("");
                    et_member_name.setText("");
                    et_member_type.setText("");
                    et_member_phone.setText("");
                    et_member_status.setText("");
                    et_member_birth.setText("");
                    et_member_amt.setText("");
                    et_member_point.setText("");
                }
            } else {
                // Identical reset for a failed or missing reply, so the screen never shows one
                // member's data while memberinfo is null.
                showCustomToast("查询无此会员");
                memberinfo = null;
                et_member_card.setText("");
                et_member_name.setText("");
                et_member_type.setText("");
                et_member_phone.setText("");
                et_member_status.setText("");
                et_member_birth.setText("");
                et_member_amt.setText("");
                et_member_point.setText("");
            }
        }
    }


}
