/*
 * Settings page with two spinners, one for baud rate and one for serial port. On every start,
 * fillContent rescans the ports through SerialPortFinder and fills both spinners through
 * setSpinner. Each spinner preselects the value PrintDev reports, and each new choice is saved to
 * SharedPreferences under a key chosen by the spinner's id. Both lists begin with the "无设备" entry.
 */
package com.example.bycloudrestaurant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import android_serialport_api.SerialPortFinder;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.dev.PrintDev;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class AccountShowFragment extends BaseFragment{
	
	private View view;
	/**
	 * This field is static, so all instances share the last scanned port list, and fillContent
	 * overwrites it on each start.
	 */
	private static String[] drivers;
	private static String[] baudrate = new String[] { "无设备", "2400", "4800", "9600", "19200", "38400", "43000",
            "56000", "57600", "115200" };
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated only on the first call, and later calls return the cached view.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_account_show, container, false);
		}
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// fillContent runs last on every start, so the port list and the selections are rebuilt
		// each time the fragment starts.
		initParams();
		initViews();
		initEvents();
		fillContent();
	}
	
	private void fillContent() {
        SerialPortFinder spf = new SerialPortFinder();

        // This local array shadows the static field, so the class-qualified name is used to store
        // the result.
        String[] drivers = spf.getAllDevicesPath();
        if (drivers.length > 0) {
            ArrayList<String> list = new ArrayList<String>(Arrays.asList(drivers));
            // Position 0 always holds the no-device entry, and when no ports are found the list
            // holds only that entry.
            list.add(0, "无设备");
            AccountShowFragment.drivers = list.toArray(new String[list.size()]);
        } else {
            AccountShowFragment.drivers = new String[] { "无设备" };
        }

        Spinner spinner = (Spinner) view.findViewById(R.id.display_baudrate);
        setSpinner(spinner, baudrate);

        spinner = (Spinner) view.findViewById(R.id.display_port);
        setSpinner(spinner, AccountShowFragment.drivers);

    }
	
	/**
	 * 初始化事件
	 */
	private void initEvents() {
		
	}

	private void initParams() {
		
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		
	}
	
	/**
	 * Binds m_arr to the spinner and preselects the entry equal to the value PrintDev reports for
	 * that spinner's id. Ids missing from the switch compare against an empty string. The listener
	 * set at the end saves later choices.
	 */
	public void setSpinner(Spinner spinner, String[] m_arr) {

        String data = "";
        switch (spinner.getId()) {
            case R.id.display_baudrate:
                data = PrintDev.getDisplaybaudrate();
                break;
            case R.id.display_port:
                data = PrintDev.getDisplayPort();
                break;
            case R.id.print_baudrate:
                data = PrintDev.getPrintbaudrate();
                break;
            case R.id.print_blankline:
                // Appending "" turns the getter's result into text for the string comparison
                // below.
                data = PrintDev.getPrintBlankLine() + "";
                break;
            case R.id.print_count:
                data = PrintDev.getPrintPageCount() + "";
                break;
            case R.id.print_port:
                data = PrintDev.getPrintPort();
                break;
            case R.id.usbSelectSpinner:
                data = PrintDev.getSelectUsbPrinter();
                break;
            default:
                break;
        }

        ArrayAdapter<String> ada = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, m_arr);
        ada.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(ada);
        // Only an exact string match counts. A stored "9600" selects index 3 of baudrate, while a
        // null or unmatched value leaves the selection unchanged.
        for (int i = 0; i < m_arr.length; i++) {
            if (m_arr[i].equals(data)) {
                spinner.setSelection(i);
                break;
            }
        }

        // Saves the selected item's text under a key picked by the spinner's id. Ids without a
        // case, including usbSelectSpinner, store nothing.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Object obj = adapterView.getSelectedItem();
                if (obj != null) {
                    switch (adapterView.getId()) {
                        case R.id.display_baudrate:
                            SharedPreferencesUtil.putString("SYS_COM_DISPLAY_BAUDRATE", obj.toString());
                            break;
                        case R.id.display_port:
                            SharedPreferencesUtil.putString("SYS_COM_DISPLAY_PORT", obj.toString());
                            break;
                        case R.id.print_baudrate:
                            SharedPreferencesUtil.putString("SYS_COM_PRINT_BAUDRATE",obj.toString());
                            break;
                        case R.id.print_blankline:
                            SharedPreferencesUtil.putString("SYSCOM_PRINT_BLANKLINE",obj.toString());
                            break;
                        case R.id.print_count:
                            SharedPreferencesUtil.putString("COM_PRINT_PAGECOUNT",obj.toString());
                            break;
                        case R.id.print_port:
                            SharedPreferencesUtil.putString("SYS_COM_PRINT_PORT",obj.toString());
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
	
}
