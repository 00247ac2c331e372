/*
 * Lets a cashier look up a member from text typed or scanned into input_et, view the record, issue
 * a card to a member whose card is still unissued, or switch to an add-member mode and create a
 * new member. The boolean isAddMemeber decides what the query and read-card buttons do, and
 * addMemberInfo relabels the buttons to match it. Three AsyncTasks post parameter maps, passed
 * through EncryptKey.StrEncrypt, to server URLs. QueryMemberTask fills memberinfobean, which the
 * issue button needs. MemberIssueTask re-runs the query after a successful issue, so the shown
 * status updates.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.MemberInfoBean;
import com.example.bycloudrestaurant.bean.MemberTypeBean;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.ConstantKey;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.db.MemberTypeDB;
import com.example.bycloudrestaurant.db.PayWayDB;
import com.example.bycloudrestaurant.dev.PrintDev;
import com.example.bycloudrestaurant.dev.xinye.XinYeConnect;
import com.example.bycloudrestaurant.enu.CashierRoleEnum;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.enu.PayTypeEnum;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.CashierCheckUtils;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;
import com.sunmi.printerhelper.utils.SunmiPrintDev;

import java.util.HashMap;
import java.util.List;

//会员发卡，查询及新增会员
public class PublishValueCardDialog extends BaseDialog implements AdapterView.OnItemSelectedListener{
	EditText input_et;
	ImageView delete_img;
	CheckBox check_membersendcard_print;
	Button  btn_query,btn_readcard,btn_issuecard,btn_memberadd_cancel,btn_member_add,cancel_btn;
	EditText et_member_card,et_member_name,et_member_phone,et_member_birth,et_member_password,et_member_status,
	et_member_appamt,et_member_sellamt;
	Spinner sp_member_sex;
	TextView et_member_type;
	IDialogListener  listener;
	/**
	 * Time in milliseconds of the last delete tap, used to spot a second tap within 200 ms; it
	 * starts at 0, so the first tap always deletes a single character.
	 */
	long cancelTime;
	Context mContext;
	MemberTypeDB  membertypedb;
	PayWayDB paywaydb;
	/**
	 * Result of the latest query. QueryMemberTask sets it to null before each request, so a failed
	 * or empty lookup leaves it null and the issue button refuses to go on.
	 */
	MemberInfoBean memberinfobean;
	/**
	 * When true, btn_query acts as the cancel button and btn_readcard submits the new member
	 * instead of querying.
	 */
	boolean isAddMemeber=false;//新增会员标识
	/**
	 * Both are read from preferences in initParams and must hold numeric text, because the add
	 * path parses them with Integer.valueOf.
	 */
	String storeid,parentstoreid;
	/**
	 * Set only by the type picker in add mode; the add path reads the type id and both amounts
	 * from it.
	 */
	private MemberTypeBean typebean;
	public PublishValueCardDialog(Context context, IDialogListener listener) {
		super(context);
		// Back-key dismissal is disabled, so cancel_btn is the only way the dialog closes itself.
		setCancelable(false);
		mContext=context;
		this.listener =listener;
	}
	/**
	 * Used only on Sunmi machines, to print the receipt after a successful issue.
	 */
	private SunmiPrintDev sunmiDev;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publishvaluecarddialog);
		initParams();
		// Views must be bound before initEvents attaches listeners to them.
		initView();
		initEvents();
	}

	private void initParams() {
		paywaydb=new PayWayDB(getContext());
		membertypedb=new MemberTypeDB(getContext());
		// The parent store id also keys the local member-type lookup in QueryMemberTask.
		parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID","");
		storeid = SharedPreferencesUtil.getString("STOREID","");
		// Keeps the soft keyboard hidden when the dialog opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		sunmiDev = new SunmiPrintDev(getContext());
	}

	private void initView() {
		input_et = (EditText)findViewById(R.id.input_et);//输入框

		delete_img =(ImageView) findViewById(R.id.delete_img);//删除

		check_membersendcard_print=(CheckBox)findViewById(R.id.check_membersendcard_print);
		btn_query = (Button)findViewById(R.id.btn_query);//查询
		btn_readcard = (Button)findViewById(R.id.btn_readcard);//读卡
		btn_issuecard =(Button) findViewById(R.id.btn_issuecard);//发卡
		btn_memberadd_cancel=(Button)findViewById(R.id.btn_memberadd_cancel);
		btn_member_add=(Button)findViewById(R.id.btn_member_add);
		cancel_btn=(Button)findViewById(R.id.cancel_btn);

		et_member_card=(EditText)findViewById(R.id.et_member_card);
		et_member_name=(EditText)findViewById(R.id.et_member_name);
		et_member_type=(TextView)findViewById(R.id.et_member_type);
		et_member_phone=(EditText)findViewById(R.id.et_member_phone);
		sp_member_sex=(Spinner)findViewById(R.id.sp_member_sex);
		et_member_birth=(EditText)findViewById(R.id.et_member_birth);
		et_member_status=(EditText)findViewById(R.id.et_member_status);
		et_member_password=(EditText)findViewById(R.id.et_member_password);
		et_member_appamt=(EditText)findViewById(R.id.et_member_appamt);
		et_member_sellamt=(EditText)findViewById(R.id.et_member_sellamt);
		//发卡打印
		 if ("1".equals(SharedPreferencesUtil.getString("PUBMEMBERCARDPRINT", ""))) {
			 // Restores the choice saved by the last successful issue: a stored "1" checks the
			 // box, and any other value, including an unset one, leaves it unchecked.
			 check_membersendcard_print.setChecked(true);
		 }else {
			 check_membersendcard_print.setChecked(false);
		 }
	}

	private void initEvents() {
		delete_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Two taps within 200 ms clear the whole field, otherwise one character is dropped
				// from the end; e.g. taps at 1000 ms and 1150 ms give 150 < 200, so the second tap
				// clears.
				if (System.currentTimeMillis() - cancelTime < 200) {
					input_et.setText("");
				} else {
					if (input_et.getText().length() > 0) {

						input_et.setText(input_et
								.getText()
								.subSequence(
										0,
										input_et.getText().length()
												- 1));
					}
				}
				cancelTime = System.currentTimeMillis();
			}
		});

		btn_query.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In normal mode this queries; in add mode the button is labelled cancel, so it
				// leaves add mode and restores the normal labels.
				if(!isAddMemeber) {
					String query_text = input_et.getText().toString().trim();
					if (StringUtils.isBlank(query_text)) {
						showCustomToast("请输入会员相关信息");
						return;
					}
					// The same trimmed text is sent as both the search condition and the rfid.
					new QueryMemberTask(query_text, query_text).execute();
				}else{
					isAddMemeber = false;
					addMemberInfo();
				}
			}
		});

		btn_readcard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In normal mode this behaves like the query button; in add mode it validates the
				// form and submits a new member.
				if (!isAddMemeber) {
					String query_text = input_et.getText().toString().trim();
					if (StringUtils.isBlank(query_text)) {
						showCustomToast("请扫描卡片信息");
						return;
					}
					new QueryMemberTask(query_text, query_text).execute();
				} else {
					if(StringUtils.isBlank(et_member_name.getText().toString().trim())){
						showCustomToast("请输入会员姓名");
						return;
					}

					if(StringUtils.isBlank(et_member_card.getText().toString().trim())){
						showCustomToast("请输入会员卡号");
						return;
					}

					if(StringUtils.isBlank(et_member_type.getText().toString().trim())){
						showCustomToast("请输入会员类型");
						return;
					}

					if(StringUtils.isBlank(et_member_phone.getText().toString().trim())){
						showCustomToast("请输入会员手机号");
						return;
					}

					// Only the length is checked: the phone must be exactly 11 characters, and its
					// digits are not checked.
					if(et_member_phone.getText().toString().trim().length()!=11){
						showCustomToast("请输入正确手机号");
						return;
					}

					String cardno=et_member_card.getText().toString().trim();
					String cardname=et_member_name.getText().toString().trim();
					String birthday=et_member_birth.getText().toString().trim();
					// Sex is sent as the spinner's display text, which the query path later
					// matches as "男" or "女".
					String sex=sp_member_sex.getSelectedItem().toString();
					String mobile=et_member_phone.getText().toString().trim();
					String password=et_member_password.getText().toString().trim();

					// input_et is hidden in add mode but keeps its text, so the new member's rfid
					// is whatever was last typed or scanned there, such as the search that found
					// no member.
					String rfid=input_et.getText().toString().trim();
					final MemberInfoBean info = new MemberInfoBean();
					info.sid = Integer.valueOf(storeid);
					info.spid = Integer.valueOf(parentstoreid);
					info.cardno = cardno;
					info.cardname = cardname;
					// The fee, recharge amount and type id all come from the picked type, not from
					// the amount fields on screen.
					info.setAppamt(typebean.getAppamt());
					info.setRechargeamt(typebean.getRechargeamt());
					info.typeid = typebean.getId();
					info.rfid = rfid;
					if (StringUtils.isNotBlank(birthday)){
						info.birthday = birthday;
					}else{
						// A blank birthday defaults to today's date in yyyy-MM-dd form; a typed
						// birthday is not format-checked on this path.
						info.birthday = DateUtils.getTimeStamp("yyyy-MM-dd");
					}
					info.sex = sex;
					info.mobile = mobile;
					info.password = password;
					// New members are sent with status 1.
					info.status = 1;

					new AddMemberTask(info).execute();
				}
			}
		});

		//发卡
		btn_issuecard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Issuing needs normal mode and a member loaded by a query.
				if(!isAddMemeber) {
					if (memberinfobean==null){
						showCustomToast("请先查询会员相关信息");
						return;
					}
					// Card status codes, as the query display shows: 0 unissued, 1 normal, 2 lost,
					// 3 void; only 0 may be issued.
					if (memberinfobean.getCardstatus()==1){
						showCustomToast("此会员卡已经正常使用");
						return;
					}else if(memberinfobean.getCardstatus()!=0){
						showCustomToast("此会员卡处于停用状态，请联系管理员");
						return;
					}
					new ConfirmDialog(getContext(), "该会员是否发卡？", new IDialogListener() {
						@Override
						public void onSelect(Context cxt, IDialogEvent event, Object... obj) {
							if (event == IDialogEvent.SURE) {
								// The permission check runs after the confirmation, so a cashier
								// without the role sees the confirm dialog first.
								if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.会员发卡)) {
									if (StringUtils.isBlank(et_member_name.getText().toString().trim())) {
										showCustomToast("请输入会员的姓名！");
										return;
									}
									if (StringUtils.isBlank(et_member_phone.getText().toString().trim())) {
										showCustomToast("请输入会员的手机号！");
										return;
									}
									if (et_member_phone.getText().toString().trim().length()!=11){
										showCustomToast("请输入正确手机号");
										return;
									}
									// Edited name and phone are written into memberinfobean before
									// issuing, so the JSON sent as data carries the edits.
									memberinfobean.cardname = et_member_name.getText().toString().trim();
									memberinfobean.mobile = et_member_phone.getText().toString().trim();
									String password=et_member_password.getText().toString().trim();
									String birth=et_member_birth.getText().toString().trim();
									String sex=sp_member_sex.getSelectedItem().toString();
									// A blank password or sex keeps the value loaded by the query;
									// a non-blank birthday must pass the yyyy-MM-dd check or the
									// issue stops.
									if (StringUtils.isNotBlank(password)){
										memberinfobean.password = password;
									}
									if (StringUtils.isNotBlank(birth)){
										if(!DateUtils.checkDate(birth, "yyyy-MM-dd")){
											showCustomToast(getContext().getString(R.string.date_format_tips));
											return;
										}
										memberinfobean.birthday = birth;
									}
									if (StringUtils.isNotBlank(sex)){
										memberinfobean.sex = sex;
									}
									MemberIssueTask task;
									// The cash pay-way id is used only when there is no fee to
									// collect.
									int payWayID = paywaydb.getPayWayID(PayTypeEnum.Cash.getVal() + "");
									// A new ticket number from the application is used as the bill
									// number; a blank one stops the issue before any request.
									String billno =newBill();
									if (StringUtils.isBlank(
											billno)) {
										showCustomToast(mContext.getString(R.string.nullBillNoTips));
										return;
									}
									// A positive fee opens ToAccountDialog to take payment, and
									// its obj[1] is looked up as the pay-way id; e.g. appamt 50
									// opens the dialog, while appamt 0 issues at once with the
									// cash id.
									if (memberinfobean.getAppamt() >0) {
										new ToAccountDialog(mContext, "付款方式", 2, memberinfobean.getAppamt(),billno, new IDialogListener() {
											@Override
											public void onSelect(Context cxt, IDialogEvent event, Object... obj) {

												if(event== IDialogEvent.SURE){
													new MemberIssueTask(memberinfobean.getId()+"", memberinfobean.getCardno(), memberinfobean.getRfid(),
															paywaydb.getPayWayID(obj[1] + "") + "", billno, memberinfobean.getAppamt() + "",
															memberinfobean.getRechargeamt() + "",memberinfobean).execute();
												}
											}
										}).show();
									} else {
										task = new MemberIssueTask(memberinfobean.getId() + "", memberinfobean.getCardno(),
												memberinfobean.getRfid(), payWayID + "", billno,
												memberinfobean.getAppamt() + "",
												memberinfobean.getRechargeamt() + "", memberinfobean);
										task.execute();
									}
								}else{
									showCustomToast("您没有发卡的权限...");
								}
							}
						}
					}).show();
				}else{
					// In add mode there is no queried member to issue to.
					showCustomToast("请先查询会员相关信息");
					return;
				}
			}
		});

		 et_member_type.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 // The type picker works only in add mode; after a query the type field is
				 // display-only.
				 if(isAddMemeber) {
					 new SelectTypeDialog(getContext(), new IDialogListener() {
						 @Override
						 public void onSelect(Context cxt, IDialogEvent event, Object... obj) {
							 if (event == IDialogEvent.SURE) {
								 typebean = (MemberTypeBean) obj[0];
								 et_member_type.setText(typebean.getName());
								 // The sell-amount field shows the type's appamt and the appamt
								 // field shows its rechargeamt; the query path uses the same
								 // crossed mapping.
								 et_member_sellamt.setText(typebean.getAppamt() + "");
								 et_member_appamt.setText(typebean.getRechargeamt() + "");

							 }
						 }
					 }).show();
				 }
			 }
		 });

		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PublishValueCardDialog.this.dismiss();
			}
		});


		//设置性别
		ArrayAdapter adapter_sex = new ArrayAdapter<>(mContext,
				android.R.layout.simple_spinner_item, mContext.getResources()
				.getStringArray(R.array.sex));
		// The query maps "男" to position 0 and "女" to position 1, so the sex array must keep that
		// order.
		adapter_sex.setDropDownViewResource(R.layout.spinner_dropdown_item);
		sp_member_sex.setAdapter(adapter_sex);
		sp_member_sex.setOnItemSelectedListener(this);
	}

	/**
	 * Callers set isAddMemeber first; this only syncs button labels and hides or shows the search
	 * input and its delete icon.
	 */
	public void addMemberInfo(){
		if(isAddMemeber){
			btn_query.setText("取消");
			btn_readcard.setText("新增");
			input_et.setVisibility(View.GONE);
			delete_img.setVisibility(View.GONE);
		}else{
			btn_query.setText("查询");
			btn_readcard.setText("读卡");
			input_et.setVisibility(View.VISIBLE);
			delete_img.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
		// Both positions do nothing; the selected sex is read straight from the spinner when a
		// form is submitted.
		switch (i){
			case 0:
				break;
			case 1:
				break;

		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}

	/**
	 * 发卡（查询成功会员数据进行发卡操作）
	 */
	class MemberIssueTask extends MyAsyncTask<Void, Void, Void> {

		/**
		 * Serialized whole as JSON into the data parameter, alongside the separate id, card and
		 * amount fields.
		 */
		MemberInfoBean data;
		String id,cardno,rfid,payid,billno,appamt,rechargeamt;
		public MemberIssueTask(String id, String cardno, String rfid, String payid, String billno, String appamt, String rechargeamt,MemberInfoBean info) {
			this.id=id;
			this.cardno=cardno;
			this.rfid=rfid;
			this.payid=payid;
			this.billno=billno;
			this.appamt=appamt;
			this.rechargeamt=rechargeamt;
			this.data =info;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showCustomDialog();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// id, cardno, both amounts and data are always sent; rfid, payid and billno are added
			// only when not blank.
			HashMap<String, String> map = new HashMap<String, String>();
			HashMap<String, String> queryMap = null;
			String value=JSON.toJSONString(data);

			map.put("id",id);
			map.put("cardno",cardno);
			if (StringUtils.isNotBlank(rfid)){
				map.put("rfid", rfid);
			}
			if (StringUtils.isNotBlank(payid)){
				map.put("payid", payid);
			}
			if (StringUtils.isNotBlank(billno)){
				map.put("billno",billno);
			}
			map.put("appamt",appamt);
			map.put("rechargeamt", rechargeamt);
			map.put("data",value);

			queryMap = EncryptKey.StrEncrypt(map);
			JSONObject obj = HttpPostClient.sendReqJson(Constant.MemberIssueURL, queryMap);
			// A null response leaves retcode and retmsg unset by this task, and onPostExecute then
			// takes the failure branch if isOk is false.
			if (obj != null) {
				retcode = obj.getString("retcode");
				retmsg = obj.getString("retmsg");
				LogUtils.v("发卡返回数据："+obj);
				if (isOk()) {
					obj.getJSONObject("data");

				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dismissCustomDialog();
			if (isOk()) {
				if (check_membersendcard_print.isChecked()){
					if(ByCloundApplication.getMachType()== ConstantKey.MACH_SUNMI){
						// memberinfobean is printed rather than data; both callers pass
						// memberinfobean as data, so they hold the same object.
						sunmiDev.sumPriPublishMemberCard(memberinfobean);
					}else if("2".equals(SharedPreferencesUtil.getString("USBPRINTERTYPE", ""))) {
						List<byte[]> bytes = PrintDev.getPubMemberCard(memberinfobean);
						if(bytes!=null&&bytes.size()>0){
							XinYeConnect.getInstance().print(mContext,bytes);
						}
					}
					else{
						PrintDev printDev = PrintDev.getInstance(mContext);
						if (printDev != null) {
							printDev.PrintPublishMemberCard(memberinfobean);
						}
					}
					SharedPreferencesUtil.putString("PUBMEMBERCARDPRINT", "1");
				}else{
					SharedPreferencesUtil.putString("PUBMEMBERCARDPRINT", "0");
				}
				showCustomToast(getRetMsg());
				// Re-querying by card number refreshes the form, e.g. the status field then reads
				// "正常" for card status 1.
				new QueryMemberTask(data.getCardno(), data.getCardno()).execute();
			}else{
				showCustomToast(getRetMsg());
			}
		}
	}

	/**
	 * 新增会员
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
			// The whole new-member bean is sent as one JSON string under data.
			HashMap<String, String> map = new HashMap<String, String>();
			HashMap<String, String> queryMap = null;
			String data = JSON.toJSONString(info);
			map.put("data", data);

			queryMap = EncryptKey.StrEncrypt(map);
			JSONObject obj = HttpPostClient.sendReqJson(Constant.MemberAddURL, queryMap);
			LogUtils.v("+++++++++++新增会员+++++++++" + obj);
			if (obj != null) {
				retcode = obj.getString("retcode");
				retmsg = obj.getString("retmsg");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dismissCustomDialog();
			showCustomToast(getRetMsg());
			// The server message is shown either way; only on success is add mode left and every
			// field, including the search input, cleared, so a failed add keeps the form for
			// correction.
			if (isOk()) {
				isAddMemeber=false;
				addMemberInfo();
				et_member_card.setText("");
				et_member_name.setText("");
				et_member_phone.setText("");
				et_member_birth.setText("");
				et_member_password.setText("");
				et_member_status.setText("");
				et_member_type.setText("");
				et_member_appamt.setText("");
				et_member_sellamt.setText("");
				input_et.setText("");
			}
		}
	}

	/**
	 * 查询会员信息（查询没有会员信息提示是否新增会员）
	 */
	class QueryMemberTask extends MyAsyncTask<Void, Void, Void> {
		String condition,rfid;
		public QueryMemberTask(String condition,String rfid) {
			this.condition = condition;
			this.rfid=rfid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showCustomDialog();
		}

		@Override
		protected Void doInBackground(Void... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			HashMap<String, String> queryMap = null;
			// Both values come from the same input text in every caller in this class.
			map.put("condition", condition);
			map.put("rfid", rfid);
			queryMap = EncryptKey.StrEncrypt(map);

			JSONObject obj = HttpPostClient.sendReqJson(Constant.QueryMemberURL, queryMap);
			// Reset before parsing, so a null reply, an error code or an empty data array all
			// leave no member loaded.
			memberinfobean = null;
			if (obj != null) {
				retcode = obj.getString("retcode");
				retmsg = obj.getString("retmsg");
				LogUtils.v("查询会员信息数据" + obj);
				if (isOk()) {
					JSONArray dataList = obj.getJSONArray("data");
					 // Only the first match is used when the server returns several members.
					 if (dataList!=null&&dataList.size()>0) {
						JSONObject memberItem = dataList.getJSONObject(0);
						memberinfobean = JSON.parseObject(memberItem.toJSONString(), MemberInfoBean.class);
					}
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dismissCustomDialog();

			if (memberinfobean!=null){
				// Even when a member object was parsed, this message is treated as not found: the
				// form and memberinfobean are cleared and creating a member is offered.
				if("此会员不存在".equals(getRetMsg())){
					et_member_card.setText("");
					et_member_name.setText("");
					et_member_phone.setText("");
					et_member_birth.setText("");
					et_member_password.setText("");
					et_member_status.setText("");
					et_member_type.setText("");
					et_member_appamt.setText("");
					et_member_sellamt.setText("");
					memberinfobean=null;
					new ConfirmDialog(getContext(), "该会员不存在，是否新建？", new IDialogListener() {
						@Override
						public void onSelect(Context cxt, IDialogEvent event, Object... obj) {
							if (event == IDialogEvent.SURE) {
								// Entering add mode needs the add-member cashier role; without it
								// only a toast is shown.
								if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.会员新增)) {

									isAddMemeber = true;
									addMemberInfo();
								}else{
									showCustomToast("您没有新增会员的权限...");
								}
							}
						}
					}).show();
					return;
				}
				et_member_card.setText(memberinfobean.getCardno());
				et_member_name.setText(memberinfobean.getCardname()!=null?memberinfobean.getCardname():"");
				et_member_phone.setText(memberinfobean.getMobile()!=null?memberinfobean.getMobile():"");
				// An unknown sex selects position 0; a blank sex leaves the spinner where it was.
				if (StringUtils.isNotBlank(memberinfobean.getSex())) {
					switch (memberinfobean.getSex()) {
						case "男":
							sp_member_sex.setSelection(0);
							break;
						case "女":
							sp_member_sex.setSelection(1);
							break;
						default:
							sp_member_sex.setSelection(0);
							break;
					}
				}
				if (StringUtils.isNotBlank(memberinfobean.getBirthday())) {
					// The stored birthday is reformatted through DateUtils into yyyy-MM-dd for
					// display.
					et_member_birth.setText(DateUtils.getTimeStamp("yyyy-MM-dd",DateUtils.parseMS(memberinfobean.getBirthday())));
				}
				et_member_password.setText(memberinfobean.getPassword()!=null?memberinfobean.getPassword():"");
				// A status outside 0 to 3 leaves the previous status text on screen.
				if (memberinfobean.getCardstatus()==0){
					et_member_status.setText("未发卡");
				}else if(memberinfobean.getCardstatus()==1){
					et_member_status.setText("正常");
				}else if(memberinfobean.getCardstatus()==2){
					et_member_status.setText("挂失");
				}else if(memberinfobean.getCardstatus()==3){
					et_member_status.setText("作废");
				}

				// The balance shown here is replaced by the type's recharge amount when the type
				// is found locally.
				et_member_appamt.setText(memberinfobean.getNowmoney()+"");
				MemberTypeBean membertypebean = membertypedb.getMemberTypeBean(parentstoreid,memberinfobean.getTypeid()+"");
				if(membertypebean!=null){
				et_member_type.setText(membertypebean.getName());
				et_member_sellamt.setText(membertypebean.getAppamt()+"");
				et_member_appamt.setText(membertypebean.getRechargeamt()+"");
				// The fee and recharge amount used for issuing come from the local type table,
				// overriding the server's values for this member.
				memberinfobean.appamt = membertypebean.getAppamt();
				memberinfobean.rechargeamt = membertypebean.getRechargeamt();
				}else{
					// When the type is missing locally, the bean keeps the server's amounts and
					// the type fields keep their old text.
					showCustomToast("不能查询到此会员的类型，请连接网络进行数据交换");
				}
			}else{
				// A null member covers both a failed request and no match, and either way the
				// cashier is offered to create one.
				new ConfirmDialog(getContext(), "该会员不存在，是否新建？", new IDialogListener() {
					@Override
					public void onSelect(Context cxt, IDialogEvent event, Object... obj) {
						if (event == IDialogEvent.SURE) {
							if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.会员新增)) {

								isAddMemeber = true;
								addMemberInfo();
							}else{
								showCustomToast("您没有新增会员的权限...");
							}
						}
					}
				}).show();

			}
		}
	}

	/**
	 * 产生新的账单号
	 */
	private String newBill(){
		// The bill number is the showTicket of the application's next generated ticket.
		return ByCloundApplication.getInstance().genNextTicket().showTicket;
	}
}
