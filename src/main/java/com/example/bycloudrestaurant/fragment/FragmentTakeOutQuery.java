/*
 * Lists take-out flow records from TakeOutFlowRecordDB in a ListView. At creation it reads the
 * store id and nine person names from shared preferences and labels the nine person tabs with
 * those names. One click handler serves the ten tabs, the four state buttons and the back button.
 * Each click updates personLabel or stateFilter and then calls showRightPage or showBtnRightPage.
 * Either method resets its group's backgrounds, highlights the clicked view, runs one query,
 * replaces flowList and notifies TakeOutAdapter. The adapter reads flowList directly, so flowList
 * is the state that connects the query methods to the rows.
 */
package com.example.bycloudrestaurant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.TakeOutFlowBean;
import com.example.bycloudrestaurant.constant.ConstantKey;
import com.example.bycloudrestaurant.db.TakeOutFlowRecordDB;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

import java.util.ArrayList;

/**
 * Lists take-out flow records, filtered on two axes at once: the selected person tab (personLabel) and
 * the selected state button (stateFilter). A click on either axis keeps the other axis as it is and
 * reloads the list.
 */
public class FragmentTakeOutQuery extends BaseFragment implements View.OnClickListener {

    /**
     * person_all is never relabelled, so its text comes from the layout. The store-wide branches
     * run only when that text equals "全部".
     */
    private TextView person_all,person_one,person_two,person_three,person_four,
            person_five,person_six,person_seven,person_eight,person_nine;
    private Button btn_takeout_all,btn_not_account,btn_takeout,btn_return_order;

    /**
     * The adapter is given no list; it reads the flowList field on each call, so it only needs
     * notifyDataSetChanged after the field is reassigned.
     */
    private TakeOutAdapter outAdapter;
    TakeOutFlowRecordDB flowrecorddb;

    /**
     * Every query assigns a new list here and nothing mutates it in place. It is null until
     * fillContent runs the first query.
     */
    ArrayList<TakeOutFlowBean> flowList;

    /**
     * Only the store-wide queries use storeid; the person queries receive just the label.
     */
    String storeid;
    /**
     * Read once per onCreateView, so preference changes show only after the view is created again.
     */
    String one,two,three,four,five,six,seven,eight,nine;

    // -1: all, 0: settled, 1: not settled, 2: returned
    int stateFilter=-1;

    /**
     * Holds the trimmed text of the last clicked person tab. It stays empty until fillContent
     * copies the person_all text.
     */
    String personLabel="";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated only while it is still null, so later onCreateView calls reuse the
        // same tree. The init steps below still run again each time, re-reading preferences and
        // building a new adapter and database object.
        if (view == null) {
            view = inflater.inflate(R.layout.fg_to_query, null);
        }

        // The order matters: initParams loads the names and the database, initView needs the names
        // for the tab text, and fillContent needs the database and the adapter.
        initParams();
        initView();
        initEvent();
        fillContent();

        // A reused view can still be attached to an earlier parent. Android throws when a view
        // that already has a parent is added again, so it is detached before being returned.
        ViewGroup vg = (ViewGroup) view.getParent();
        if (vg != null) {
            vg.removeView(view);
        }

        return view;
    }

    /**
     * Initial state is all persons and all states. personLabel is set first because showBtnRightPage
     * reads it. Both show calls query, so the list loads twice here.
     */
    private void fillContent(){

        personLabel=TextPerson(person_all);
        showRightPage(person_all);
        showBtnRightPage(btn_takeout_all);
    }

    private void initParams() {

        // A missing entry gives "", and "" is then passed to every store-wide query.
        storeid=SharedPreferencesUtil.getString("STOREID", "");
        // An unset person key yields "", which leaves that tab blank.
        one=SharedPreferencesUtil.getString(ConstantKey.PERSONONE, "");
        two=SharedPreferencesUtil.getString(ConstantKey.PERSONTWO, "");
        three=SharedPreferencesUtil.getString(ConstantKey.PERSONTHREE, "");
        four=SharedPreferencesUtil.getString(ConstantKey.PERSONFOUR, "");
        five=SharedPreferencesUtil.getString(ConstantKey.PERSONFIVE, "");
        six=SharedPreferencesUtil.getString(ConstantKey.PERSONSIX, "");
        seven=SharedPreferencesUtil.getString(ConstantKey.PERSONSEVEN, "");
        eight=SharedPreferencesUtil.getString(ConstantKey.PERSONEIGHT, "");
        nine=SharedPreferencesUtil.getString(ConstantKey.PERSONNINE, "");

        // Created before initView and fillContent because both query paths call it.
        flowrecorddb = new TakeOutFlowRecordDB(getActivity());
        addDataBase(flowrecorddb);
    }

    private void initView() {
        person_all= (TextView) findViewById(R.id.person_all);
        person_one= (TextView) findViewById(R.id.person_one);
        person_two= (TextView) findViewById(R.id.person_two);
        person_three= (TextView) findViewById(R.id.person_three);
        person_four= (TextView) findViewById(R.id.person_four);
        person_five= (TextView) findViewById(R.id.person_five);
        person_six= (TextView) findViewById(R.id.person_six);
        person_seven= (TextView) findViewById(R.id.person_seven);
        person_eight= (TextView) findViewById(R.id.person_eight);
        person_nine= (TextView) findViewById(R.id.person_nine);

        person_one.setText(one);
        person_two.setText(two);
        person_three.setText(three);
        person_four.setText(four);
        person_five.setText(five);
        person_six.setText(six);
        person_seven.setText(seven);
        person_eight.setText(eight);
        person_nine.setText(nine);


        btn_takeout_all=(Button) findViewById(R.id.btn_takeout_all);
        btn_not_account=(Button) findViewById(R.id.btn_not_account);
        btn_takeout=(Button) findViewById(R.id.btn_takeout);
        btn_return_order=(Button) findViewById(R.id.btn_return_order);

        // The back button is kept only as a local, and its listener is attached here rather than
        // in initEvent. It still goes through the same onClick.
        Button btn_back_cash=(Button) findViewById(R.id.btn_back_cash);

        ListView lv_record= (ListView) findViewById(R.id.lv_record);

        // Created before fillContent so the first queries have an adapter to notify.
        outAdapter=new TakeOutAdapter();
        lv_record.setAdapter(outAdapter);

        btn_back_cash.setOnClickListener(this);
    }

    private void initEvent() {

        person_all.setOnClickListener(this);
        person_one.setOnClickListener(this);
        person_two.setOnClickListener(this);
        person_three.setOnClickListener(this);
        person_four.setOnClickListener(this);
        person_five.setOnClickListener(this);
        person_six.setOnClickListener(this);
        person_seven.setOnClickListener(this);
        person_eight.setOnClickListener(this);
        person_nine.setOnClickListener(this);

        btn_takeout_all.setOnClickListener(this);
        btn_not_account.setOnClickListener(this);
        btn_takeout.setOnClickListener(this);
        btn_return_order.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Each case writes one filter field and then calls the matching show method, which reads
        // that field. Swapping the two steps would query with the old value.
        switch (v.getId()){

            case R.id.btn_back_cash:

                // Closes the hosting activity, not just this fragment.
                getActivity().finish();

                break;

            case R.id.btn_takeout_all:

                // stateFilter is assigned before the call because showBtnRightPage reads the
                // field, not the button.
                stateFilter=-1;
                showBtnRightPage(btn_takeout_all);
                break;

            case R.id.btn_not_account:

                // "Not settled" maps to 1 and the btn_takeout case below maps to 0, matching the
                // codes in the field comment.
                stateFilter=1;
                showBtnRightPage(btn_not_account);
                break;

            case R.id.btn_takeout:
                stateFilter=0;
                showBtnRightPage(btn_takeout);
                break;

            case R.id.btn_return_order:

                stateFilter=2;
                showBtnRightPage(btn_return_order);
                break;
            case R.id.person_all:

                // personLabel must be updated before any later state click, because showBtnRightPage
                // filters by personLabel, not by the highlighted tab.
                personLabel=TextPerson(person_all);
                showRightPage(person_all);
                break;

            case R.id.person_one:

                personLabel=TextPerson(person_one);
                showRightPage(person_one);
                break;

            case R.id.person_two:

                personLabel=TextPerson(person_two);
                showRightPage(person_two);
                break;

            case R.id.person_three:

                personLabel=TextPerson(person_three);
                showRightPage(person_three);
                break;

            case R.id.person_four:

                personLabel=TextPerson(person_four);
                showRightPage(person_four);
                break;

            case R.id.person_five:

                personLabel=TextPerson(person_five);
                showRightPage(person_five);
                break;

            case R.id.person_six:

                personLabel=TextPerson(person_six);
                showRightPage(person_six);
                break;

            case R.id.person_seven:

                personLabel=TextPerson(person_seven);
                showRightPage(person_seven);
                break;

            case R.id.person_eight:

                personLabel=TextPerson(person_eight);
                showRightPage(person_eight);
                break;

            case R.id.person_nine:

                personLabel=TextPerson(person_nine);
                showRightPage(person_nine);
                break;

        }

    }


    /**
     * Trims surrounding whitespace, so a tab showing " A " yields "A". The same trim is applied in
     * showRightPage, so both methods compare identical strings.
     */
    public String TextPerson(TextView tv){

        return tv.getText().toString().trim();
    }

    // Highlights the chosen state button and reloads the list for the selected person
    private void showBtnRightPage(Button btn) {

        // All four buttons are reset first, so exactly one button stays highlighted after the
        // call.
        btn_takeout_all.setBackgroundResource(R.drawable.dish_data_search_nor);
        btn_not_account.setBackgroundResource(R.drawable.dish_data_search_nor);
        btn_takeout.setBackgroundResource(R.drawable.dish_data_search_nor);
        btn_return_order.setBackgroundResource(R.drawable.dish_data_search_nor);

        btn.setBackgroundResource(R.drawable.wirefirm_basecolor_solid);

        // For example, personLabel "全部" with stateFilter 1 runs getTakeOutAll(storeid, "1").
        // personLabel "A" with stateFilter -1 runs getPersonFlow("A").
        if("全部".equals(personLabel)){

            // If stateFilter held any value other than -1..2, flowList and the list would stay
            // unchanged. onClick only assigns those four values.
            if(stateFilter==-1){

                flowList = flowrecorddb.getTakeOutList(storeid);
                outAdapter.notifyDataSetChanged();

            }else if(stateFilter==0){

                flowList=flowrecorddb.getTakeOutAll(storeid,"0");

                outAdapter.notifyDataSetChanged();

            }else if(stateFilter==1){

                flowList=flowrecorddb.getTakeOutAll(storeid,"1");

                outAdapter.notifyDataSetChanged();

            }else if(stateFilter==2){

                flowList=flowrecorddb.getTakeOutAll(storeid,"2");

                outAdapter.notifyDataSetChanged();
            }
        }else{

            // A blank personLabel, from a tab with no configured name, also lands here and is
            // passed unchanged to the person queries.
            if(stateFilter==-1){

                // The person queries take no storeid, so their rows are selected by the label
                // alone.
                flowList=flowrecorddb.getPersonFlow(personLabel);

                outAdapter.notifyDataSetChanged();

            }else if(stateFilter==0){

                flowList=flowrecorddb.getTakeOutFlow(personLabel,"0");

                outAdapter.notifyDataSetChanged();

            }else if(stateFilter==1){

                flowList=flowrecorddb.getTakeOutFlow(personLabel,"1");

                outAdapter.notifyDataSetChanged();

            }else if(stateFilter==2){

                flowList=flowrecorddb.getTakeOutFlow(personLabel,"2");

                outAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Highlights the person tab and reloads with the current state filter. It reads the tab's own
     * text, which the callers have just copied into personLabel.
     */
    private void showRightPage(TextView tv) {

        // All ten tabs are reset before the clicked one is highlighted, so only one tab looks
        // selected.
        person_all.setBackgroundResource(R.drawable.dish_data_search_nor);
        person_one.setBackgroundResource(R.drawable.dish_data_search_nor);
        person_two.setBackgroundResource(R.drawable.dish_data_search_nor);
        person_three.setBackgroundResource(R.drawable.dish_data_search_nor);
        person_four.setBackgroundResource(R.drawable.dish_data_search_nor);
        person_five.setBackgroundResource(R.drawable.dish_data_search_nor);
        person_six.setBackgroundResource(R.drawable.dish_data_search_nor);
        person_seven.setBackgroundResource(R.drawable.dish_data_search_nor);
        person_eight.setBackgroundResource(R.drawable.dish_data_search_nor);
        person_nine.setBackgroundResource(R.drawable.dish_data_search_nor);

        tv.setBackgroundResource(R.drawable.wirefirm_basecolor_solid);

        // Trimmed the same way as TextPerson, so for every caller tv_text equals the personLabel
        // just assigned.
        String tv_text=tv.getText().toString().trim();


        // Every branch goes store-wide for the "全部" label. Only the all-states branch also does
        // so for a blank label.
        if(stateFilter==-1){

            if("全部".equals(tv_text)){

                flowList = flowrecorddb.getTakeOutList(storeid);
                outAdapter.notifyDataSetChanged();


            }else if(StringUtils.isBlank(tv_text)){

                flowList = flowrecorddb.getTakeOutList(storeid);
                outAdapter.notifyDataSetChanged();

            }else{

                flowList=flowrecorddb.getPersonFlow(tv_text);

                outAdapter.notifyDataSetChanged();
            }

        }else if(stateFilter==0){

            // For example, with stateFilter 0 and tab text "A", this runs getTakeOutFlow("A",
            // "0"). With "全部" it runs getTakeOutAll(storeid, "0").
            flowList="全部".equals(tv_text)?flowrecorddb.getTakeOutAll(storeid,"0"):flowrecorddb.getTakeOutFlow(tv_text,"0");

            outAdapter.notifyDataSetChanged();

        }else if(stateFilter==1){

            flowList="全部".equals(tv_text)?flowrecorddb.getTakeOutAll(storeid,"1"):flowrecorddb.getTakeOutFlow(tv_text,"1");

            outAdapter.notifyDataSetChanged();

        }else if(stateFilter==2){

            flowList="全部".equals(tv_text)?flowrecorddb.getTakeOutAll(storeid,"2"):flowrecorddb.getTakeOutFlow(tv_text,"2");

            outAdapter.notifyDataSetChanged();
        }
    }

    class TakeOutAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The null guard reports an empty list before the first query has assigned flowList.
            return flowList!=null?flowList.size():0;
        }

        @Override
        public Object getItem(int position) {
            // No bounds check here. ListView asks only for positions below getCount.
            return flowList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so the same id refers to a different record after each
            // reload.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TakeOutViewHolder viewHolder;
            // Inflates and wires a holder only for a new row. Recycled rows reuse the holder
            // stored in their tag.
            if(convertView==null){

                // layoutInflater is the base fragment's inflater, not a parameter of this method.
                convertView=layoutInflater.inflate(R.layout.fg_to_query_item,null);
                viewHolder=new TakeOutViewHolder(convertView);

                convertView.setTag(viewHolder);

            }else{

                viewHolder= (TakeOutViewHolder) convertView.getTag();
            }

            // A flag outside 0 to 2 sets no state text, so tv_state keeps whatever text the row
            // view already had.
            TakeOutFlowBean flowBean=flowList.get(position);

            // Flag 0, 1 and 2 use the same codes as stateFilter.
            if(flowBean.getFlag()==0){

                viewHolder.tv_state.setText("已结算");

            }else if(flowBean.getFlag()==1){

                viewHolder.tv_state.setText("未结算");
            }else if(flowBean.getFlag()==2){

                viewHolder.tv_state.setText("已退单");
            }

            viewHolder.tv_billno.setText(flowBean.getBillno());
            // getAmount() is a double and setText has no double overload, so the amount is
            // concatenated with "" to pass a String.
            viewHolder.tv_getmoney.setText(""+flowBean.getAmount());
            // These fields are copied as returned by the bean, with no formatting.
            viewHolder.tv_createtime.setText(flowBean.getCreatetime());
            viewHolder.tv_phone.setText(flowBean.getMobile());
            viewHolder.tv_to_address.setText(flowBean.getAddress());
            viewHolder.tv_to_sendperson.setText(flowBean.getSendperson());
            viewHolder.tv_memo.setText(flowBean.getMemo());

            return convertView;
        }
    }

    /**
     * Looks up each row's child views once at inflation, so getView only sets their text.
     */
    class TakeOutViewHolder{

        LinearLayout ll_item;
        TextView tv_state;
        TextView tv_billno;
        TextView tv_getmoney;
        TextView tv_createtime;
        TextView tv_phone;
        TextView tv_to_address;
        TextView tv_to_sendperson;
        TextView tv_memo;

        public TakeOutViewHolder(View view){

            ll_item= (LinearLayout) view.findViewById(R.id.ll_item);
            tv_state= (TextView) view.findViewById(R.id.tv_state);
            tv_billno= (TextView) view.findViewById(R.id.tv_billno);
            tv_getmoney= (TextView) view.findViewById(R.id.tv_getmoney);
            tv_createtime= (TextView) view.findViewById(R.id.tv_createtime);
            tv_phone= (TextView) view.findViewById(R.id.tv_phone);
            tv_to_address= (TextView) view.findViewById(R.id.tv_to_address);
            tv_to_sendperson= (TextView) view.findViewById(R.id.tv_to_sendperson);
            tv_memo= (TextView) view.findViewById(R.id.tv_memo);

        }
    }
}
