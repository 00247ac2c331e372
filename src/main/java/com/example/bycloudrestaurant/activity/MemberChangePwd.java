/*
 * Changes a member's password. The member's name, id and card number arrive as intent extras, and
 * the name is shown in a field. The user types the old and new passwords; confirming checks that
 * neither is blank and then runs ChangePwdTask. The task shows a progress dialog, posts the four
 * values to the change-password endpoint in the background, then toasts the returned message and
 * closes the screen only on success. Cancel closes the screen without sending a request.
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

public class MemberChangePwd extends BaseActivity implements IUi{
	
	EditText et_member_name,et_member_oldpwd,et_member_newpwd;
	Button cancel_btn,btn_sure;
	String name,id,cardno;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.memberchangpwd);
        
        initParams();
        initView();
        initEvents();
    }

    
    @Override
    public void initParams() {
    	Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras, the three fields stay null, so the name field starts empty and the
		// request later carries null id and cardno values.
		if(bundle != null){
			name = bundle.getString("membername");
			id = bundle.getString("memberid");
			cardno = bundle.getString("membercardno");
		}
    }

    @Override
    public void initView() {
    	et_member_name = (EditText) findViewById(R.id.et_member_name);
    	et_member_oldpwd = (EditText) findViewById(R.id.et_member_oldpwd);
    	et_member_newpwd = (EditText) findViewById(R.id.et_member_newpwd);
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
				// Both inputs are trimmed before the checks, so leading and trailing spaces are
				// never sent.
				String oldpwd = et_member_oldpwd.getText().toString().trim();
				String newpwd = et_member_newpwd.getText().toString().trim();
				
				if(StringUtils.isBlank(oldpwd)){
					showToastMsg("请输入会员旧密码");					
				}else if(StringUtils.isBlank(newpwd)){
					showToastMsg("请输入会员新密码");
				}else{
					// Each tap starts a new task. The id and card number come from the intent
					// extras read in initParams; the passwords come from the fields.
					new ChangePwdTask(id,cardno,oldpwd,newpwd).execute();
				}
			}
		});
    }
    
    
    class ChangePwdTask extends MyAsyncTask<Void, Void, Void>{
    	
    	String id,cardno,oldpass,newpass;
		
		public ChangePwdTask(String id,String cardno,String oldpass,String newpass) {
			this.id = id;
			this.cardno = cardno;
			this.oldpass = oldpass;
			this.newpass = newpass;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showCustomDialog();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The four values, keyed as id, cardno, oldpass and newpass, go through
			// EncryptKey.StrEncrypt, and the map it returns is what gets posted.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			map.put("cardno", cardno);
			map.put("oldpass", oldpass);
			map.put("newpass", newpass);
			HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
			JSONObject obj = HttpPostClient.sendReqJson(Constant.MemberChangePwdURL,queryMap);
			// A null response leaves retcode and retmsg unchanged, and onPostExecute still runs
			// with those values.
			if(obj!=null){
				retcode = obj.getString("retcode");
				retmsg = obj.getString("retmsg");
				System.out.println("-----------修改密码1111111--------"+obj);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dismissCustomDialog();
			
			showToastMsg(getRetMsg());
			// Closes only on success; on failure the screen stays open with the typed values in
			// place.
			if(isOk()){
				finish();
			}
		}
    	
    }

}
