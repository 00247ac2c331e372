/*
 * Shows and edits the receipt-printer settings, and writes each choice to shared preferences as
 * soon as it is made. onStart runs initParams, initViews and initEvents in that order. initParams
 * reads the saved header and footer text and scans USB printers. initViews binds views and fills
 * spinners, and initEvents wires listeners and restores toggles, serial ports and Bluetooth state.
 * The saved machine type, an index into machtype stored under MACH_TYPE, decides which panels
 * onMachineClick shows, and that method runs again whenever the machine-type spinner changes.
 * Toggles are stored as "1" for on, and Bluetooth on/off is tracked jointly by isOpenBlueTooth and
 * the BLUETOOTH_OPEN_ORNOT preference.
 */
package com.example.bycloudrestaurant.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import android_serialport_api.SerialPortFinder;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.constant.ConstantKey;
import com.example.bycloudrestaurant.dev.PrintDev;
import com.example.bycloudrestaurant.dev.bluetoothservice.BluetoothAction;
import com.example.bycloudrestaurant.dev.bluetoothservice.BtPrintUtils;
import com.example.bycloudrestaurant.dialog.Print_info_dialog;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.PrintUtil;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;
import com.printer.sdk.usb.USBPort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 打印小票
 */
public class SettingPrintFragment extends BaseFragment implements View.OnClickListener
{
	/**
	 * Serial device paths with a no-device entry first, rebuilt in initEvents; static so the
	 * adapter-check thread started from onClick reads the same list the port spinner shows.
	 */
	private static String[] drivers;
	/**
	 * First entry is the no-device placeholder; the selected text is stored as is under
	 * SYS_COM_PRINT_BAUDRATE, and the whole list is also handed to PrintUtil.printCheck.
	 */
	private static String[] baudrate = new String[] { "无设备", "2400", "4800", "9600", "19200", "38400", "43000", "56000",
			"57600", "115200" };
	/**
	 * Blank-line counts 0 to 9, saved as text under SYSCOM_PRINT_BLANKLINE.
	 */
	private static String[] blanklines = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
	/**
	 * Each entry's index equals the USBPRINTERTYPE code the spinner listener stores for it, "0"
	 * for the no-device entry up to "3" for the last.
	 */
	private String[] usbPrinter = new String[]
	{ "无设备", "佳博USB打印", "芯烨USB打印", "贝阳USB打印" };

	/**
	 * Cached preference values read in initParams and copied into the matching TextViews by
	 * initViews.
	 */
	String print_head;
	String title_one;
	String title_two;
	String title_three;
	String tail_one;
	String tail_two;
	String tail_three;
	/**
	 * "1" means the enlarge-table-number toggle is on; any other value, including empty, shows it
	 * off.
	 */
	String table_big;
	TextView tv_head_title;
	TextView tv_title_one;
	TextView tv_title_two;
	TextView tv_title_three;
	TextView tv_tail_one;
	TextView tv_tail_two;
	TextView tv_tail_three;
	ImageView print_code_img;// 商品编码
	ImageView print_price_img;// 商品单价
	ImageView print_num_img;// 商品数量
	ImageView print_total_img;// 金额合计
	ImageView print_title_big;// 标题是否放大
	/**
	 * These four boxes act as one exclusive choice, kept so by setCheckBox.
	 */
	CheckBox noCheckBox;// 无设备
	CheckBox gpCheckBox;// 佳博USB
	CheckBox xinyeCheckBox;// 芯烨USB
	CheckBox beiYangPrinter;// 贝阳打印机
	LinearLayout usbLinearLayout;// usb点选框布局
	private RelativeLayout openBluetooRelativeLayout;
	private ImageButton openBluetooButton;
	private LinearLayout blueTooAddrLinearLayout;
	private LinearLayout splUsbPrinterLinearLayout;
	private TextView searchTextView, blueTooAddrTextView;
	private LinearLayout showSeviceLinearLayout;
	private ListView unbondSeviceRecyclerView, bondSeviceRecyclerView;
	ImageView print_paper_58;
	ImageView print_paper_76;
	ImageView print_paper_80;
	ImageView print_table_big;// 桌号是否放大
	ImageView usbPrintImageView;// 是否开启USB打印功能
	ImageView print_cutpaper;// 是否自动切纸
	private Button printDeviceMsgButton;
	private Spinner machtypeSpinner, splUsbSelectSpinner;

	/**
	 * Scratch holder reused in initEvents for two different preference values in turn.
	 */
	private String flag;
	/**
	 * Device names of attached USB printers, or a single no-interface placeholder, built by
	 * findG360Usb before initViews gives it to splUsbSelectSpinner.
	 */
	String[] G360Usb;

	private LinearLayout usbPrinterLinearLayout;
	private Spinner usbSelectSpinner;

	private View usb_print_line;

	/**
	 * Taken by editBlueTooth as the current state and flipped there; false means the next call
	 * switches Bluetooth on.
	 */
	private boolean isOpenBlueTooth = false;
	/**
	 * Fetched once when the fragment object is built; showBlueTooth and editBlueTooth enable and
	 * disable it.
	 */
	private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	private BluetoothAction localBluetoothAction;
	/**
	 * Position is the machine-type code: MACH_TYPE stores the index as text, so the Bluetooth
	 * entry at index 7 is saved as "7", and setSpinner maps it back by indexing this array.
	 */
	private String[] machtype = new String[]
	{ "普通", "宝盈", "佳博", "睿途士", "晶硕", "商米", "USB", "蓝牙", "PC打印", "SPL-USB" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Kept in the inherited view field, which initViews and the other methods search for child
		// views.
		view = inflater.inflate(R.layout.settingprint, null);
		return view;
	}

	public void onStart()
	{
		super.onStart();
		// Order matters: initViews needs G360Usb from initParams, and initEvents needs the views
		// bound by initViews. All three run on every start, so preferences are reread and
		// listeners rebuilt each time.
		initParams();
		initViews();
		initEvents();
	}

	public void onAttach(Context activity)
	{
		super.onAttach(activity);
	}

	/**
	 * Every text defaults to an empty string when unsaved. findG360Usb uses getActivity, so this
	 * must run while attached.
	 */
	private void initParams()
	{
		print_head = SharedPreferencesUtil.getString("PRINT_TITLE", "");
		title_one = SharedPreferencesUtil.getString("PRINT_HEAD_ONE", "");
		title_two = SharedPreferencesUtil.getString("PRINT_HEAD_TWO", "");
		title_three = SharedPreferencesUtil.getString("PRINT_HEAD_THREE", "");
		tail_one = SharedPreferencesUtil.getString("PRINT_TAIL_ONE", "");
		tail_two = SharedPreferencesUtil.getString("PRINT_TAIL_TWO", "");
		tail_three = SharedPreferencesUtil.getString("PRINT_TAIL_THREE", "");
		table_big = SharedPreferencesUtil.getString("TABLENO_BIG", "");
		findG360Usb();
	}

	/**
	 * Some lookups go through the inherited findViewById helper and others through
	 * view.findViewById directly.
	 */
	private void initViews()
	{
		// usb打印
		splUsbPrinterLinearLayout = (LinearLayout) view.findViewById(R.id.splUsbPrinterLinearLayout);
		splUsbSelectSpinner = (Spinner) view.findViewById(R.id.splUsbSpinner);
		usbLinearLayout = (LinearLayout) view.findViewById(R.id.usbLinearLayout);
		noCheckBox = (CheckBox) view.findViewById(R.id.noCheckBox);
		gpCheckBox = (CheckBox) view.findViewById(R.id.gpCheckBox);
		xinyeCheckBox = (CheckBox) view.findViewById(R.id.xinyeCheckBox);
		beiYangPrinter = (CheckBox) view.findViewById(R.id.beiYangPrinter);
		print_code_img = (ImageView) view.findViewById(R.id.print_code_img);
		print_price_img = (ImageView) view.findViewById(R.id.print_price_img);
		print_num_img = (ImageView) view.findViewById(R.id.print_num_img);
		print_total_img = (ImageView) view.findViewById(R.id.print_total_img);
		print_title_big = (ImageView) view.findViewById(R.id.print_title_big);

		// 蓝牙
		openBluetooRelativeLayout = (RelativeLayout) findViewById(R.id.openBluetooRelativeLayout);
		openBluetooButton = (ImageButton) findViewById(R.id.openBluetooButton);
		blueTooAddrLinearLayout = (LinearLayout) findViewById(R.id.blueTooAddrLinearLayout);
		// The saved-device row starts hidden; showConnectBlueTooth or the search handler reveals
		// it.
		blueTooAddrLinearLayout.setVisibility(View.GONE);
		searchTextView = (TextView) findViewById(R.id.searchTextView);
		blueTooAddrTextView = (TextView) findViewById(R.id.blueTooAddrTextView);
		showSeviceLinearLayout = (LinearLayout) findViewById(R.id.showSeviceLinearLayout);
		unbondSeviceRecyclerView = (ListView) findViewById(R.id.unbondSeviceRecyclerView);
		bondSeviceRecyclerView = (ListView) findViewById(R.id.bondSeviceRecyclerView);

		print_cutpaper = (ImageView) view.findViewById(R.id.print_cut);
		machtypeSpinner = (Spinner) view.findViewById(R.id.print_machtype);
		print_paper_58 = (ImageView) view.findViewById(R.id.print_paper_58);
		print_paper_76 = (ImageView) view.findViewById(R.id.print_paper_76);
		print_paper_80 = (ImageView) view.findViewById(R.id.print_paper_80);
		print_table_big = (ImageView) view.findViewById(R.id.print_table_big);
		usbPrintImageView = (ImageView) view.findViewById(R.id.usbPrintImageView);
		tv_head_title = (TextView) view.findViewById(R.id.tv_head_title);
		tv_title_one = (TextView) view.findViewById(R.id.tv_title_one);
		tv_title_two = (TextView) view.findViewById(R.id.tv_title_two);
		tv_title_three = (TextView) view.findViewById(R.id.tv_title_three);
		tv_tail_one = (TextView) view.findViewById(R.id.tv_tail_one);
		tv_tail_two = (TextView) view.findViewById(R.id.tv_tail_two);
		tv_tail_three = (TextView) view.findViewById(R.id.tv_tail_three);
		// 显示打印抬头、标题和票尾
		tv_head_title.setText(print_head);
		tv_title_one.setText(title_one);
		tv_title_two.setText(title_two);
		tv_title_three.setText(title_three);
		tv_tail_one.setText(tail_one);
		tv_tail_two.setText(tail_two);
		tv_tail_three.setText(tail_three);

		// Only the exact text "1" counts as on.
		if ("1".equals(table_big))
		{
			print_table_big.setImageResource(R.drawable.icon_check_sel);
		}
		else
		{
			print_table_big.setImageResource(R.drawable.icon_check_nor);
		}

		printDeviceMsgButton = (Button) findViewById(R.id.printDeviceMsgButton);

		usbPrinterLinearLayout = (LinearLayout) findViewById(R.id.usbPrinterLinearLayout);
		usb_print_line = findViewById(R.id.usb_print_line);
		usbSelectSpinner = (Spinner) findViewById(R.id.usbSelectSpinner);

		// setSpinner both fills each spinner and preselects its saved value, then installs the
		// saving listener.
		setSpinner(machtypeSpinner, machtype);// 设置机台类型
		setSpinner(usbSelectSpinner, usbPrinter);// 设置usb打印类型
		setSpinner(splUsbSelectSpinner, G360Usb);// 设置usb打印驱动
		// Runs after the spinners exist because it applies panel visibility for the saved machine
		// type.
		onMachineClick();// 机台类型显示
		showUsbPrinter();
	}

	/**
	 * Shows the USB checkbox row only when OPENUSBPRINTER is "1", then checks the box matching
	 * USBPRINTERTYPE. setCheckBox writes the code back, so a value such as "5" ends up rewritten
	 * as "0".
	 */
	private void showUsbPrinter()
	{
		String openUsbPrint = SharedPreferencesUtil.getString("OPENUSBPRINTER", "");
		if ("1".equals(openUsbPrint))
		{
			usbPrintImageView.setImageResource(R.drawable.icon_check_sel);
			usbLinearLayout.setVisibility(View.VISIBLE);
			if ("1".equals(SharedPreferencesUtil.getString("USBPRINTERTYPE", "")))
				setCheckBox(gpCheckBox);
			else if ("2".equals(SharedPreferencesUtil.getString("USBPRINTERTYPE", "")))
				setCheckBox(xinyeCheckBox);
			else if ("3".equals(SharedPreferencesUtil.getString("USBPRINTERTYPE", "")))
				setCheckBox(beiYangPrinter);
			else
				setCheckBox(noCheckBox);
		}
		else
		{
			usbPrintImageView.setImageResource(R.drawable.icon_check_nor);
			usbLinearLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Every clickable view routes to onClick here, which dispatches on the view id.
	 */
	private void initEvents()
	{
		print_code_img.setOnClickListener(this);
		print_price_img.setOnClickListener(this);
		print_num_img.setOnClickListener(this);
		print_total_img.setOnClickListener(this);
		print_title_big.setOnClickListener(this);
		print_paper_58.setOnClickListener(this);
		print_paper_76.setOnClickListener(this);
		print_paper_80.setOnClickListener(this);
		print_table_big.setOnClickListener(this);
		tv_head_title.setOnClickListener(this);
		tv_title_one.setOnClickListener(this);
		tv_title_two.setOnClickListener(this);
		tv_title_three.setOnClickListener(this);
		tv_tail_one.setOnClickListener(this);
		tv_tail_two.setOnClickListener(this);
		tv_tail_three.setOnClickListener(this);
		usbPrintImageView.setOnClickListener(this);
		noCheckBox.setOnClickListener(this);
		gpCheckBox.setOnClickListener(this);
		xinyeCheckBox.setOnClickListener(this);
		beiYangPrinter.setOnClickListener(this);
		openBluetooButton.setOnClickListener(this);
		printDeviceMsgButton.setOnClickListener(this);
		print_cutpaper.setOnClickListener(this);

		// Rebinds the adapter and listener; the selection made from PrintDev inside setSpinner is
		// then overridden by the USBPRINTERTYPE mapping below.
		setSpinner(usbSelectSpinner, usbPrinter);
		// Maps "0" to entry 0, "1" to entry 1 and "3" to entry 3. Every other value selects entry 2.
		flag = SharedPreferencesUtil.getString("USBPRINTERTYPE", "0");
		if ("0".equals(flag))
		{
			usbSelectSpinner.setSelection(0);
		}
		else if ("1".equals(flag))
		{
			usbSelectSpinner.setSelection(1);
		}
		else if ("3".equals(flag))
		{
			usbSelectSpinner.setSelection(3);
		}
		else
		{
			usbSelectSpinner.setSelection(2);
		}
		// Restores the auto-cut toggle icon from its saved flag.
		flag = SharedPreferencesUtil.getString("SYSCOM_PRINT_CUTPAPER", "");
		if ("1".equals(flag))
		{
			print_cutpaper.setImageResource(R.drawable.icon_check_sel);
		}
		else
		{
			print_cutpaper.setImageResource(R.drawable.icon_check_nor);
		}

		// The local drivers array shadows the static field, which is why the assignments below
		// name the class explicitly.
		SerialPortFinder spf = new SerialPortFinder();
		String[] drivers = spf.getAllDevicesPath();
		if (drivers.length > 0)
		{
			List<String> list = new ArrayList<String>(Arrays.asList(drivers));
			// A placeholder goes at index 0 so the port spinner is never empty. Found paths
			// {"/dev/ttyS1"} become {placeholder, "/dev/ttyS1"}.
			list.add(0, "无设备");
			SettingPrintFragment.drivers = list.toArray(new String[list.size()]);
		}
		else
		{
			SettingPrintFragment.drivers = new String[]
			{ "无设备" };
		}
		// Each of these spinners preselects its value from PrintDev and saves later picks under
		// its own key.
		Spinner spinner = (Spinner) view.findViewById(R.id.print_baudrate);
		setSpinner(spinner, baudrate);
		spinner = (Spinner) view.findViewById(R.id.print_port);
		setSpinner(spinner, SettingPrintFragment.drivers);
		spinner = (Spinner) view.findViewById(R.id.print_blankline);
		setSpinner(spinner, blanklines);

		// Saved state wins here: a non-blank flag sets isOpenBlueTooth to false, so editBlueTooth
		// switches Bluetooth on. A blank flag first sets isOpenBlueTooth to true, so the same call
		// switches the adapter off and clears the flag.
		if (ConstantKey.MACH_BLUETOOTH == ByCloundApplication.getMachType())
		{
			String openStatus = SharedPreferencesUtil.getString("BLUETOOTH_OPEN_ORNOT", "");
			if (StringUtils.isNotBlank(openStatus))
			{
				isOpenBlueTooth = false;
				showBlueTooth(true);
				editBlueTooth();
				showConnectBlueTooth();
			}
			else
			{
				isOpenBlueTooth = true;
				showBlueTooth(true);
				editBlueTooth();
			}
		}
		// The search handler is created for every machine type, not only Bluetooth.
		searchBlueTooth();

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.beiYangPrinter:
			// 贝阳
			setCheckBox(beiYangPrinter);
			break;
		case R.id.gpCheckBox:
			// 佳博
			setCheckBox(gpCheckBox);
			break;
		case R.id.xinyeCheckBox:
			// 芯烨
			setCheckBox(xinyeCheckBox);
			break;
		case R.id.noCheckBox:
			setCheckBox(noCheckBox);
			LogUtils.v("无");
			break;
		case R.id.usbPrintImageView:
			// 打开usb打印
			openUsbPrinter();
			break;
		case R.id.print_code_img:
			// Toggle pattern used by the image switches below: "1" becomes "0", and anything else,
			// including the empty default, becomes "1", with the icon updated to match.
			String flag = SharedPreferencesUtil.getString("SYS_PRINT_CODE_IMG", "");
			if ("1".equals(flag))
			{
				SharedPreferencesUtil.putString("SYS_PRINT_CODE_IMG", "0");
				print_code_img.setImageResource(R.drawable.icon_check_nor);
			}
			else
			{
				SharedPreferencesUtil.putString("SYS_PRINT_CODE_IMG", "1");
				print_code_img.setImageResource(R.drawable.icon_check_sel);
			}
			break;
		case R.id.print_price_img:
			String printPriceflag = SharedPreferencesUtil.getString("SYS_PRINT_PRICE_IMG", "");
			if ("1".equals(printPriceflag))
			{
				SharedPreferencesUtil.putString("SYS_PRINT_PRICE_IMG", "0");
				print_price_img.setImageResource(R.drawable.icon_check_nor);
			}
			else
			{
				SharedPreferencesUtil.putString("SYS_PRINT_PRICE_IMG", "1");
				print_price_img.setImageResource(R.drawable.icon_check_sel);
			}
			break;
		case R.id.print_num_img:
			String printNumflag = SharedPreferencesUtil.getString("SYS_PRINT_NUM_IMG", "");
			if ("1".equals(printNumflag))
			{
				SharedPreferencesUtil.putString("SYS_PRINT_NUM_IMG", "0");
				print_num_img.setImageResource(R.drawable.icon_check_nor);
			}
			else
			{
				SharedPreferencesUtil.putString("SYS_PRINT_NUM_IMG", "1");
				print_num_img.setImageResource(R.drawable.icon_check_sel);
			}
			break;
		case R.id.print_total_img:
			String printTotalFlag = SharedPreferencesUtil.getString("SYS_PRINT_TOTAL_IMG", "");
			if ("1".equals(printTotalFlag))
			{
				SharedPreferencesUtil.putString("SYS_PRINT_TOTAL_IMG", "0");
				print_total_img.setImageResource(R.drawable.icon_check_nor);
			}
			else
			{
				SharedPreferencesUtil.putString("SYS_PRINT_TOTAL_IMG", "1");
				print_total_img.setImageResource(R.drawable.icon_check_sel);
			}
			break;
		case R.id.print_title_big:
			// Defaults to "0" rather than ""; the outcome is the same because only "1" is tested.
			String printTitleFlag = SharedPreferencesUtil.getString("SYS_PRINT_TITLE_BIG", "0");
			if ("1".equals(printTitleFlag))
			{
				SharedPreferencesUtil.putString("SYS_PRINT_TITLE_BIG", "0");
				print_title_big.setImageResource(R.drawable.icon_check_nor);
			}
			else
			{
				SharedPreferencesUtil.putString("SYS_PRINT_TITLE_BIG", "1");
				print_title_big.setImageResource(R.drawable.icon_check_sel);
			}
			break;
		// The three paper-size icons form a hand-kept single choice; the width is stored as text,
		// "58", "76" or "80".
		case R.id.print_paper_58:
			print_paper_58.setImageResource(R.drawable.icon_check_sel);
			print_paper_76.setImageResource(R.drawable.icon_check_nor);
			print_paper_80.setImageResource(R.drawable.icon_check_nor);
			SharedPreferencesUtil.putString("PRINT_PAPER_SIZE", "58");
			break;
		case R.id.print_paper_76:
			print_paper_58.setImageResource(R.drawable.icon_check_nor);
			print_paper_76.setImageResource(R.drawable.icon_check_sel);
			print_paper_80.setImageResource(R.drawable.icon_check_nor);
			SharedPreferencesUtil.putString("PRINT_PAPER_SIZE", "76");
			break;
		case R.id.print_paper_80:
			print_paper_58.setImageResource(R.drawable.icon_check_nor);
			print_paper_76.setImageResource(R.drawable.icon_check_nor);
			print_paper_80.setImageResource(R.drawable.icon_check_sel);
			SharedPreferencesUtil.putString("PRINT_PAPER_SIZE", "80");
			break;
		case R.id.print_table_big:
			String table_big = SharedPreferencesUtil.getString("TABLENO_BIG", "");
			if ("1".equals(table_big))
			{
				SharedPreferencesUtil.putString("TABLENO_BIG", "0");
				print_table_big.setImageResource(R.drawable.icon_check_nor);
			}
			else
			{
				SharedPreferencesUtil.putString("TABLENO_BIG", "1");
				print_table_big.setImageResource(R.drawable.icon_check_sel);
			}

			break;
		case R.id.tv_head_title:
			// The trimmed current text is the dialog's starting value and the label is its prompt;
			// SavePrintInfo saves only if the user confirms.
			String headTitle = tv_head_title.getText().toString().trim();
			SavePrintInfo(tv_head_title, "打印抬头：", headTitle);
			break;
		case R.id.tv_title_one:
			String TitleOne = tv_title_one.getText().toString().trim();
			SavePrintInfo(tv_title_one, "标题一：", TitleOne);
			break;
		case R.id.tv_title_two:
			String TitleTwo = tv_title_two.getText().toString().trim();
			SavePrintInfo(tv_title_two, "标题二：", TitleTwo);
			break;
		case R.id.tv_title_three:
			String TitleThree = tv_title_three.getText().toString().trim();
			SavePrintInfo(tv_title_three, "标题三：", TitleThree);
			break;
		case R.id.tv_tail_one:
			String TailOne = tv_tail_one.getText().toString().trim();
			SavePrintInfo(tv_tail_one, "票尾一：", TailOne);
			break;
		case R.id.tv_tail_two:
			String TailTwo = tv_tail_two.getText().toString().trim();
			SavePrintInfo(tv_tail_two, "票尾二：", TailTwo);
			break;
		case R.id.tv_tail_three:
			String TailThree = tv_tail_three.getText().toString().trim();
			SavePrintInfo(tv_tail_three, "票尾三：", TailThree);
			break;
		case R.id.openBluetooButton:
			editBlueTooth();
			break;
		case R.id.printDeviceMsgButton:
			((BaseActivity) getActivity()).showCustomDialog("适配中");
			ByCloundApplication.MACH_TYPE = ConstantKey.MACH_POSIN;
			new Thread(new Runnable()
			{

				@Override
				public void run()
				{
					// getActivity is read on the worker thread at the moment the thread runs.
					PrintUtil.printCheck((BaseActivity) getActivity(), drivers, baudrate);
				}
			}).start();
			break;
		case R.id.print_cut:
			String printCutFlag = SharedPreferencesUtil.getString("SYSCOM_PRINT_CUTPAPER", "");
			if ("1".equals(printCutFlag))
			{
				SharedPreferencesUtil.putString("SYSCOM_PRINT_CUTPAPER", "0");
				print_cutpaper.setImageResource(R.drawable.icon_check_nor);
			}
			else
			{
				SharedPreferencesUtil.putString("SYSCOM_PRINT_CUTPAPER", "1");
				print_cutpaper.setImageResource(R.drawable.icon_check_sel);
			}
			break;
		}
	}

	/**
	 * Reloads the machine type from preferences into the application field, defaulting to "0", and
	 * reapplies visibility. Integer.parseInt throws on non-numeric text, whereas setSpinner guards
	 * its own parse.
	 */
	public void onMachineClick()
	{

		ByCloundApplication.MACH_TYPE = Integer.parseInt(SharedPreferencesUtil.getString("MACH_TYPE", "0"));
		// Must come before showBlueTooth, because setSpinnerEnabled may hide layout_print_set2 and
		// showBlueTooth(true) shows it again.
		setSpinnerEnabled();
		isOpenUsbPrint();

		// Any type other than Bluetooth calls showBlueTooth(false), which also switches the
		// adapter off if it is on.
		if (ByCloundApplication.MACH_TYPE == ConstantKey.MACH_BLUETOOTH)
		{
			showBlueTooth(true);
		}
		else
		{
			showBlueTooth(false);
		}

		// The USB-port picker is shown only for the SPL-USB machine type.
		if (ByCloundApplication.MACH_TYPE == ConstantKey.MACH_SPL_USB)
		{
			splUsbPrinterLinearLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			splUsbPrinterLinearLayout.setVisibility(View.GONE);
		}
	}

	/** 设置收银机端口、波特率、端口号 **/
	public void setSpinner(Spinner spinner, String[] m_arr)
	{
		// data holds the saved value to preselect. For spinner ids not listed it stays empty, and
		// the spinner keeps its first entry unless some entry is itself empty.
		String data = "";
		switch (spinner.getId())
		{
		case R.id.print_port:
			data = PrintDev.getPrintPort();
			break;
		case R.id.print_baudrate:
			data = PrintDev.getPrintbaudrate();
			break;
		case R.id.display_baudrate:
			data = PrintDev.getDisplaybaudrate();
			break;
		case R.id.print_count:
			data = PrintDev.getPrintPageCount() + "";
			break;
		case R.id.print_blankline:
			data = PrintDev.getPrintBlankLine() + "";
			break;
		case R.id.print_machtype:
			data = "普通";
			try
			{
				// Out-of-range or non-numeric values fall back to the first entry. "7" selects
				// machtype[7], while "12" throws and keeps the default.
				int i = Integer.parseInt(SharedPreferencesUtil.getString("MACH_TYPE", "0"));
				data = machtype[i];
			}
			catch (Exception e1)
			{
				// 保持默认值
			}
			break;
		case R.id.usbSelectSpinner:
			data = PrintDev.getSelectUsbPrinter();
			break;
		case R.id.splUsbSpinner:
			data = SharedPreferencesUtil.getString("USB_PORT_G360", "");
			break;
		}

		ArrayAdapter<String> ada = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, m_arr);
		ada.setDropDownViewResource(R.layout.spinner_dropdown_item);
		spinner.setAdapter(ada);
		// Exact string match, and the first match wins. With no match the selection is left at the
		// spinner's default, its first entry.
		for (int i = 0; i < m_arr.length; i++)
		{
			if (m_arr[i].equals(data))
			{
				spinner.setSelection(i);
				break;
			}
		}
		// One listener body serves all spinners, switching on the spinner's id to pick the
		// preference key.
		spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
			{
				Object obj = adapterView.getSelectedItem();
				if (obj != null)
				{
					switch (adapterView.getId())
					{
					case R.id.print_port:
						SharedPreferencesUtil.putString("SYS_COM_PRINT_PORT", obj.toString());
						break;
					case R.id.print_baudrate:
						SharedPreferencesUtil.putString("SYS_COM_PRINT_BAUDRATE", obj.toString());
						break;
					case R.id.display_baudrate:
						SharedPreferencesUtil.putString("SYS_COM_DISPLAY_BAUDRATE", obj.toString());
						break;
					case R.id.boiteColumnNumSpinner:
						SharedPreferencesUtil.putString("BOITE_TABLE_COL_NUM", obj.toString());
						break;
					case R.id.goodsColumnNumSpinner:
						SharedPreferencesUtil.putString("GOODS_COL_NUM", obj.toString());
						break;
					case R.id.print_machtype:
						try
						{
							// Converts the shown name back to its index text; a name not in
							// machtype is stored as "0".
							String mach = obj.toString();
							List<String> mlist = Arrays.asList(machtype);
							if (mlist.contains(mach))
							{
								mach = mlist.indexOf(mach) + "";
							}
							else
							{
								mach = "0";
							}
							SharedPreferencesUtil.putString("MACH_TYPE", mach);
						}
						catch (Exception e)
						{
							SharedPreferencesUtil.putString("MACH_TYPE", "0");
						}
						// Reapplies panel visibility for the newly saved type; moving off
						// Bluetooth disables the adapter through showBlueTooth(false).
						onMachineClick();
						break;
					case R.id.print_count:
						SharedPreferencesUtil.putString("COM_PRINT_PAGECOUNT", obj.toString());
						break;
					case R.id.print_blankline:
						SharedPreferencesUtil.putString("SYSCOM_PRINT_BLANKLINE", obj.toString());
						break;
					case R.id.usbSelectSpinner:
						// Only the four listed names are mapped, to "0", "1", "2" and "3". Any other
						// text leaves USBPRINTERTYPE unchanged.
						if (obj.toString().equals(usbPrinter[0]))
						{
							SharedPreferencesUtil.putString("USBPRINTERTYPE", "0");
						}
						else if (obj.toString().equals(usbPrinter[1]))
						{
							SharedPreferencesUtil.putString("USBPRINTERTYPE", "1");
						}
						else if (obj.toString().equals(usbPrinter[2]))
						{
							SharedPreferencesUtil.putString("USBPRINTERTYPE", "2");
						}
						else if (obj.toString().equals(usbPrinter[3]))
						{
							SharedPreferencesUtil.putString("USBPRINTERTYPE", "3");
						}
						break;
					case R.id.splUsbSpinner:
						// The placeholder is never saved, so USB_PORT_G360 keeps the last real
						// device name.
						if (!"无可用接口".equals(obj.toString()))
						{
							SharedPreferencesUtil.putString("USB_PORT_G360", obj.toString());
						}
						break;
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}

		});
	}

	/**
	 * The USB printer selector row and its divider are shown only for the USB machine type.
	 */
	public void isOpenUsbPrint()
	{

		if (ByCloundApplication.getMachType() == ConstantKey.MACH_USB)
		{
			usbPrinterLinearLayout.setVisibility(View.VISIBLE);
			usb_print_line.setVisibility(View.VISIBLE);
		}
		else
		{
			usbPrinterLinearLayout.setVisibility(View.GONE);
			usb_print_line.setVisibility(View.GONE);
		}
	}

	/** 刷新打印机设置 */
	public void setSpinnerEnabled()
	{
		// The two serial-setting groups and their divider are visible only for the normal machine
		// type.
		boolean enabled = (ByCloundApplication.getMachType() == ConstantKey.MACH_NORMAL);
		View printSet1 = view.findViewById(R.id.layout_print_set1);
		View printSet2 = view.findViewById(R.id.layout_print_set2);
		View printSetLine = view.findViewById(R.id.print_set_line);
		if (!enabled)
		{
			printSet1.setVisibility(View.GONE);
			printSet2.setVisibility(View.GONE);
			printSetLine.setVisibility(View.GONE);
		}
		else
		{
			printSet1.setVisibility(View.VISIBLE);
			printSet2.setVisibility(View.VISIBLE);
			printSetLine.setVisibility(View.VISIBLE);
		}
	}

	// 是否是蓝牙
	private void showBlueTooth(boolean isShowBlue)
	{
		if (isShowBlue)
		{
			openBluetooRelativeLayout.setVisibility(View.VISIBLE);
			// Re-shows the second settings group that setSpinnerEnabled hides for every type
			// except normal.
			View printSet2 = view.findViewById(R.id.layout_print_set2);
			printSet2.setVisibility(View.VISIBLE);
		}
		else
		{
			openBluetooRelativeLayout.setVisibility(View.GONE);
			// Hiding turns the adapter off but leaves isOpenBlueTooth and BLUETOOTH_OPEN_ORNOT as
			// they are.
			if (bluetoothAdapter.isEnabled())
			{
				bluetoothAdapter.disable();
			}
			openBluetooButton.setImageResource(R.drawable.handwork_check_off);
			blueTooAddrLinearLayout.setVisibility(View.GONE);
		}
	}

	// 是否打开usb打印
	private void openUsbPrinter()
	{
		// Only an empty value counts as off. Any other value, even "0", is treated as on and gets
		// turned off, which also resets USBPRINTERTYPE to "0".
		String openUsbPrint = SharedPreferencesUtil.getString("OPENUSBPRINTER", "");

		if ("".equals(openUsbPrint))
		{
			SharedPreferencesUtil.putString("OPENUSBPRINTER", "1");
			usbPrintImageView.setImageResource(R.drawable.icon_check_sel);
			usbLinearLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			SharedPreferencesUtil.putString("OPENUSBPRINTER", "");
			SharedPreferencesUtil.putString("USBPRINTERTYPE", "0");
			usbPrintImageView.setImageResource(R.drawable.icon_check_nor);
			usbLinearLayout.setVisibility(View.GONE);
		}
		// Runs in both branches, so switching USB printing on always starts with the no-device box
		// checked and code "0" stored.
		setCheckBox(noCheckBox);
	}

	// 打印抬头编辑
	private void SavePrintInfo(final TextView tv, String text, String currentText)
	{
		// 保存值
		new Print_info_dialog(getActivity(), text, currentText, new IDialogListener()
		{
			@Override
			public void onSelect(Context ctx, IDialogEvent event, Object... params)
			{
				if (event == IDialogEvent.SURE)
				{
					// The dialog returns the edited text as params[0]. Only a SURE event saves;
					// the TextView identity picks the preference key, and the label is updated
					// last.
					String txt = (String) params[0];
					if (tv == tv_head_title)
					{
						SharedPreferencesUtil.putString("PRINT_TITLE", txt);
					}
					else if (tv == tv_title_one)
					{
						SharedPreferencesUtil.putString("PRINT_HEAD_ONE", txt);
					}
					else if (tv == tv_title_two)
					{
						SharedPreferencesUtil.putString("PRINT_HEAD_TWO", txt);
					}
					else if (tv == tv_title_three)
					{
						SharedPreferencesUtil.putString("PRINT_HEAD_THREE", txt);
					}
					else if (tv == tv_tail_one)
					{
						SharedPreferencesUtil.putString("PRINT_TAIL_ONE", txt);
					}
					else if (tv == tv_tail_two)
					{
						SharedPreferencesUtil.putString("PRINT_TAIL_TWO", txt);
					}
					else if (tv == tv_tail_three)
					{
						SharedPreferencesUtil.putString("PRINT_TAIL_THREE", txt);
					}
					tv.setText(txt);
				}
			}
		}).show();
	}

	// usb点选框
	private void setCheckBox(CheckBox v)
	{
		// Checks the given box and clears the other three, storing codes 0 to 3 in the same order
		// as usbPrinter. Any other CheckBox is ignored.
		if (v == noCheckBox)
		{
			noCheckBox.setChecked(true);
			gpCheckBox.setChecked(false);
			xinyeCheckBox.setChecked(false);
			beiYangPrinter.setChecked(false);
			SharedPreferencesUtil.putString("USBPRINTERTYPE", "0");
		}
		else if (v == gpCheckBox)
		{
			noCheckBox.setChecked(false);
			gpCheckBox.setChecked(true);
			xinyeCheckBox.setChecked(false);
			beiYangPrinter.setChecked(false);
			SharedPreferencesUtil.putString("USBPRINTERTYPE", "1");
		}
		else if (v == xinyeCheckBox)
		{
			noCheckBox.setChecked(false);
			xinyeCheckBox.setChecked(true);
			gpCheckBox.setChecked(false);
			beiYangPrinter.setChecked(false);
			SharedPreferencesUtil.putString("USBPRINTERTYPE", "2");
		}
		else if (v == beiYangPrinter)
		{
			noCheckBox.setChecked(false);
			beiYangPrinter.setChecked(true);
			gpCheckBox.setChecked(false);
			xinyeCheckBox.setChecked(false);
			SharedPreferencesUtil.putString("USBPRINTERTYPE", "3");
		}
	}

	// 开关蓝牙
	private void editBlueTooth()
	{

		// Switching on asks the adapter to enable and stores the flag "1". Because the flag has
		// just been written, the branch below depends only on whether a device address is saved: a
		// saved address shows that device, otherwise the device lists appear.
		if (!isOpenBlueTooth) // 开蓝牙
		{
			isOpenBlueTooth = true;
			openBluetooButton.setImageResource(R.drawable.handwork_check_on);
			bluetoothAdapter.enable();
			searchTextView.setVisibility(View.VISIBLE);
			SharedPreferencesUtil.putString("BLUETOOTH_OPEN_ORNOT", "1");
			if (StringUtils.isNotBlank(SharedPreferencesUtil.getString("BLUETOOTH_EQUIPMENT_ADDR", ""))
					&& "1".equals(SharedPreferencesUtil.getString("BLUETOOTH_OPEN_ORNOT", "")))
			{
				showConnectBlueTooth();
			}
			else
			{

				showSeviceLinearLayout.setVisibility(View.VISIBLE);
			}
		}
		else // 关蓝牙
		{
			// Switching off drops the printer connection through BtPrintUtils, hides both
			// Bluetooth panels and clears the flag to an empty string.
			isOpenBlueTooth = false;
			BtPrintUtils.disConnect();
			blueTooAddrLinearLayout.setVisibility(View.GONE);
			showSeviceLinearLayout.setVisibility(View.GONE);
			openBluetooButton.setImageResource(R.drawable.handwork_check_off);
			bluetoothAdapter.disable();
			searchTextView.setVisibility(View.GONE);
			SharedPreferencesUtil.putString("BLUETOOTH_OPEN_ORNOT", "");
		}
	}

	// 按钮事件
	private void searchBlueTooth()
	{
		// BluetoothAction gets the two device lists and the panels it toggles, and it handles taps
		// on the search text.
		localBluetoothAction = new BluetoothAction(getActivity(), unbondSeviceRecyclerView, bondSeviceRecyclerView,
				searchTextView, blueTooAddrLinearLayout, showSeviceLinearLayout, getActivity());
		searchTextView.setOnClickListener(localBluetoothAction);
	}

	private void showConnectBlueTooth()
	{
		// Acts only when an address is saved; it then shows the saved device name, not the
		// address, and hides the device lists.
		String tooAddr = SharedPreferencesUtil.getString("BLUETOOTH_EQUIPMENT_ADDR", "");
		if (StringUtils.isNotBlank(tooAddr))
		{
			String tooName = SharedPreferencesUtil.getString("BLUETOOTH_EQUIPMENT_NAME", "");
			blueTooAddrLinearLayout.setVisibility(View.VISIBLE);
			showSeviceLinearLayout.setVisibility(View.GONE);
			blueTooAddrTextView.setText(tooName);
		}
	}

	/**
	 * Lists attached USB devices that USBPort.isUsbPrinter accepts. With exactly one, its name is
	 * saved as USB_PORT_G360 at once; with none, a placeholder is added; with several, nothing is
	 * saved and the spinner preselects the stored name if it is still present.
	 */
	public void findG360Usb()
	{
		List<String> list = new ArrayList<String>();
		UsbManager manager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
		HashMap<String, UsbDevice> devices = manager.getDeviceList();
		// Rebuilt from scratch on each call, so devices unplugged since the last start drop out.
		G360UsbList.clear();
		G360UsbList = new ArrayList<UsbDevice>();

		for (UsbDevice device : devices.values())
		{
			if (USBPort.isUsbPrinter(device))
			{
				G360UsbList.add(device);
				list.add(device.getDeviceName());
			}
		}
		if (list.size() == 1)
		{
			SharedPreferencesUtil.putString("USB_PORT_G360", list.get(0));
		}
		else if (list.size() == 0)
		{
			list.add("无可用接口");
		}
		G360Usb = list.toArray(new String[list.size()]);
	}

	/**
	 * Delegates to the search handler, and does nothing if searchBlueTooth has not run yet.
	 */
	public void unregisterReceive()
	{
		if (localBluetoothAction != null)
			localBluetoothAction.unregisterReceive();
	}

	/**
	 * Device objects in the same order as the names in G360Usb, without the placeholder entry.
	 */
	List<UsbDevice> G360UsbList = new ArrayList<UsbDevice>();
}
