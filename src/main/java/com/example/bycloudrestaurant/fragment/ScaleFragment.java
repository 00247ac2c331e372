/*
 * Shows the weighing-scale settings: four drop-downs for baud rate, port, confirmation mode and
 * scale type, plus a tap-to-toggle image for the SCALE_WEIGHT_COM flag. Each control takes its
 * starting value from SharedPreferencesUtil and writes every change straight back, so the
 * preferences hold the state and the views only mirror it. onStart looks up the image before
 * attaching its click handler and filling the controls, so initViews must run before initEvents
 * and fillContent.
 */
package com.example.bycloudrestaurant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

public class ScaleFragment extends BaseFragment {
	private View v;
	private ImageView scale_weight_com;
	
	/**
	 * Labels double as stored values: setSpinner matches the saved SCALE_BAUDRATE text against
	 * these entries.
	 */
	private String[] baudrate = {"无设备","2400","4800","9600","19200","38400","43000",
            "56000","57600","115200"};
	/**
	 * Only one entry, while SCALE_TYPE defaults to "无设备"; with nothing saved no entry matches and
	 * index 0, "G360", stays selected.
	 */
	private String[] scaletype = {"G360"};
	private String[] scaleway = {"手动确认","自动确认"};
	private String[] pccom = {"无设备","COM1","COM2","COM3","COM4","COM5",
            "COM6","COM7","COM8","COM9"};
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (v == null) {
			v = inflater.inflate(R.layout.fragment_scale, container, false);
		}
		return v;
	}
	
	@Override
	public void onStart() {
		// Runs on every start, so adapters and listeners are rebuilt and values re-read from
		// preferences each time.
		super.onStart();
		initParams();
		initViews();
		initEvents();
		fillContent();
	}
	private void fillContent(){
		Spinner sp_s = (Spinner)v.findViewById(R.id.scale_baudrate);
		setSpinner(sp_s, baudrate);
		sp_s = (Spinner)v.findViewById(R.id.scale_port);
		setSpinner(sp_s, pccom);
		sp_s = (Spinner)v.findViewById(R.id.scale_way);
		setSpinner(sp_s, scaleway);
		sp_s = (Spinner)v.findViewById(R.id.scale_type);
		setSpinner(sp_s, scaletype);
		// Only "1" switches to the checked icon; any other value leaves the layout's image
		// unchanged.
		String scale_weight_com_flag = SharedPreferencesUtil.getString("SCALE_WEIGHT_COM", "0");
		if("1".equals(scale_weight_com_flag)){
			scale_weight_com.setImageResource(R.drawable.icon_check_sel);
		}
		
	}
	private void initEvents() {
		scale_weight_com.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View clicked) {
				// Reads the stored flag on each tap rather than a field: "1" becomes "0" with the
				// unchecked icon, anything else becomes "1" with the checked icon.
				String scale_weight_com_flag = SharedPreferencesUtil.getString("SCALE_WEIGHT_COM", "0");
				if("1".equals(scale_weight_com_flag)){
					SharedPreferencesUtil.putString("SCALE_WEIGHT_COM", "0");
					scale_weight_com.setImageResource(R.drawable.icon_check_nor);
				}else{
					SharedPreferencesUtil.putString("SCALE_WEIGHT_COM", "1");
					scale_weight_com.setImageResource(R.drawable.icon_check_sel);
				}
				
			}
			
		});
		
	}

	private void initParams() {
		
	}

	private void initViews() {
		scale_weight_com = (ImageView)v.findViewById(R.id.scale_weight_com);
	}

	
	/**
	 * The spinner's view id picks the preference key for both reading and writing; an id outside
	 * the switch gets the adapter but no saved value and no storage.
	 */
	public void setSpinner(Spinner spinner,String[] m_arr){
		
		
		
			String m_str = "";
		  	switch (spinner.getId()) {
				case R.id.scale_baudrate:
					m_str = SharedPreferencesUtil.getString("SCALE_BAUDRATE", "无设备"); 
					break;
				case R.id.scale_port:
					m_str = SharedPreferencesUtil.getString("SCALE_PORT", "无设备");
					break;
				case R.id.scale_type:
					m_str = SharedPreferencesUtil.getString("SCALE_TYPE", "无设备");
					break;
				case R.id.scale_way:
					m_str = SharedPreferencesUtil.getString("SCALE_WAY", "手动确认"); 
					
					break; 
			}
	        ArrayAdapter<String> ada = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, m_arr);
	        ada.setDropDownViewResource(R.layout.spinner_dropdown_item);
	        spinner.setAdapter(ada);
	        
	        // 选中已保存的值
	        for(int i=0;i<m_arr.length;i++){
	        	// First exact match wins, otherwise index 0 stays. Example: saved "9600" is entry
	        	// 3 of baudrate, so index 3 is selected.
	        	if(m_arr[i].equals(m_str)){
	        		spinner.setSelection(i);
	        		break;
	        	}
	        }
	        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

				@Override
				public void onItemSelected(AdapterView<?> adapterView, View itemView,
						int position, long id) {
					// Stores the item's text, not its index, so the restore loop above can match
					// strings.
					Object m_obj = adapterView.getSelectedItem();
					if(null != m_obj){
					switch (adapterView.getId()) {
						case R.id.scale_baudrate:
								SharedPreferencesUtil.putString("SCALE_BAUDRATE", m_obj.toString()); 
								break;
						case R.id.scale_port:
								SharedPreferencesUtil.putString("SCALE_PORT", m_obj.toString());
								break;
						case R.id.scale_type:
								SharedPreferencesUtil.putString("SCALE_TYPE", m_obj.toString());
								break;
						case R.id.scale_way:
								SharedPreferencesUtil.putString("SCALE_WAY", m_obj.toString()); 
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
