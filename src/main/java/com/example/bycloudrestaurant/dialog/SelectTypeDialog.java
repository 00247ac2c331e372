/*
 * Shows a dialog that fetches member types from the server and lists them in a grid, reporting the
 * one the user taps. onCreate inflates the layout, creates the empty list and the adapter that
 * reads it, wires the cancel button, then starts QueryMemberTypeTask. The task posts to the
 * member-type URL in the background, parses each array entry into a MemberTypeBean, and on the UI
 * thread appends them to TypeList and refreshes the grid. Tapping a row sends SURE with that bean
 * to the listener and closes the dialog.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.MemberTypeBean;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.net.HttpPostClient;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectTypeDialog extends BaseDialog {

    public Context context;
    /**
     * Receives the chosen type; it may be null, in which case a tap only closes the dialog.
     */
    IDialogListener listener;
    MemberTypeBean typebean;
    Button cancel_btn;
    GridView gv_type;
    private TypeAdapter typeAdapter;
    /**
     * Backing list shared by TypeAdapter and the query task; it is filled once, after the fetch.
     */
    ArrayList<MemberTypeBean> TypeList = null;

    public SelectTypeDialog(Context context,IDialogListener listener) {
        super(context);
        // The dialog can only be closed through the cancel button or by picking a type.
        setCancelable(false);
        this.context = context;
        this.listener=listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selecttypedialog);
        // The list must exist before initViews builds the adapter, and the adapter must exist
        // before the task starts, because onPostExecute notifies it.
        initParams();
        initViews();
        initEvents();
        new QueryMemberTypeTask().execute();
    }

    private void initParams() {
        typebean = new MemberTypeBean();
        TypeList = new ArrayList<>();
    }

    private void initViews() {
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        gv_type = (GridView) findViewById(R.id.gv_type);
        typeAdapter = new TypeAdapter();
        gv_type.setAdapter(typeAdapter);
    }


    private void initEvents() {
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    class TypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports an empty grid until the fetch delivers rows.
            return TypeList != null ? TypeList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return TypeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryViewHolder holder = null;

            // Rows are recycled: a new row is inflated and gets a holder only when none is
            // supplied, otherwise the holder stored in its tag is reused.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.member_type_item, null);
                holder = new CategoryViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CategoryViewHolder) convertView.getTag();
            }

            final MemberTypeBean item = TypeList.get(position);
            holder.tv_category_name.setText(item.getName());
            // The listener is set again on every bind so a recycled row reports the item now at
            // its position, not the one it first showed.
            holder.ll_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.onSelect(getContext(), IDialogEvent.SURE,item);
                    }
                    dismiss();
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a row's container and label so getView does not look them up again on reuse.
     */
    class CategoryViewHolder {

        LinearLayout ll_category;
        TextView tv_category_name;


        CategoryViewHolder(View view) {
            ll_category = (LinearLayout) view.findViewById(R.id.ll_category);
            tv_category_name = (TextView) view.findViewById(R.id.tv_category_name);
        }
    }

    class QueryMemberTypeTask extends MyAsyncTask<Void, Void, Void> {
        private final ArrayList<MemberTypeBean> fetched = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the shared progress dialog, which onPostExecute hides whether or not the query
            // succeeded.
            showCustomDialog();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The request parameters come from EncryptKey.StrEncrypt; no other fields are added.
            HashMap<String, String> queryMap = EncryptKey.StrEncrypt();
            JSONObject obj = HttpPostClient.sendReqJson(Constant.QueryMemberTypeURL, queryMap);
            if (obj != null) {
                // retcode and retmsg are not declared here, so they are inherited from
                // MyAsyncTask; isOk is checked only after they are set from the response. A null
                // response leaves them untouched.
                retcode = obj.getString("retcode");
                retmsg = obj.getString("retmsg");
                if (isOk()) {
                    JSONArray data = obj.getJSONArray("data");
                    // A missing or empty data array adds nothing, so the grid stays empty.
                    if (data != null && data.size() > 0) {
                        for (int i = 0; i < data.size(); i++) {
                            JSONObject item = data.getJSONObject(i);
                            MemberTypeBean bean = JSON.parseObject(item.toJSONString(), MemberTypeBean.class);
                            // Items are collected here and moved into TypeList by
                            // onPostExecute, which then notifies the adapter.
                            fetched.add(bean);
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dismissCustomDialog();
            // isOk is checked again on the UI thread so TypeList only changes, and the grid only
            // refreshes, after an accepted response.
            if (isOk()) {
                TypeList.addAll(fetched);
                typeAdapter.notifyDataSetChanged();
            }
        }
    }
}
