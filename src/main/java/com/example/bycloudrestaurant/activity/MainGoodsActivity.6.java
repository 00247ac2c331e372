package com.example.bycloudrestaurant.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.adapter.TablesAdapter;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.CategoryBean;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.TableInfoBean;
import com.example.bycloudrestaurant.bean.TableTypeBean;
import com.example.bycloudrestaurant.db.CategoryDb;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.ParameterDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.TableTypeDB;
import com.example.bycloudrestaurant.dialog.ConfirmDialog;
import com.example.bycloudrestaurant.dialog.HangBillDialog;
import com.example.bycloudrestaurant.enu.CashierRoleEnum;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.enu.PosEnum;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.manager.CatchExceptionGridLayoutManager;
import com.example.bycloudrestaurant.utils.CashierCheckUtils;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import java.util.ArrayList;
import java.util.List;

public class MainGoodsActivity extends BaseActivity implements IUi, View.OnClickListener, View.OnKeyListener {
	private Context mContext;

	private ImageView scrollleft_img, scrollright_img;
	private RecyclerView showDetailGridView;
	private Button allgoods_btn, btn_handbill, btn_returnbill, btn_checkout,
			btn_clear, btn_suit;
	private LinearLayout menu_item_layout;

	private LinearLayout btn_take_out;
	private LinearLayout btn_rechargeLinear;
	LinearLayout ali_pay_linear;
	LinearLayout wechat_pay_linear;
	LinearLayout value_car_linear;
	private LinearLayout btn_billLinearLayout;
	private LinearLayout btn_business_sumLinear;
	private LinearLayout btn_next_dutyLinear;
	private LinearLayout btn_sendcardLinear;
	private LinearLayout btn_member_queryLinear;
	private LinearLayout btn_other;
	private LinearLayout btn_paramsLinear;

	Button pay10Button, pay20Button, pay30Button, pay50Button,
			pay100Button;

	private EditText et_search;
	private ImageView search_image, image_kitchen_print;
	private TextView sortTextView;
	private TextView tv_bill, billOrderTitleTextView;

	private GoodsAdapter goodsAdapter;
	private GoodsBillsAdapter billAdapter;

	private CategoryDb categorydb;
	private ParameterDB parameterdb;
	private GoodsDB goodsdb;
	private SaleDB saledb;
	private TableTypeDB tableTypeDB;
	private ImageView iv_change_data;
	ImageView iv_oto;
	private ExpandableListView lv_bill;

	private ImageView logoutImageView, keyBoardImageView;
	private ImageView logoImageView;
	private TextView boiteTipsTextView;
	TextView commodityDiscountTextView;
	TextView rramtTextView;

	public ArrayList<BillOrder> billOrders;

	private String storeid, parentstoreid,app_mode;

	private static int QUERY_GOOGS = 11;

	@SuppressLint("HandlerLeak")
	Handler mHandler;

	/**
	 * Modes "1", "3" and "4" reload goods, categories and amount parameters; any other mode
	 * reloads table types and tables unless the order-dish panel is open.
	 */
	public void reloadAllData() {
		if ("1".equals(app_mode)||"3".equals(app_mode)||"4".equals(app_mode)) {
			executorRun(new Runnable() {
				@Override
				public void run() {
					getGoods();
					categoties = categorydb.getAllCategory(parentstoreid);
					AmountHandle = parameterdb.getParamsValues(storeid,
							parentstoreid, "AmountHandle");
					AmountHandleDetail = parameterdb.getParamsValues(storeid,
							parentstoreid, "AmountHandleDetail");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							goodsAdapter.notifyDataSetChanged();
							renderCategory();
							getFullDiscount();
						}
					});
				}
			});
		} else {

			if (orderDishLinearLayout.getVisibility() == View.VISIBLE) {
				orderDish();
				// Returning here also skips the discount reset at the end of this method.
				return;
			} else {
				executorRun(new Runnable() {
					@Override
					public void run() {
						tabletypss = tableTypeDB.getAllTableType(storeid);
						getTablesSelectPosition();
						getTables();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								renderTableType();
								tablesAdapter = new TablesAdapter(mContext, tables, new TablesAdapter.ClickTablesItemInterface() {
									@Override
									public void ClickTables(TableInfoBean bean) {
										if (boiteTipsTextView != null) {
											boiteTipsTextView.setText("");
										}
										DLLog.i("点击桌台", bean.getName() + " id:" + bean.getId());
										updateTableStatusShow(bean);
									}
								});
						        // Old table views are dropped before the new layout manager and
						        // adapter are set.
						        showDetailGridView.removeAllViews();
								// The column count comes from preferences with a default of "3"; a
								// stored value that is not a whole number makes parseInt throw.
								showDetailGridView.setLayoutManager(new CatchExceptionGridLayoutManager(MainGoodsActivity.this, Integer.parseInt(SharedPreferencesUtil.getString("BOITE_TABLE_COL_NUM","3"))));
								showDetailGridView.setAdapter(tablesAdapter);
								getFullDiscount();
							}
						});
					}
				});
			}
		}
		// Posted right away, so the totals reset can reach the screen before the background reload
		// above has finished.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(rramtTextView!=null){
					rramtTextView.setText("0.0,");
				}
				commodityDiscountTextView.setText("0.0");
			}
		});
	}

	/**
	 * Returns the index of the last selected table, or 0 when none is selected or the list is
	 * empty.
	 */
	private int getTablesSelectPosition() {
		int position = 0;
		for (int i = 0; i < tables.size(); i++) {
			if (tables.get(i).isSelect) {
				position = i;
			}
		}
		return position;
	}

	@Override
	public void initEvents() {
		keyBoardImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flag "1" means the soft keyboard is allowed and is the default; each click flips
				// the flag and the input type together.
				String keyBoardFlag= SharedPreferencesUtil.getString("ISOPENKEYBOARDFLAG","1");
				if("1".equals(keyBoardFlag)){
					SharedPreferencesUtil.putString("ISOPENKEYBOARDFLAG","0");
					// TYPE_NULL stops the soft keyboard from opening for the search box.
					et_search.setInputType(InputType.TYPE_NULL);
					keyBoardImageView.setImageResource(R.drawable.keybroad_forbid);
				}else{
					SharedPreferencesUtil.putString("ISOPENKEYBOARDFLAG","1");
					et_search.setInputType(InputType.TYPE_CLASS_TEXT);
					keyBoardImageView.setImageResource(R.drawable.keybroad);
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		iv_oto.setOnClickListener(this);
		image_kitchen_print.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showPopupWindow();
			}
		});
		et_search.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Action 1 is KeyEvent.ACTION_UP, so Enter is handled once, on release.
				if (1 == event.getAction()) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						// Drops the pending delayed query so it does not run again after this
						// direct lookup.
						mHandler.removeMessages(QUERY_GOOGS);
						inputProductCode(true);
						return true;
					}
				}
				return false;
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String info = s.toString();

				// delay the goods query until typing pauses
				mHandler.removeMessages(QUERY_GOOGS);
				// The typed text travels as the message object; typing "a" then "ab" within 700 ms
				// leaves only the "ab" message queued.
				Message msg = mHandler.obtainMessage(QUERY_GOOGS, info);
				mHandler.sendMessageDelayed(msg, 700);
			}
		});


		btn_other.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The extra menu may only open or close while no bill is in progress.
				if (posState != PosEnum.INIT) {
					showToastMsg("当前有未结算菜品");
					return;
				}

				if (menu_item_layout.getVisibility() == View.GONE) {
					menu_item_layout.setVisibility(View.VISIBLE);
				} else {
					menu_item_layout.setVisibility(View.GONE);
				}

			}
		});
		btn_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new ConfirmDialog(mContext, "是否清空所有菜品？",
						new IDialogListener() {

							@Override
							public void onSelect(Context ctx, IDialogEvent event,
												 Object... params) {
								if (event == IDialogEvent.SURE) {
									// Items are cleared before the state reset and totals so
									// calcuateTotal works on the empty list.
									billOrders.clear();
									billAdapter.notifyDataSetChanged();
									updatePosState(PosEnum.INIT);
									returnBeforePrice();
									calcuateTotal();
									setBtnText();
								}
							}
						}).show();
			}
		});

		btn_returnbill.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The role is checked first; without it the state never changes.
				if(CashierCheckUtils.hasCashierRole(CashierRoleEnum.退菜)){
					if (posState == PosEnum.CASHIER
							|| posState == PosEnum.PICKGOODS) {
						showToastMsg("当前状态不能退菜");
					} else if (posState == PosEnum.REJECT) {
						updatePosState(PosEnum.INIT);
						setBtnText();
					} else {
						updatePosState(PosEnum.REJECT);
						setBtnText();
					}
				}else{
					showToastMsg("您没有退菜的权限...");
				}
			}
		});
		// 挂单
		btn_handbill.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With a bill in progress the button hangs it; otherwise it retrieves a hung bill.
				if (posState == PosEnum.CASHIER || posState == PosEnum.PICKGOODS) {
					// The bill has to be saved before billOrders is cleared, or its items are
					// lost.
					savehandBill();
					billOrders.clear();
					calcuateTotal();
					newBill();// 新开账单
					billAdapter.notifyDataSetChanged();
					updatePosState(PosEnum.INIT);
					returnBeforePrice();
					setBtnText();
					showToastMsg("挂单成功");
					showBillNumber();
				} else {
					ArrayList<SaleMasterBean> hangList = saledb.getAllHangBill(
							parentstoreid, "1");
					if (hangList.size() > 0 && hangList != null) {

						new HangBillDialog(mContext, new IDialogListener() {

							@Override
							public void onSelect(Context ctx, IDialogEvent event,
												 Object... params) {
								if (IDialogEvent.SURE == event) {
									// The dialog passes the chosen bill as params[0] and its item
									// list as params[1].
									SaleMasterBean bill = (SaleMasterBean) params[0];
									// The whole list is replaced rather than copied into, so the
									// adapter must read billOrders through this field.
									billOrders = (ArrayList<BillOrder>) params[1];
									tv_bill.setText(bill.getBillno());
									billAdapter.notifyDataSetChanged();
									updatePosState(PosEnum.CASHIER);
									calcuateTotal();
									setBtnText();
									showBillNumber();
								}

								// The label is refreshed on dismiss too, since the hung-bill count
								// may have changed in the dialog.
								if (IDialogEvent.DISMISS == event) {
									showBillNumber();
								}
							}
						}).show();
					} else {
						showToastMsg("当前无任何挂单订单");
					}
				}
			}
		});

		btn_suit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only one category button is highlighted at a time; the previous one is reset
				// first.
				if (currentViewHolder != null) {
					currentViewHolder.btn
							.setBackgroundResource(R.drawable.main_type_btn_shape);
				}
				goods = goodsdb.getSuitArrayList();
				goodsAdapter.notifyDataSetChanged();
				// A new holder wraps btn_suit so the next category click can clear its highlight.
				currentViewHolder = new CategoryViewHolder();
				currentViewHolder.btn = btn_suit;
				currentViewHolder.btn
						.setBackgroundResource(R.drawable.main_type_btn_click_shape);

			}
		});
		allgoods_btn.setOnClickListener(this);
		iv_change_data.setOnClickListener(this);
		logoutImageView.setOnClickListener(this);
		scrollleft_img.setOnClickListener(this);
		scrollright_img.setOnClickListener(this);
		pay10Button.setOnClickListener(this);
		pay20Button.setOnClickListener(this);
		pay30Button.setOnClickListener(this);
		pay50Button.setOnClickListener(this);
		pay100Button.setOnClickListener(this);
		value_car_linear.setOnClickListener(this);
		ali_pay_linear.setOnClickListener(this);
		wechat_pay_linear.setOnClickListener(this);
		search_image.setOnClickListener(this);
		sortTextView.setOnClickListener(this);

		btn_paramsLinear.setOnClickListener(this);
		btn_member_queryLinear.setOnClickListener(this);
		btn_billLinearLayout.setOnClickListener(this);
		btn_business_sumLinear.setOnClickListener(this);
		btn_next_dutyLinear.setOnClickListener(this);
		btn_sendcardLinear.setOnClickListener(this);
		btn_rechargeLinear.setOnClickListener(this);
		// Fast-food settle and cancel buttons get listeners only in mode "3", takeout ones only in
		// mode "4".
		if("3".equals(app_mode)){
			boiteFastfoodSettlementButton.setOnClickListener(this);
			boiteFastfoodCancelButton.setOnClickListener(this);
		}
		if("4".equals(app_mode)){
			boiteTakeoutSettlementButton.setOnClickListener(this);
			boiteTakeoutCancelButton.setOnClickListener(this);
		}
		logoImageView.setOnClickListener(this);
	}




	/**
	 * In INIT or REJECT a press retrieves, so the label reads "取单(n)"; otherwise a press hangs, so
	 * it reads "挂单(n)". With two hung bills and no open bill the label is "取单(2)".
	 */
	public void showBillNumber() {
		ArrayList<SaleMasterBean> hangList = saledb.getAllHangBill(parentstoreid,"1");
		if (!hangList.isEmpty()) {
			if (posState == PosEnum.INIT || posState == PosEnum.REJECT) {
				btn_handbill.setText("取单(" + hangList.size() + ")");
			} else {
				btn_handbill.setText("挂单(" + hangList.size() + ")");
			}
		} else {
			btn_handbill.setText("挂单");
		}
	}

	/**
	 * Only mode "1" changes labels here; in other modes this method does nothing.
	 */
	public void setBtnText() {
		if("1".equals(app_mode)){
			if (posState == PosEnum.CASHIER || posState == PosEnum.PICKGOODS) {
				((TextView) btn_take_out.getChildAt(1)).setText("外卖下单");
				btn_checkout.setText(getString(R.string.settlement));
			} else if (posState == PosEnum.INIT) {
				((TextView) btn_take_out.getChildAt(1)).setText("外卖管理");
				btn_checkout.setText(getString(R.string.open_money_box));
				billOrderTitleTextView.setText("单号: ");
				billOrderTitleTextView.setTextColor(getResources().getColor(
						R.color.white));
			} else if (posState == PosEnum.REJECT) {
				((TextView) btn_take_out.getChildAt(1)).setText("外卖管理");
				btn_checkout.setText("退款结算");
				billOrderTitleTextView.setText("退货单: ");
				billOrderTitleTextView.setTextColor(getResources().getColor(
						R.color.red));
			}
			showBillNumber();
		}

	}

	/**
	 * Holds the category button currently shown as selected.
	 */
	class CategoryViewHolder {
		Button btn;

		CategoryViewHolder() {
		}

		CategoryViewHolder(View view) {
			btn = (Button) view.findViewById(R.id.category_btn);
		}

	}

	CategoryViewHolder currentViewHolder;
	public PosEnum posState;



	private TablesAdapter tablesAdapter;
	private ArrayList<TableTypeBean> tabletypss;
	private Button boiteFastfoodSettlementButton,boiteFastfoodCancelButton;
	private Button boiteTakeoutSettlementButton,boiteTakeoutCancelButton;
	private LinearLayout tableSetLinearLayout;
	private LinearLayout orderDishLinearLayout;

	private TableInfoBean selectTableInfo;
	private SaleMasterBean selectTableBean;

	private String AmountHandle;
	private String AmountHandleDetail;

	ArrayList<CategoryBean> categoties;
	ArrayList<GoodsBean> goods;

	List<TableInfoBean> tables;

	/**
	 * Synchronized on the activity, so concurrent calls run one at a time.
	 */
	private synchronized void showTableDish() {
		lv_bill.setVisibility(View.VISIBLE);
		int position = getTablesSelectPosition();
		if(tables!=null&&tables.size()!=0){
			// Marks the selected table; with none selected, the first table becomes selected.
			tables.get(position).isSelect = true;
		}
		// Bill items can be clicked only while the table set panel is hidden.
		if(tableSetLinearLayout.getVisibility()==View.VISIBLE){
			billAdapter.setClickAble(false);
		}else{
			billAdapter.setClickAble(true);
		}
		executorRun(new Runnable() {
			@Override
			public void run() {
				// The master bean is loaded only when not already set, which needs selectTableInfo
				// to be non-null.
				if (selectTableBean == null) {
					selectTableBean = saledb.getMasterBeanTableIdInSql(""
							+ selectTableInfo.id, SharedPreferencesUtil.getString(
							"STOREID", ""));
				}
				// billOrders is replaced on the background thread, then the adapter is notified on
				// the UI thread.
				billOrders = getHandBillFromSqlServer(selectTableBean,
						selectTableInfo);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						billAdapter.notifyDataSetChanged();
					}
				});
			}
		});
	}

}
