/*
 * Assigns a new card number to a member. The name, id and current card number come from intent
 * extras, and the name is shown. The user types a new card number and an IC card value. Confirming
 * requires only the new card number to be non-blank, then FillCardTask takes over. It shows a
 * progress dialog, posts the id, new number, name and IC value to the change-card endpoint in the
 * background, toasts the reply and closes on success. Cancel just finishes.
 */
package com.example.bycloudrestaurant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.StringUtils;

import java.util.HashMap;

public class MemberFillCard extends BaseActivity implements IUi{
	
	EditText et_member_name,et_member_newcard,et_member_iccard;
	Button cancel_btn,btn_sure;
	String name,id,cardno;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.memberfillcard);
        
        initParams();
        initView();
        initEvents();

    }

    
    @Override
    public void initParams() {
    	Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras, name and id stay null, so the name field starts empty and the request
		// sends null for id and cardname.
		if(bundle != null){
			name = bundle.getString("membername");
			id = bundle.getString("memberid");
			cardno = bundle.getString("membercardno");
		}
    }

    @Override
    public void initView() {
    	et_member_name = (EditText) findViewById(R.id.et_member_name);
    	et_member_newcard = (EditText) findViewById(R.id.et_member_newcard);
    	et_member_iccard = (EditText) findViewById(R.id.et_member_iccard);
    	cancel_btn = (Button) findViewById(R.id.cancel_btn);
    	btn_sure = (Button) findViewById(R.id.btn_sure);
    	
    	et_member_name.setText(name);
    }


    @Override
    public void initEvents() {
    	cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	
    	btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String newcard = et_member_newcard.getText().toString().trim();
				// Sent as rfid; it is not checked, so an empty string can be posted.
				String newrfid = et_member_iccard.getText().toString().trim();
				
				if(StringUtils.isBlank(newcard)){
					showToastMsg("请输入新会员卡号");					
				}else{
					// The task's cardno argument is the newly typed number, and cardname is the
					// member name from the intent. The card number read in initParams is not sent.
					new FillCardTask(id,newcard,name,newrfid).execute();
				}
			}
			
		});
    	
    }
    
    class FillCardTask extends MyAsyncTask<Void, Void, Void>{
    	
    	String id,cardno,cardname,rfid;
		
		public FillCardTask(String id,String cardno,String cardname,String rfid) {
			this.id = id;
			this.cardno = cardno;
			this.cardname = cardname;
			this.rfid = rfid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showCustomDialog();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The posted keys are id, cardno (the new number), cardname and rfid, passed through
			// EncryptKey.StrEncrypt before sending.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			map.put("cardno", cardno);
			map.put("cardname", cardname);
			map.put("rfid", rfid);
			HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
			JSONObject obj = HttpPostClient.sendReqJson(Constant.MemberChangeCardnoURL,queryMap);
			// A null response leaves retcode and retmsg unchanged, and onPostExecute still toasts
			// getRetMsg().
			if(obj!=null){
				retcode = obj.getString("retcode");
				retmsg = obj.getString("retmsg");
				System.out.println("-----------修改卡号1111111--------"+obj);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dismissCustomDialog();
			
			showToastMsg(getRetMsg());
			// The screen closes only on success; on failure the typed card numbers stay in place.
			if(isOk()){
				finish();
			}
		}
    }
}
