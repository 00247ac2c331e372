/*
 * Configures what the second screen shows (nothing, a picture or a video) plus a welcome message,
 * all kept in SharedPreferences. DUAL_TYPE holds the mode as "0", "1" or "2". The picture and
 * video paths are stored under separate keys, so switching modes brings back each mode's last
 * file. onStart binds views, then sets listeners, then fills the widgets from storage, and the
 * file field opens a FilePicker that matches the current mode. setSpinner reads printer and
 * display settings through PrintDev and saves changes under its own preference keys.
 */
package com.example.bycloudrestaurant.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import cn.qqtheme.framework.picker.FilePicker;
import cn.qqtheme.framework.util.StorageUtils;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.dev.PrintDev;
import com.example.bycloudrestaurant.dualscreen.DualDisplayUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

public class DualSetFragment extends BaseFragment{

	private View view;
	ImageView playNone, playPic, playVideo;
	LinearLayout dual_set_file;
	EditText dual_set_file_select, dual_set_file_welcome;

	/**
	 * Cached copies of the stored paths. They are shown in the file field when a mode is picked
	 * and updated when a file is chosen.
	 */
	String pic_path, video_path;

	// Stores the welcome text on every change, including input from the on-screen keyboard.
	private final TextWatcher welcomeWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			SharedPreferencesUtil.putString("DUAL_MSG", s.toString());
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept and returned on later calls, so the lookups in onStart find
		// the same widgets each time.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_dualset, container, false);
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		initParams();
		initViews();
		initEvents();
		// Order matters: widgets must be bound before listeners are set. fillContent runs after
		// the watcher is attached, so setting the saved welcome text writes the same value
		// straight back.
		fillContent();
	}

	private void fillContent() {
		// 欢迎语填入欢迎语框
		String flag = SharedPreferencesUtil.getString("DUAL_MSG", "");
		dual_set_file_welcome.setText(flag);
		// 视频和图片分别保存自己的路径
		video_path = SharedPreferencesUtil.getString("DUAL_VIDEO_PATH", "");
		pic_path = SharedPreferencesUtil.getString("DUAL_PIC_PATH", "");

		// Only the icon for the stored mode is set to selected. "0" or any unknown value selects
		// none and leaves the file field unchanged.
		flag = SharedPreferencesUtil.getString("DUAL_TYPE", "0");
		if ("1".equals(flag)) {
			playPic.setImageResource(R.drawable.icon_check_sel);
			dual_set_file_select.setText(pic_path);
		} else if ("2".equals(flag)) {
			playVideo.setImageResource(R.drawable.icon_check_sel);
			dual_set_file_select.setText(video_path);
		} else {
			playNone.setImageResource(R.drawable.icon_check_sel);
		}
	}

	private void initEvents() {

		playPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Picture and video modes need a second display; the none option below has no such
				// check.
				if(!DualDisplayUtils.checkDual(getActivity())) {
					showToastMsg("设备不支持双屏，不能进行设置");
					return;
				}
				playNone.setImageResource(R.drawable.icon_check_nor);
				playVideo.setImageResource(R.drawable.icon_check_nor);
				playPic.setImageResource(R.drawable.icon_check_sel);

				dual_set_file.setVisibility(View.VISIBLE);

				SharedPreferencesUtil.putString("DUAL_TYPE", "1");
				dual_set_file_select.setText(pic_path);
			}
		});
		playVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!DualDisplayUtils.checkDual(getActivity())) {
					showToastMsg("设备不支持双屏，不能进行设置");
					return;
				}
				playNone.setImageResource(R.drawable.icon_check_nor);
				playVideo.setImageResource(R.drawable.icon_check_sel);
				playPic.setImageResource(R.drawable.icon_check_nor);

				dual_set_file.setVisibility(View.VISIBLE);

				SharedPreferencesUtil.putString("DUAL_TYPE", "2");
				dual_set_file_select.setText(video_path);
			}
		});
		playNone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				playNone.setImageResource(R.drawable.icon_check_sel);
				playVideo.setImageResource(R.drawable.icon_check_nor);
				playPic.setImageResource(R.drawable.icon_check_nor);

				dual_set_file.setVisibility(View.GONE);

				SharedPreferencesUtil.putString("DUAL_TYPE", "0");
			}
		});
		dual_set_file_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The mode is read from storage at click time, so the picker follows the latest
				// mode choice.
				String flag = SharedPreferencesUtil.getString("DUAL_TYPE", "0");
				if ("1".equals(flag)) {
					// Picture mode uses picker mode 0, starts browsing at the external storage
					// root and sets the row height to 30.
					FilePicker picker = new FilePicker(getActivity(), 0);
					picker.setRootPath(StorageUtils.getExternalRootPath() + "/");
					picker.setItemHeight(30);
					picker.setOnFilePickListener(new FilePicker.OnFilePickListener() {

						@Override
						public void onFilePicked(String currentPath) {
							dual_set_file_select.setText(currentPath);
							pic_path = currentPath;
							SharedPreferencesUtil.putString("DUAL_PIC_PATH", pic_path);
						}
					});
					picker.show();
				} else if ("2".equals(flag)) {
					// Video mode uses picker mode 1 with the library's default root, shows hidden
					// folders and swaps in platform icons.
					FilePicker picker = new FilePicker(getActivity(), 1);
					picker.setShowHideDir(true);
					picker.setFileIcon(getResources()
							.getDrawable(android.R.drawable.ic_menu_agenda));
					picker.setFolderIcon(getResources()
					.getDrawable(android.R.drawable.ic_menu_upload_you_tube));
					picker.setOnFilePickListener(new FilePicker.OnFilePickListener() {

						@Override
						public void onFilePicked(String currentPath) {
							dual_set_file_select.setText(currentPath);
							video_path = currentPath;
							SharedPreferencesUtil.putString("DUAL_VIDEO_PATH", video_path);
						}
					});
					picker.show();
				}
				else {
					showToastMsg("未启用双屏，不能选择");
				}
			}
		});
		dual_set_file_welcome.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int i, KeyEvent keyEvent) {
				// A key listener runs before the key edits the text, so this stores the text as it
				// was; the watcher stores the result. Returning false lets the key through.
				String msg = dual_set_file_welcome.getText().toString();
				SharedPreferencesUtil.putString("DUAL_MSG", msg);
				return false;
			}
		});
		// onStart runs on every start and the view is reused, so removing the watcher first keeps
		// exactly one attached.
		dual_set_file_welcome.removeTextChangedListener(welcomeWatcher);
		dual_set_file_welcome.addTextChangedListener(welcomeWatcher);
	}

	private void initParams() {

	}

	private void initViews() {

		playPic = view.findViewById(R.id.dual_set_pic);
		playVideo = view.findViewById(R.id.dual_set_video);
		playNone = view.findViewById(R.id.dual_set_none);
		dual_set_file = view.findViewById(R.id.dual_set_file);

		dual_set_file_select = view.findViewById(R.id.dual_set_file_select);
		dual_set_file_welcome = view.findViewById(R.id.dual_set_file_welcome);
	}

	/**
	 * Preselects the entry equal to the current PrintDev value for this spinner's id, then saves
	 * later selections under a key chosen by that id.
	 */
	public void setSpinner(Spinner spinner, String[] m_arr) {
		String data = "";
		switch (spinner.getId()) {
		case R.id.print_port:
			data = PrintDev.getPrintPort();
			break;
		case R.id.print_baudrate:
			data = PrintDev.getPrintbaudrate();
			break;
		case R.id.display_port:
			data = PrintDev.getDisplayPort();
			break;
		case R.id.display_baudrate:
			data = PrintDev.getDisplaybaudrate();
			break;
		case R.id.print_count:
			// Numeric settings are turned into strings so they can match the String entries.
			data = PrintDev.getPrintPageCount() + "";
			break;
		case R.id.print_blankline:
			data = PrintDev.getPrintBlankLine() + "";
			break;
		case R.id.usbSelectSpinner:
			data = PrintDev.getSelectUsbPrinter();
			break;
		}

		ArrayAdapter<String> ada = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, m_arr);
		ada.setDropDownViewResource(R.layout.spinner_dropdown_item);
		spinner.setAdapter(ada);
		// The first exact match wins. For example, m_arr {"9600","115200"} with data "115200"
		// selects index 1. With no match, the adapter's first entry stays selected.
		for (int i = 0; i < m_arr.length; i++) {
			if (m_arr[i].equals(data)) {
				spinner.setSelection(i);
				break;
			}
		}
		// usbSelectSpinner is preselected above but has no case here, so choices on it are not
		// stored by this listener. The listener may also fire for the initial selection, rewriting
		// the current value.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> p, View v, int pos, long id) {
				Object obj = p.getSelectedItem();
				if (obj != null) {
					switch (p.getId()) {
					case R.id.print_port:
						SharedPreferencesUtil.putString("SYS_COM_PRINT_PORT", obj.toString());
						break;
					case R.id.print_baudrate:
						SharedPreferencesUtil.putString("SYS_COM_PRINT_BAUDRATE", obj.toString());
						break;
					case R.id.display_port:
						SharedPreferencesUtil.putString("SYS_COM_DISPLAY_PORT", obj.toString());
						break;
					case R.id.display_baudrate:
						SharedPreferencesUtil.putString("SYS_COM_DISPLAY_BAUDRATE", obj.toString());
						break;
					case R.id.print_count:
						SharedPreferencesUtil.putString("COM_PRINT_PAGECOUNT", obj.toString());
						break;
					case R.id.print_blankline:
						SharedPreferencesUtil.putString("SYSCOM_PRINT_BLANKLINE", obj.toString());
						break;
					}
				}
			}

			public void onNothingSelected(AdapterView<?> nsp) {
			}
		});
	}
}
