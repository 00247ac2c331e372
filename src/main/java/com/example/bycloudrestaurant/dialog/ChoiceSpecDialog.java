/*
 * Lets the user pick one spec of a dish from a three-column grid. Each row shows the spec's price
 * and, for specs under a stock warning, the remaining count or a sold-out mark. Rows come from the
 * supplied spec list, and each bind looks up the spec name in SpecInfoDB and scans the warning
 * list for a matching product and spec. Tapping a sold-out row only shows a toast. Tapping any
 * other row records one more sale on its warning entry, closes the dialog and passes the name,
 * price and spec id to the onClickInter. dismiss throws unless a row was chosen.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.GoodSpecInfoBean;
import com.example.bycloudrestaurant.bean.WarnProductBean;
import com.example.bycloudrestaurant.db.SpecInfoDB;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class ChoiceSpecDialog extends BaseDialog {


    private Context context;
    private ArrayList<GoodSpecInfoBean> data;
    private final ArrayList<BillOrder> orders;
    /**
     * Entries are changed in place when a spec is picked, so the caller's list sees the raised
     * saleqty.
     */
    private final List<WarnProductBean> warnProductBeans;
    private onClickInter inter;
    private boolean canExit=false;
    private final SpecInfoDB specInfoDB;
    private String parentstoreid;

    public ChoiceSpecDialog(Context context, ArrayList<BillOrder> orders, ArrayList<GoodSpecInfoBean> data,List<WarnProductBean> warnProductBeans, onClickInter inter) {
        super(context);
        this.context = context;
        this.data = data;
        this.orders = orders;
        this.warnProductBeans = warnProductBeans;
        this.inter = inter;
        specInfoDB = new SpecInfoDB(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choice_spec);
        initView();
    }

    private void initView() {
        RecyclerView choiceSpecRecyclerView = (RecyclerView) findViewById(R.id.choiceSpecRecyclerView);
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        choiceSpecRecyclerView.setLayoutManager(manager);
        choiceSpecRecyclerView.setAdapter(new ChoiceSpecAdapter());
        // Store id that each row bind uses for the spec-name lookup.
        parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID","");
    }

    private class ChoiceSpecAdapter extends RecyclerView.Adapter<ChoiceSpecAdapter.ChoiceHolder> {

        @Override
        public ChoiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final ChoiceHolder holder = new ChoiceHolder(LayoutInflater.from(context).inflate(R.layout.item_choice_spec, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final ChoiceHolder holder, int position) {
            final GoodSpecInfoBean bean = data.get(position);
            // The spec id is turned into a string to look up the spec's display name in this
            // store.
            final String specName=specInfoDB.getSpecName(parentstoreid,bean.getSpecid()+"");
            String warnQty="";
            WarnProductBean holderWarnProBean=null;
            // The loop does not break, so when several warning entries match the product and spec,
            // the last one sets the label and receives the sale.
            for (WarnProductBean warnProductBean : warnProductBeans) {
                if (bean.productid==warnProductBean.productid&&bean.specid==warnProductBean.specid ){
                    // The remaining count is warnqty minus saleqty, truncated to int. For example,
                    // 10 and 7 give (余3), while 10 and 10 give 0 and mark the spec 售罄.
                    int qty = (int)(warnProductBean.warnqty - warnProductBean.saleqty);
                    if (qty>0){
                        warnQty="(余"+qty+")";
                    }else {
                        warnQty="(售罄)";
                    }
                    holderWarnProBean=warnProductBean;
                }
            }
            holder.specNameTextView.setText(specName);
            // The label is the price followed by the stock suffix, so a price of 12.5 with three
            // left reads 12.5(余3). Specs without a warning show only the price.
            holder.specPriceTextView.setText(bean.price1 + warnQty);
            final WarnProductBean finalHolderWarnProBean = holderWarnProBean;
            holder.choiceSpecLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Sold-out is detected from the displayed label, so this check depends on the
                    // suffix written during binding. On a sold-out row the dialog stays open.
                    if (holder.specPriceTextView.getText().toString().contains("售罄")){
                        showCustomToast("已售罄，无法添加");
                        return;
                    }
                    holder.specNameTextView.setTextColor(context.getResources().getColor(R.color.white));
                    holder.specPriceTextView.setTextColor(context.getResources().getColor(R.color.white));
                    if (finalHolderWarnProBean!=null) {
                        // Counts this pick against the warning, so a dialog reopened with the same
                        // list shows one fewer left.
                        finalHolderWarnProBean.saleqty=finalHolderWarnProBean.saleqty+1;
                    }
                    // This has to be set before dismiss, or dismiss would throw. The callback runs
                    // after the dialog has closed.
                    canExit=true;
                    dismiss();
                    inter.onClick(specName,bean.price1, bean.getSpecid());
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ChoiceHolder extends RecyclerView.ViewHolder {

            private TextView specNameTextView;
            private TextView specPriceTextView;
            private LinearLayout choiceSpecLinearLayout;

            public ChoiceHolder(View itemView) {
                super(itemView);
                specNameTextView = (TextView) itemView.findViewById(R.id.specNameTextView);
                specPriceTextView = (TextView) itemView.findViewById(R.id.specPriceTextView);
                choiceSpecLinearLayout = (LinearLayout) itemView.findViewById(R.id.choiceSpecLinearLayout);
            }
        }
    }

    public interface onClickInter{
        void onClick(String name, double price, int specId);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The window is closed before the check, so a dismissal without a chosen spec still closes
        // the dialog and then throws.
        if (!canExit) {
            throw new RuntimeException("未选择规格");
        }
    }
}
