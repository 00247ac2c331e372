/*
 * Lists the stored reasons of one type for the current store in a three-column grid and reports
 * the tapped reason to an onClickInter. The reasons are read once in the constructor, using the
 * store id saved under PARENTSTOREID, so an open dialog does not reflect later database changes.
 * Tapping a row is the only thing that sets canExit. The overridden dismiss closes the window and
 * then throws whenever that flag is still unset.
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
import com.example.bycloudrestaurant.bean.ReasonInfoBean;
import com.example.bycloudrestaurant.db.ReasonInfoDB;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class ChoiceReasonDialog extends BaseDialog {

    private Context context;
    private ArrayList<ReasonInfoBean> data;
    private onClickInter inter;
    /**
     * Set only by a row tap. dismiss checks it to tell a chosen reason from any other way of
     * closing.
     */
    private boolean canExit=false;
    private final ReasonInfoDB reasonInfoDB;
    private String parentstoreid;

    public ChoiceReasonDialog(Context context, String rtype, onClickInter inter) {
        super(context);
        reasonInfoDB = new ReasonInfoDB(context);
        // An empty store id is used when none has been saved.
        this.parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID","");
        this.data = reasonInfoDB.getReasonInfo(parentstoreid, rtype);
        this.context = context;
        this.inter = inter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choice_reason);
        initView();
    }

    private void initView() {
        RecyclerView choiceSpecRecyclerView = (RecyclerView) findViewById(R.id.choiceSpecRecyclerView);
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        choiceSpecRecyclerView.setLayoutManager(manager);
        choiceSpecRecyclerView.setAdapter(new ChoiceSpecAdapter());
    }

    private class ChoiceSpecAdapter extends RecyclerView.Adapter<ChoiceSpecAdapter.ChoiceHolder> {

        @Override
        public ChoiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows reuse the spec item layout, so each row has a name field and a price field.
            final ChoiceHolder holder = new ChoiceHolder(LayoutInflater.from(context).inflate(R.layout.item_choice_spec, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final ChoiceHolder holder, int position) {
            final ReasonInfoBean bean = data.get(position);
            holder.specNameTextView.setText(bean.getName());
            // The price field is blanked because reason rows carry only a name.
            holder.specPriceTextView.setText("");
            holder.choiceSpecLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This has to be set before dismiss, or the overridden dismiss would throw.
                    // The callback therefore runs after the dialog has closed.
                    canExit=true;
                    dismiss();
                    inter.onClick(bean.name,bean.id,bean.rtype);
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

    public interface onClickInter {
        void onClick(String name, int id,int rtype);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // super.dismiss runs first, so the window closes even when the exception is then thrown
        // for a dismissal that did not come from picking a reason.
        if (!canExit) {
            throw new RuntimeException("未选择原因");
        }
    }
}
