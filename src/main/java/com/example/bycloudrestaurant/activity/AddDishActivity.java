/*
 * Collects a new dish in a full-screen form and writes it, its specs and, for a set meal, its
 * groups and their dishes through local database helpers. onCreate runs initParams, initView and
 * initEvents in that order, since the listeners use the helpers and views those set up. One
 * GoodsBean is filled from the inputs on each save, and productid, returned by saceLocalGoods,
 * ties later spec and group rows to that dish. Switching the set-meal toggle on saves the dish
 * early and sets isSuitSaved, so the next save calls saveGoods with that id instead of
 * saceLocalGoods.
 */
package com.example.bycloudrestaurant.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.bean.GoodSpecInfoBean;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.PackageBean;
import com.example.bycloudrestaurant.bean.PackageDishDetailBean;
import com.example.bycloudrestaurant.bean.SpecInfoBean;
import com.example.bycloudrestaurant.db.CategoryDb;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.GoodsSpecInfoDB;
import com.example.bycloudrestaurant.db.PackageDB;
import com.example.bycloudrestaurant.db.PackageDishDetailsDB;
import com.example.bycloudrestaurant.db.SpecInfoDB;
import com.example.bycloudrestaurant.dialog.AddDishCategoryDialog;
import com.example.bycloudrestaurant.dialog.AddGoodSpecDialog;
import com.example.bycloudrestaurant.dialog.AddPackCategoryDialog;
import com.example.bycloudrestaurant.dialog.AddPackageDetailsDialog;
import com.example.bycloudrestaurant.dialog.AddSpecInfoDialog;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

import java.util.ArrayList;

public class AddDishActivity extends BaseActivity implements IUi {

	LinearLayout ll_suit_details;

	TextView tv_suit_details;
	Button btn_add_dish_sure;
	Button btn_save_and_add;
	Button btn_del_dish_cancel;
	Button btn_add_sepcinfo;
	Button btn_add_code;
	Button btn_select_category;

	EditText et_dish_name;
	EditText et_dish_code;
	EditText et_dish_category;
	EditText et_dish_memory_code;
	EditText et_dish_unit;
	EditText et_dish_price;
	EditText et_dish_member_price;
	ImageView iv_weight;
	ImageView iv_discount;
	ImageView iv_issuit;

	ListView lv_unit;
	/**
	 * Specs attached to the current dish on this screen; each is saved through goodsSpecdb when
	 * added, and deleted from it when its row's edit text is tapped.
	 */
	public ArrayList<GoodSpecInfoBean> GoodspecList = new ArrayList<GoodSpecInfoBean>();
	private GoodSpecAdapter goodSpecadpter;

	private Context mContext;

	/**
	 * Id of the saved dish as returned by saceLocalGoods; null until the first save, and the spec
	 * grid ignores taps while it is blank.
	 */
	String productid;

	GridView gv_base_unit;

	private SpecInfoAdapter specInfoAdapter;

	private String parentstoreid;

	/**
	 * All spec names of the parent store, read in initParams; specs created with the spec dialog
	 * are appended here for the grid.
	 */
	ArrayList<SpecInfoBean> SpecList = null;

	/**
	 * Weighed-dish toggle, written to goodsBean.editnumflag as 1 or 0 on each save.
	 */
	private boolean isWeight = false;

	/**
	 * Set-meal toggle; besides feeding suitflag, it decides whether the group panel or its
	 * placeholder text is shown.
	 */
	private boolean isSuit = false;

	/**
	 * Discount toggle, written to goodsBean.dscflag as 1 or 0 on each save.
	 */
	private boolean isDiscount = false;

	/**
	 * True once the set-meal toggle has saved the dish, so a later save updates the row with id
	 * productid; save-and-add clears it again.
	 */
	private boolean isSuitSaved = false;

	private PackageDB packagedb;

	private GoodsBean goodsBean;

	private CategoryDb categorydb;

	private GoodsDB goodsdb;

	private GoodsSpecInfoDB goodsSpecdb;

	ListView lv_suit_category;
	ListView lv_suit_details;

	Button btn_add_suit_category;
	Button btn_del_suit_category;
	Button btn_add_suit_details;
	Button btn_del_suit_details;

	ArrayList<PackageBean> packList = new ArrayList<PackageBean>();
	/**
	 * Details of the group last tapped, replaced by showSuitDetails and rendered by
	 * DetailsAdapter.
	 */
	ArrayList<PackageDishDetailBean> packDetailsList = new ArrayList<PackageDishDetailBean>();

	/**
	 * Groups of the current set meal, reloaded from packagedb after each add; the isSelect flag on
	 * its items marks the group that the detail buttons act on.
	 */
	ArrayList<PackageBean> packageList = new ArrayList<PackageBean>();

	private PackageAdapter packageAdapter;

	private DetailsAdapter detailsAdapter;

	private PackageDishDetailsDB packagedetailsdb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, otherwise the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dish_add_dialog);
		// mContext is set before initParams because every database helper is built with it.
		mContext = this;
		initParams();
		initView();
		initEvents();
	}

	@Override
	public void initParams() {
		// Store id from shared preferences, empty when none is stored; it scopes the spec list and
		// dish lookups and is parsed into goodsBean.spid on save.
		parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
		packagedb = new PackageDB(mContext);

		goodsBean = new GoodsBean();
		// The bean is created once and reused, so every save writes the current inputs over the
		// same object; status 1 is set only here.
		goodsBean.status = "1";
		categorydb = new CategoryDb(mContext);
		goodsdb = new GoodsDB(mContext);
		goodsSpecdb = new GoodsSpecInfoDB(mContext);
		packagedetailsdb = new PackageDishDetailsDB(mContext);
		addDataBase(packagedb, categorydb, goodsdb, goodsSpecdb, packagedetailsdb);

		// 所有规格描述
		SpecInfoDB specInfodb = new SpecInfoDB(mContext);
		SpecList = specInfodb.getSpecInfo(parentstoreid);
	}

	@Override
	public void initView() {
		btn_add_sepcinfo = (Button) findViewById(R.id.btn_add_sepcinfo);
		lv_unit = (ListView) findViewById(R.id.lv_unit);
		goodSpecadpter = new GoodSpecAdapter();
		lv_unit.setAdapter(goodSpecadpter);

		gv_base_unit = (GridView) findViewById(R.id.gv_base_unit);
		specInfoAdapter = new SpecInfoAdapter();
		gv_base_unit.setAdapter(specInfoAdapter);

		btn_save_and_add = (Button) findViewById(R.id.btn_save_and_add);
		et_dish_name = (EditText) findViewById(R.id.et_dish_name);
		et_dish_code = (EditText) findViewById(R.id.et_dish_code);
		et_dish_category = (EditText) findViewById(R.id.et_dish_category);
		et_dish_memory_code = (EditText) findViewById(R.id.et_dish_memory_code);
		et_dish_unit = (EditText) findViewById(R.id.et_dish_unit);
		et_dish_price = (EditText) findViewById(R.id.et_dish_price);
		et_dish_member_price = (EditText) findViewById(R.id.et_dish_member_price);

		iv_weight = (ImageView) findViewById(R.id.iv_weight);
		iv_discount = (ImageView) findViewById(R.id.iv_discount);
		iv_issuit = (ImageView) findViewById(R.id.iv_issuit);

		btn_add_dish_sure = (Button) findViewById(R.id.btn_add_dish_sure);
		btn_del_dish_cancel = (Button) findViewById(R.id.btn_del_dish_cancel);
		btn_add_code = (Button) findViewById(R.id.btn_add_code);
		btn_select_category = (Button) findViewById(R.id.btn_select_category);

		tv_suit_details = (TextView) findViewById(R.id.tv_suit_details);
		ll_suit_details = (LinearLayout) findViewById(R.id.ll_suit_details);

		btn_add_suit_category = (Button) findViewById(R.id.btn_add_suit_category);
		btn_del_suit_category = (Button) findViewById(R.id.btn_del_suit_category);
		btn_add_suit_details = (Button) findViewById(R.id.btn_add_suit_details);
		btn_del_suit_details = (Button) findViewById(R.id.btn_del_suit_details);

		lv_suit_category = (ListView) findViewById(R.id.lv_suit_category);
		lv_suit_details = (ListView) findViewById(R.id.lv_suit_details);
		packageAdapter = new PackageAdapter();
		lv_suit_category.setAdapter(packageAdapter);
		detailsAdapter = new DetailsAdapter();
		lv_suit_details.setAdapter(detailsAdapter);
	}

	/**
	 * Clears the seven text inputs for the next dish; the toggles, goodsBean, productid and the
	 * spec and group lists keep their values.
	 */
	private void resetInputs() {
		et_dish_code.setText("");
		et_dish_memory_code.setText("");
		et_dish_unit.setText("");
		et_dish_member_price.setText("");

		et_dish_name.setText("");
		et_dish_category.setText("");
		et_dish_price.setText("");
	}

	@Override
	public void initEvents() {
		btn_add_sepcinfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog fills this bean and reports back through onSelect.
				final SpecInfoBean specbean = new SpecInfoBean();

				new AddSpecInfoDialog(mContext, specbean,
						new IDialogListener() {
							@Override
							public void onSelect(Context ctx,
									IDialogEvent event, Object... params) {
								// This callback only appends the filled bean to SpecList and
								// refreshes the grid.
								SpecList.add(specbean);
								specInfoAdapter.notifyDataSetChanged();
							}
						}).show();

			}
		});

		btn_save_and_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Save and add: same checks and mapping as the confirm button, but the screen
				// stays open for another dish.
				String dish_code = et_dish_code.getText().toString().trim();
				String dish_memory_code = et_dish_memory_code.getText()
						.toString().trim();
				String dish_unit = et_dish_unit.getText().toString().trim();
				String dish_member_price = et_dish_member_price.getText()
						.toString().trim();

				String dish_name = et_dish_name.getText().toString().trim();
				String dish_category = et_dish_category.getText().toString()
						.trim();
				String dish_price = et_dish_price.getText().toString().trim();

				// Checks run name, then category, then price; only the first missing one is
				// reported in a toast and nothing is saved.
				if (StringUtils.isNotBlank(dish_name)) {
					if (StringUtils.isNotBlank(dish_category)) {
						if (StringUtils.isNotBlank(dish_price)) {
							// 添加菜品本地保存
							goodsBean.spid = Integer.valueOf(parentstoreid);
							goodsBean.name = dish_name;
							goodsBean.code = dish_code;
							goodsBean.spell = dish_memory_code;
							goodsBean.unitname = dish_unit;
							// Double.valueOf needs a numeric price text, just as Integer.valueOf
							// above needs the store id to be an integer text.
							goodsBean.price1 = Double.valueOf(dish_price);
							// A blank member price falls back to the normal price, e.g. price 12.5
							// with no member price gives mprice1 12.5.
							goodsBean.mprice1 = StringUtils.isNotBlank(dish_member_price) ? Double
									.valueOf(dish_member_price) : goodsBean.price1;

							if (isWeight) {
								goodsBean.editnumflag = 1;
							} else {
								goodsBean.editnumflag = 0;
							}

							if (isDiscount) {
								goodsBean.dscflag = 1;
							} else {
								goodsBean.dscflag = 0;
							}
							// suitflag follows the toggle here, while the set-meal toggle's own
							// save always writes 1.
							goodsBean.suitflag = isSuit ? 1 : 0;
							goodsBean.appupdateflag = 1;
							// 保存到客户端的数据库; a set meal was saved when it was switched on
							if (isSuitSaved) {
								// Integer.valueOf(productid) uses the id the set-meal toggle
								// stored when it saved the dish.
								goodsBean.id = Integer.valueOf(productid);
								goodsdb.saveGoods(goodsBean);
							} else {
								// The returned id becomes productid, so specs and groups added
								// afterwards point at this dish.
								productid = goodsdb.saceLocalGoods(goodsBean);
							}
							// Cleared so the following dish is inserted as a new row rather than
							// written under this id.
							isSuitSaved = false;
							showToastMsg("添加成功!");
							// Only the text fields are cleared; goodsBean keeps its typeid and
							// other fields, and productid still names the dish just saved.
							resetInputs();
						} else {
							showToastMsg("请输入菜品的价格");
						}
					} else {
						showToastMsg("请选择菜品的分类");
					}
				} else {
					showToastMsg("请输入菜品名称");
				}
			}
		});

		btn_add_dish_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirm: identical to save-and-add up to the write, then closes the screen with
				// finish instead of clearing the inputs.
				String dish_code = et_dish_code.getText().toString().trim();
				String dish_memory_code = et_dish_memory_code.getText()
						.toString().trim();
				String dish_unit = et_dish_unit.getText().toString().trim();
				String dish_member_price = et_dish_member_price.getText()
						.toString().trim();

				String dish_name = et_dish_name.getText().toString().trim();
				String dish_category = et_dish_category.getText().toString()
						.trim();
				String dish_price = et_dish_price.getText().toString().trim();
				if (StringUtils.isNotBlank(dish_name)) {
					if (StringUtils.isNotBlank(dish_category)) {
						if (StringUtils.isNotBlank(dish_price)) {
							// 添加菜品本地保存
							goodsBean.spid = Integer.valueOf(parentstoreid);
							goodsBean.name = dish_name;
							goodsBean.code = dish_code;
							goodsBean.spell = dish_memory_code;
							goodsBean.unitname = dish_unit;
							goodsBean.price1 = Double.valueOf(dish_price);
							goodsBean.mprice1 = StringUtils.isNotBlank(dish_member_price) ? Double
									.valueOf(dish_member_price) : goodsBean.price1;

							if (isWeight) {
								goodsBean.editnumflag = 1;
							} else {
								goodsBean.editnumflag = 0;
							}

							if (isDiscount) {
								goodsBean.dscflag = 1;
							} else {
								goodsBean.dscflag = 0;
							}
							goodsBean.suitflag = isSuit ? 1 : 0;
							goodsBean.appupdateflag = 1;
							// 保存到客户端的数据库; a set meal was saved when it was switched on
							if (isSuitSaved) {
								goodsBean.id = Integer.valueOf(productid);
								goodsdb.saveGoods(goodsBean);
							} else {
								productid = goodsdb.saceLocalGoods(goodsBean);
							}
							showToastMsg("添加成功!");
							finish();
						} else {
							showToastMsg("请输入菜品的价格");
						}
					} else {
						showToastMsg("请选择菜品的分类");
					}
				} else {
					showToastMsg("请输入菜品名称");
				}
			}
		});

		btn_del_dish_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		iv_weight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips isWeight and swaps the checkbox image; the flag is read only when
				// a save builds goodsBean.
				if (isWeight) {
					iv_weight.setBackgroundResource(R.drawable.icon_check_nor);
					isWeight = false;
				} else {
					iv_weight.setBackgroundResource(R.drawable.icon_check_sel);
					isWeight = true;
				}
			}
		});

		iv_discount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isDiscount) {
					iv_discount
							.setBackgroundResource(R.drawable.icon_check_nor);
					isDiscount = false;
				} else {
					iv_discount
							.setBackgroundResource(R.drawable.icon_check_sel);
					isDiscount = true;
				}
			}
		});

		iv_issuit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Turning set meal off only swaps the panels; groups already stored stay in the
				// database and in packageList.
				if (isSuit) {
					iv_issuit.setBackgroundResource(R.drawable.icon_check_nor);
					isSuit = false;
					tv_suit_details.setVisibility(View.VISIBLE);
					ll_suit_details.setVisibility(View.GONE);
				} else {
					// Turning it on runs the same checks and mapping as the save buttons and saves
					// the dish at once, because group and spec rows need productid.
					String dish_code = et_dish_code.getText().toString().trim();
					String dish_memory_code = et_dish_memory_code.getText()
							.toString().trim();
					String dish_unit = et_dish_unit.getText().toString().trim();
					String dish_member_price = et_dish_member_price.getText()
							.toString().trim();

					String dish_name = et_dish_name.getText().toString().trim();
					String dish_category = et_dish_category.getText()
							.toString().trim();
					String dish_price = et_dish_price.getText().toString()
							.trim();

					if (StringUtils.isNotBlank(dish_name)) {
						if (StringUtils.isNotBlank(dish_category)) {
							if (StringUtils.isNotBlank(dish_price)) {
								// 添加菜品本地保存
								goodsBean.spid = Integer.valueOf(parentstoreid);
								goodsBean.name = dish_name;
								goodsBean.code = dish_code;
								goodsBean.spell = dish_memory_code;
								goodsBean.unitname = dish_unit;
								goodsBean.price1 = Double.valueOf(dish_price);
								goodsBean.mprice1 = StringUtils.isNotBlank(dish_member_price) ? Double
										.valueOf(dish_member_price) : goodsBean.price1;

								if (isWeight) {
									goodsBean.editnumflag = 1;
								} else {
									goodsBean.editnumflag = 0;
								}

								if (isDiscount) {
									goodsBean.dscflag = 1;
								} else {
									goodsBean.dscflag = 0;
								}
								// suitflag is forced to 1 because isSuit is only set after this
								// save succeeds.
								goodsBean.suitflag = 1;
								goodsBean.appupdateflag = 1;
								// 保存到客户端的数据库
								productid = goodsdb.saceLocalGoods(goodsBean);
								// Tells the save buttons that the row already exists, so they
								// write it again by id.
								isSuitSaved = true;
								System.out.println("-------点击套餐按钮保存成功-------");
								iv_issuit
										.setBackgroundResource(R.drawable.icon_check_sel);
								// Flag, image and panels change only after a successful save, so a
								// failed check leaves the toggle off.
								isSuit = true;
								tv_suit_details.setVisibility(View.GONE);
								ll_suit_details.setVisibility(View.VISIBLE);
							} else {
								showToastMsg("请输入菜品的价格");
							}
						} else {
							showToastMsg("请选择菜品的分类");
						}
					} else {
						showToastMsg("请输入菜品名称");
					}
				}
			}
		});

		btn_add_code.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		btn_select_category.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The category dialog writes the chosen type into goodsBean; the callback then
				// shows its name, looked up in categorydb by typeid.
				new AddDishCategoryDialog(mContext, goodsBean,
						new IDialogListener() {
							@Override
							public void onSelect(Context ctx,
									IDialogEvent event, Object... params) {
								et_dish_category.setText(categorydb
										.getCategoryName(""
												+ goodsBean.getTypeid()));
							}
						}).show();
			}
		});

		btn_add_suit_category.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AddSuitCategory();
			}
		});

		btn_del_suit_category.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DelSuitCategory();
			}
		});

		btn_add_suit_details.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AddSuitDetails();
			}
		});

		btn_del_suit_details.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DelSuitDetails();
			}
		});
	}

	// 添加套餐分类
	private void AddSuitCategory() {
		// Adds a set-meal group through a dialog that fills packageBean, stores it under productid
		// and reloads packageList from packagedb.
		final PackageBean packageBean = new PackageBean();
		new AddPackCategoryDialog(mContext, packageBean, new IDialogListener() {
			@Override
			public void onSelect(Context ctx, IDialogEvent event,
					Object... params) {
				if (StringUtils.isNotBlank("" + productid)) {
					packageBean.productid = Integer.valueOf(productid);
					packagedb.saveLocalPackage(packageBean);
					// packageList is replaced by the stored groups of this dish, which the adapter
					// reads again on notify.
					packageList = packagedb.getSuitID(productid);
					packageAdapter.notifyDataSetChanged();
				} else {
					showToastMsg("当前不能添加套餐");
				}
			}
		}).show();
	}

	private void DelSuitCategory() {
		// Removes every selected group from the list and from packagedb. With [A*, B*, C],
		// removing A at 0 shifts B into 0, and i-- makes the next pass check index 0 again.
		for (int i = 0; i < packageList.size(); i++) {
			PackageBean pack = packageList.get(i);
			if (pack.isSelect) {
				packageList.remove(i);
				packagedb.delete("" + pack.getId());
				i--;
			}
		}
		packageAdapter.notifyDataSetChanged();
	}

	// 添加套餐详情
	private void AddSuitDetails() {
		// Opens a details dialog for each selected group; tapping a group clears the others, so
		// usually one dialog opens, and none when nothing is selected.
		for (int i = 0; i < packageList.size(); i++) {
			if (packageList.get(i).isSelect) {
				// pack is final so the callback can attach the picked dishes to this group's id.
				final PackageBean pack = packageList.get(i);
				new AddPackageDetailsDialog(mContext, new IDialogListener() {
					@Override
					public void onSelect(Context ctx, IDialogEvent event,
							Object... params) {
						// Each picked dish goes into the group once, as a quantity of 1.
						for (Object param : params) {
							PackageDishDetailBean detail = new PackageDishDetailBean();
							detail.suitid = pack.getId();
							// Each param is cast to GoodsBean, so the dialog has to pass dish
							// beans only.
							detail.productid = ((GoodsBean) param).getId();
							detail.qty = 1;
							detail.status = 1;
							packagedetailsdb.saveLocalPackageDishDetails(detail);
						}
						// Reloads the group's details from the database so the new rows show with
						// their dish names.
						showSuitDetails(pack);
					}
				}).show();
			}
		}
	}

	/**
	 * Deletes every selected detail of the shown group from the list and the local database.
	 */
	private void DelSuitDetails() {
		for (int i = 0; i < packDetailsList.size(); i++) {
			PackageDishDetailBean detail = packDetailsList.get(i);
			if (detail.isSelect) {
				packDetailsList.remove(i);
				packagedetailsdb.delete("" + detail.getId(), "" + detail.getSuitid());
				// Stepping i back keeps the element that slid into position i from being skipped.
				i--;
			}
		}
		detailsAdapter.notifyDataSetChanged();
	}

	/**
	 * Reads the group's details, named after their dishes, into the details list.
	 */
	private void showSuitDetails(PackageBean pack) {
		// The list field is replaced rather than filled in place; the adapter reads the field on
		// every call, so notifying is enough.
		packDetailsList = packagedetailsdb.getPackageDetails("" + pack.getId());
		for (PackageDishDetailBean detail : packDetailsList) {
			GoodsBean goods = goodsdb.getDishInfo("" + detail.getProductid(), parentstoreid);
			// A dish that goodsdb cannot find shows an empty name instead of stopping the loop.
			detail.name = goods != null ? goods.getName() : "";
		}
		detailsAdapter.notifyDataSetChanged();
	}

	/**
	 * Row holder shared by PackageAdapter and DetailsAdapter, which both inflate addpackage_item;
	 * it is kept as the row's tag so recycled rows skip findViewById.
	 */
	class AddPackageViewHolder {
		LinearLayout ll_select_package;
		TextView tv_add_package_position;
		TextView tv_add_package_name;

		AddPackageViewHolder(View v) {
			ll_select_package = (LinearLayout) v
					.findViewById(R.id.ll_select_package);
			tv_add_package_position = (TextView) v
					.findViewById(R.id.tv_add_package_position);
			tv_add_package_name = (TextView) v
					.findViewById(R.id.tv_add_package_name);
		}
	}

	/**
	 * Renders packageList as numbered rows; tapping one makes it the only selected group and loads
	 * its details.
	 */
	class PackageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return packageList != null ? packageList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return packageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			AddPackageViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.addpackage_item, null);
				viewHolder = new AddPackageViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (AddPackageViewHolder) convertView.getTag();
			}
			final PackageBean item = packageList.get(position);
			// Rows are numbered from 1, e.g. position 0 shows "1. ".
			viewHolder.tv_add_package_position.setText(position + 1 + ". ");
			viewHolder.tv_add_package_name.setText(item.getName());

			// A new listener is set on every bind because a recycled row may now show a different
			// group.
			viewHolder.ll_select_package.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clearing every flag before setting this one keeps at most one group
					// selected, which AddSuitDetails and the details list rely on.
					for (PackageBean pack : packageList) {
						pack.isSelect = false;
					}
					item.isSelect = true;
					packageAdapter.notifyDataSetChanged();
					showSuitDetails(item);
				}
			});
			// The background is set in both branches so a recycled row does not keep the highlight
			// of its earlier item.
			if (item.isSelect) {
				viewHolder.ll_select_package
						.setBackgroundResource(R.color.base_color);
			} else {
				viewHolder.ll_select_package
						.setBackgroundResource(R.color.white);
			}
			return convertView;
		}
	}

	/**
	 * Lists the dishes of the selected package category. Tapping a row selects or unselects it
	 * for DelSuitDetails.
	 */
	class DetailsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return packDetailsList != null ? packDetailsList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return packDetailsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AddPackageViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.addpackage_item, null);
				viewHolder = new AddPackageViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (AddPackageViewHolder) convertView.getTag();
			}
			final PackageDishDetailBean item = packDetailsList.get(position);
			viewHolder.tv_add_package_position.setText(position + 1 + ". ");
			viewHolder.tv_add_package_name.setText(item.getName());
			viewHolder.ll_select_package.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Unlike groups, details toggle on their own, so several can be marked for one
					// delete.
					item.isSelect = !item.isSelect;
					detailsAdapter.notifyDataSetChanged();
				}
			});
			if (item.isSelect) {
				viewHolder.ll_select_package
						.setBackgroundResource(R.color.base_color);
			} else {
				viewHolder.ll_select_package
						.setBackgroundResource(R.color.white);
			}
			return convertView;
		}
	}

	/**
	 * Row holder for the addgoodspec_item rows of GoodSpecAdapter, kept as the row's tag.
	 */
	class GoodSpecViewHolder {
		LinearLayout ll_spec_goods;
		TextView tv_spec_name;
		TextView tv_spec_price;
		TextView tv_spec_mprice;
		TextView tv_spec_edit;

		GoodSpecViewHolder(View v) {
			ll_spec_goods = (LinearLayout) v.findViewById(R.id.ll_spec_goods);
			tv_spec_name = (TextView) v.findViewById(R.id.tv_spec_name);
			tv_spec_price = (TextView) v.findViewById(R.id.tv_spec_price);
			tv_spec_mprice = (TextView) v.findViewById(R.id.tv_spec_mprice);
			tv_spec_edit = (TextView) v.findViewById(R.id.tv_spec_edit);
		}
	}

	/**
	 * Shows the specs added to this dish in this session. Tapping a row's edit text removes it
	 * from the list and from the dish.
	 */
	class GoodSpecAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return GoodspecList != null ? GoodspecList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return GoodspecList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			GoodSpecViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.addgoodspec_item, null);
				viewHolder = new GoodSpecViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (GoodSpecViewHolder) convertView.getTag();
			}

			final GoodSpecInfoBean item = GoodspecList.get(position);

			viewHolder.tv_spec_name.setText(item.specname);
			viewHolder.tv_spec_price.setText("" + item.getPrice1());
			viewHolder.tv_spec_mprice.setText("" + item.getMprice1());
			viewHolder.tv_spec_edit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Deletes the spec from goodsSpecdb first, then drops the row at the position
					// captured when this row was bound.
					goodsSpecdb.deleteGoodsSpec(item);
					GoodspecList.remove(position);
					goodSpecadpter.notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}

	/**
	 * Row holder for the specinfo_item cells of SpecInfoAdapter, kept as the cell's tag.
	 */
	class SpecInfoViewHolder {
		LinearLayout ll_spec_info;
		TextView tv_spec_info;

		SpecInfoViewHolder(View v) {
			ll_spec_info = (LinearLayout) v.findViewById(R.id.ll_spec_info);
			tv_spec_info = (TextView) v.findViewById(R.id.tv_spec_info);
		}
	}

	/**
	 * Renders SpecList in the grid; tapping a spec opens a dialog that attaches it, with prices,
	 * to the saved dish.
	 */
	class SpecInfoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return SpecList != null ? SpecList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return SpecList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SpecInfoViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.specinfo_item, null);
				viewHolder = new SpecInfoViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (SpecInfoViewHolder) convertView.getTag();
			}

			final SpecInfoBean item = SpecList.get(position);

			viewHolder.tv_spec_info.setText(item.getName());

			viewHolder.ll_spec_info.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps do nothing until the dish has a productid, which a save or the set-meal
					// toggle provides.
					if (StringUtils.isNotBlank(productid)) {
						new AddGoodSpecDialog(mContext, item, productid,
								new IDialogListener() {
									@Override
									public void onSelect(Context ctx,
											IDialogEvent event,
											Object... params) {
										// The dialog passes the new spec as params[0]; it is
										// stored first and then added to the list and shown.
										GoodSpecInfoBean goodSpecBean = (GoodSpecInfoBean) params[0];
										goodsSpecdb.saveGoodsSpec(goodSpecBean);
										GoodspecList.add(goodSpecBean);
										goodSpecadpter.notifyDataSetChanged();
									}
								}).show();
					}
				}
			});
			return convertView;
		}
	}
}
