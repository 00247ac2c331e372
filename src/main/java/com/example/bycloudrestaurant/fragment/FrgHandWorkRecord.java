/*
 * Loads the records stored for the parent store from HandworkDB once at creation and lists each
 * one as its position, cashier and creation time. If the cashier lacks the 交班记录 role, a toast is
 * shown and the list, print and cancel buttons are hidden, while the button that switches back to
 * tab 0 of HandWorkActivity stays visible. Printing takes one of three routes: Sunmi printing on
 * Sunmi machines, byte lists sent through XinYeConnect when USBPRINTERTYPE is "2", and PrintDev
 * otherwise. All routes print the same handworkList the list shows.
 */
package com.example.bycloudrestaurant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.HandWorkActivity;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.bean.HandworkBean;
import com.example.bycloudrestaurant.constant.ConstantKey;
import com.example.bycloudrestaurant.db.HandworkDB;
import com.example.bycloudrestaurant.dev.PrintDev;
import com.example.bycloudrestaurant.dev.xinye.XinYeConnect;
import com.example.bycloudrestaurant.enu.CashierRoleEnum;
import com.example.bycloudrestaurant.utils.CashierCheckUtils;
import com.example.bycloudrestaurant.utils.CheckClickToFastUtil;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.sunmi.printerhelper.utils.SunmiPrintDev;

import java.util.ArrayList;
import java.util.List;

public class FrgHandWorkRecord extends BaseFragment implements View.OnClickListener {

    HandworkDB handworkdb;
    ListView lv_order_data;
    Button btn_record_cancel,btn_record_print;
    Button btn_to_handwork;
    /**
     * Loaded once in initParams and never reloaded here, so both the list and the printouts
     * reflect the data at view creation.
     */
    ArrayList<HandworkBean> handworkList;
    String parentstoreid;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.fghandworkrecord, null);
        }

        initParams();
        initView();
        initEvents();

        ViewGroup vg = (ViewGroup) view.getParent();
        if (vg != null) {
            vg.removeView(view);
        }
        return view;
    }

    private void initParams() {

        // Records are keyed by the parent store id, not by the STOREID used elsewhere.
        parentstoreid=SharedPreferencesUtil.getString("PARENTSTOREID", "");

        handworkdb=new HandworkDB(getActivity());

        // Loaded before initEvents sets the adapter, so the first getCount already sees the data.
        handworkList=handworkdb.getHandList(parentstoreid);

        addDataBase(handworkdb);
    }

    private void initView() {

        lv_order_data= (ListView) findViewById(R.id.lv_order_data);
        btn_record_print= (Button) findViewById(R.id.btn_record_print);
        btn_record_cancel= (Button) findViewById(R.id.btn_record_cancel);
        btn_to_handwork= (Button) findViewById(R.id.btn_to_handwork);

        // The records are loaded even without the role; only their display and the print and
        // cancel buttons are hidden.
        if(CashierCheckUtils.hasCashierRole(CashierRoleEnum.交班记录)) {

            lv_order_data.setVisibility(View.VISIBLE);
            btn_record_print.setVisibility(View.VISIBLE);
            btn_record_cancel.setVisibility(View.VISIBLE);

        }else{

            showToastMsg("您没有查看交班记录的权限...");

            lv_order_data.setVisibility(View.GONE);
            btn_record_print.setVisibility(View.GONE);
            btn_record_cancel.setVisibility(View.GONE);
        }
    }

    private void initEvents() {

        btn_record_cancel.setOnClickListener(this);
        btn_record_print.setOnClickListener(this);
        btn_to_handwork.setOnClickListener(this);

        // Created after initView so lv_order_data is already found.
        HandRecordAdapter recordAdapter=new HandRecordAdapter();

        lv_order_data.setAdapter(recordAdapter);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.btn_record_cancel:

                getActivity().finish();

                break;

            case R.id.btn_record_print:

                // Returns without printing when isClickFast reports a repeat click within the 2000
                // ms window for this button.
                if(CheckClickToFastUtil.isClickFast(btn_record_print,2000L)){

                    return;
                }

                // The Sunmi path is chosen by machine type alone, whatever USBPRINTERTYPE holds.
                if(ByCloundApplication.getMachType()==ConstantKey.MACH_SUNMI){

                    SunmiPrintDev sunmiDev=new SunmiPrintDev(getActivity());
                    sunmiDev.sunmiPrintHandWorkRecords(handworkList);

                }else{

                    // "2" builds the record as a list of byte arrays. It is sent only when that
                    // list is non-null and non-empty.
                    if("2".equals(SharedPreferencesUtil.getString("USBPRINTERTYPE",""))){

                        PrintDev dev=PrintDev.getInstance(getActivity());
                        List<byte[]> bytes=dev.getHandWorkRecord(handworkList);

                        if(bytes!=null&&bytes.size()>0){

                            XinYeConnect.getInstance().print(getActivity(),bytes);
                        }

                    }else{

                        // Any other value, including the empty default, uses PrintDev's direct
                        // print.
                        printRecord();
                    }
                }

                break;

            // The cast requires the host activity to be a HandWorkActivity; any other host throws
            // a ClassCastException.
            case R.id.btn_to_handwork:

                ((HandWorkActivity) getActivity()).setTabSelection(0);

                break;
        }
    }

    private void printRecord() {

        PrintDev dev=PrintDev.getInstance(getActivity());
        // The null check guards the case where getInstance returns no device.
        if(dev!=null){

            dev.printHandWorkRecord(handworkList);
        }
    }

    class HandRecordAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Reports no rows when the loaded list is null.
            return handworkList!=null?handworkList.size():0;
        }

        @Override
        public Object getItem(int position) {
            return handworkList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            RecordViewHolder viewHolder;

            if(convertView==null){

                convertView=layoutInflater.inflate(R.layout.hand_record_item,null);
                viewHolder=new RecordViewHolder(convertView);

                convertView.setTag(viewHolder);

            }else{

                viewHolder= (RecordViewHolder) convertView.getTag();
            }

            HandworkBean item=handworkList.get(position);

            // The int addition runs before string concatenation, so position 0 shows "1. ".
            viewHolder.tv_position.setText(position+1+". ");
            viewHolder.tv_hand_opertor.setText(item.getCashier());
            viewHolder.tv_hand_time.setText(item.getCreatetime());


            return convertView;
        }
    }

    /**
     * Holds each row's child views, found once at inflation and reused through the row tag.
     */
    class RecordViewHolder{

        TextView tv_position;
        TextView tv_hand_opertor;
        TextView tv_hand_time;

        public RecordViewHolder(View view){

            tv_position= (TextView) view.findViewById(R.id.tv_position);
            tv_hand_time= (TextView) view.findViewById(R.id.tv_hand_time);
            tv_hand_opertor= (TextView) view.findViewById(R.id.tv_hand_opertor);

        }
    }
}
