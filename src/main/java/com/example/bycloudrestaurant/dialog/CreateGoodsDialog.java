/*
 * Collects code, name, sell price, member price and category for a new dish, checks them, saves
 * the dish to the local goods database and then uploads it to the server in a background task.
 * onCreate runs initParams, initViews and initEvents in that order, because the dropdown built in
 * initViews needs the category list that initParams loads for the stored parent store id. Picking
 * a category sets categoryId, and the confirm handler refuses to save until it is non-zero. On
 * confirm the single goodBean is filled, stored locally, wrapped in a one-element list and posted
 * by SaveGoodsTask, which passes each id the server returns to goodsDb.UpdateAppFlag.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.CategoryBean;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.db.CategoryDb;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.ShortCode;
import com.example.bycloudrestaurant.utils.StringUtils;
import com.example.bycloudrestaurant.widget.SpinerCategoryWindow;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 菜品编辑 -- 添加
 * dialog
 */
public class CreateGoodsDialog extends BaseDialog {
	Context context;
	String inputCode;
	IDialogListener listener;
	EditText codeEt, nameEt, sellPriceEt, importPriceEt;
	String parentstoreid;
	CategoryDb categorydb;
	GoodsDB goodsDb;
	GoodsBean goodBean;
	ArrayList<CategoryBean> categoryList;
	/**
	 * 0 means no category picked yet; the confirm handler treats 0 as missing.
	 */
	int categoryId = 0;
	private SpinerCategoryWindow categoryWindow;
	TextView tv_dish_category;
	String userid, storeid;

	/**
	 * position indexes categoryList, the same list handed to SpinerCategoryWindow, so the label
	 * text and categoryId always come from the same entry.
	 */
	private AdapterView.OnItemClickListener itemcategorylistener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			categoryWindow.dismiss();
			tv_dish_category.setText(categoryList.get(position).getName());
			categoryId = categoryList.get(position).getId();
		}
	};
	/**
	 * Puts the down arrow back on the category label whenever the dropdown closes, whether by a
	 * pick or an outside tap.
	 */
	private PopupWindow.OnDismissListener stateListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			setTextImage(R.drawable.icon_down, tv_dish_category);
		}
	};

	public CreateGoodsDialog(Context context, final String code, IDialogListener listener) {
		super(context);
		// Back press does not close the dialog; only the confirm and cancel buttons do.
		this.setCancelable(false);
		this.context = context;
		// Prefills the code field in initViews.
		inputCode = code;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_create_goods);
		initParams();
		initViews();
		initEvents();
	}

	/**
	 * 初始化数据
	 */
	public void initParams() {
		// This must hold an integer string, because the confirm handler converts it with
		// Integer.valueOf outside any try block.
		parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
		goodsDb = new GoodsDB(getContext());
		categorydb = new CategoryDb(getContext());
		goodBean = new GoodsBean();

		// Loaded once here, before initViews builds the dropdown from this same list, so
		// categories added later are not shown until the dialog is recreated.
		categoryList = categorydb.getAllCategory(parentstoreid);
	}

	public void initViews() {
		codeEt = (EditText) findViewById(R.id.code_et);
		nameEt = (EditText) findViewById(R.id.name_et);
		sellPriceEt = (EditText) findViewById(R.id.sellprice_et);
		importPriceEt = (EditText) findViewById(R.id.importprice_et);
		tv_dish_category = (TextView) findViewById(R.id.tv_dish_category);

		codeEt.setText(inputCode);
		//初始化商品类别下列
		categoryWindow = new SpinerCategoryWindow(context, categoryList, itemcategorylistener);
		categoryWindow.setOnDismissListener(stateListener);
	}

	/**
	 * Places the drawable at the right end of the label; setCompoundDrawables draws nothing unless
	 * bounds are set, hence setBounds with the drawable's minimum size.
	 */
	private void setTextImage(int id, TextView tv) {
		Drawable dw_state = context.getResources().getDrawable(id);
		dw_state.setBounds(0, 0, dw_state.getMinimumWidth(), dw_state.getMinimumHeight());
		tv.setCompoundDrawables(null, null, dw_state, null);

	}

	public void initEvents() {
		tv_dish_category.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Matches the dropdown width to the label so the list lines up under it.
				categoryWindow.setWidth(tv_dish_category.getWidth());
				categoryWindow.showAsDropDown(tv_dish_category);
				setTextImage(R.drawable.icon_down, tv_dish_category);
			}
		});
		findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String code = codeEt.getText().toString();
				String name = nameEt.getText().toString();
				String sellPrice = sellPriceEt.getText().toString();
				String importPrice = importPriceEt.getText().toString();
				String category = tv_dish_category.getText().toString();

				// Checks run in this order and stop at the first failure, showing a toast and
				// leaving the dialog open.
				if (StringUtils.isBlank(code)) {
					showCustomToast("请输入菜品编码!");
					return;
				}

				if (StringUtils.isBlank(name)) {
					showCustomToast("请输入菜品名称!");
					return;
				}
				if (StringUtils.isBlank(sellPrice)) {
					showCustomToast("请输入菜品售价!");
					return;
				}
				if (StringUtils.isBlank(importPrice)) {
					showCustomToast("请输入菜品会员价!");
					return;
				}
				// The label text alone is not enough, since it can be non-blank before any pick;
				// categoryId must also have been set by the dropdown.
				if (StringUtils.isBlank(category) || categoryId == 0) {
					showCustomToast("请选择菜品类别!");
					return;
				}

				// Any price that Double cannot parse gives the generic price message. Equal prices
				// pass: sell 20 with member 20 is accepted, sell 18 with member 20 is rejected.
				try {
					if (Double.parseDouble(sellPrice) < Double.parseDouble(importPrice)) {
						showCustomToast("商品售价应大于会员价!");
						return;
					}
				} catch (NumberFormatException e) {
					showCustomToast("请输入正确的菜品价格!");
					return;
				}

				ArrayList<GoodsBean> goodsList = new ArrayList<>();
				// goodBean is the one instance made in initParams; these assignments overwrite its
				// fields rather than building a new object.
				goodBean.spid = Integer.valueOf(parentstoreid);
				goodBean.code = code;
				goodBean.name = name;
				goodBean.price1 = Double.valueOf(sellPrice);
				goodBean.mprice1 = Double.valueOf(importPrice);
				goodBean.appupdateflag = 1;
				goodBean.status = "1";
				goodBean.typeid = categoryId;
				String time = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
				goodBean.updatetime = time;
				String spell = ShortCode.getPinym(name);
				goodBean.spell = spell;
				goodsList.add(goodBean);
				// The success toast depends on a non-blank id from the local save, but the dialog
				// closes and the upload starts either way.
				String productid=goodsDb.saceLocalGoods(goodBean);
				if(StringUtils.isNotBlank(productid)){
					showCustomToast("菜品添加成功");
				}
				dismiss();
				// Started after dismiss; its progress dialog is shown through this dialog's
				// showCustomDialog in onPreExecute.
				new SaveGoodsTask(goodsList, "t_product_info").execute();

			}
		});
		findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Posts the goods list as a JSON string together with the table name, after the map passes
	 * through EncryptKey.StrEncrypt, then reads retcode, retmsg and data from the reply.
	 */
	class SaveGoodsTask extends MyAsyncTask<Void, Void, Void> {
		ArrayList<GoodsBean> goodsList;
		private String tablename;

		public SaveGoodsTask(ArrayList<GoodsBean> goodsList, String tablename) {
			super();
			this.goodsList = goodsList;
			this.tablename = tablename;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showCustomDialog();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dismissCustomDialog();
		}

		@Override
		protected Void doInBackground(Void... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			String dataStr = JSON.toJSONString(goodsList);
			map.put("tablename", tablename);
			map.put("data", dataStr);
			HashMap<String, String> querymap = EncryptKey.StrEncrypt(map);
			JSONObject obj = HttpPostClient.sendReqJson(Constant.UpdataTableDataURL,
					querymap);
			LogUtils.v("增加菜品：" + obj);
			if (obj != null) {
				// retcode and retmsg are stored in fields of MyAsyncTask before isOk() is called.
				retcode = obj.getString("retcode");
				retmsg = obj.getString("retmsg");
				if (isOk()) {
					JSONArray data = obj.getJSONArray("data");
					if (data != null && !data.isEmpty()) {
						// Each returned id is parsed to int and paired with the code of the first
						// list entry, which is the only entry here; a non-numeric id makes
						// Integer.valueOf throw inside doInBackground.
						for (int i = 0; i < data.size(); i++) {
							String id = data.getJSONObject(i).getString("id");
							int intid = Integer.valueOf(id);
							goodsDb.UpdateAppFlag(intid, goodsList.get(0).code);
						}
					}
				}
			}
			return null;
		}
	}
}
