/*
 * Shows ordered dishes by their goods name and lets each tap flip that dish's selection
 * independently, so any number can be selected. Selection is kept in each BillOrder's isSelect
 * field inside the list passed to the constructor, so the caller reads the chosen dishes from that
 * same list.
 */
package com.example.bycloudrestaurant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.BillOrder;

import java.util.ArrayList;

public class FoodSwitchFoodShowAdapter extends RecyclerView.Adapter<FoodSwitchFoodShowAdapter.ViewHolder>{

    private Context context;
    /**
     * The empty list is replaced by the constructor argument.
     */
    private ArrayList<BillOrder> data = new ArrayList<>();

    public FoodSwitchFoodShowAdapter(Context context, ArrayList<BillOrder> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_foodswith_foodshow, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Selected dishes get the highlight drawable with white text, others the orange shape with
        // black text.
        if(data.get(position).isSelect){
            holder.foodShowTextView.setBackgroundResource(R.drawable.food_swith_text);
            holder.foodShowTextView.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            holder.foodShowTextView.setBackgroundResource(R.drawable.orange_boilt_bottom_shape);
            holder.foodShowTextView.setTextColor(context.getResources().getColor(R.color.black));
        }

        holder.foodShowTextView.setText(data.get(position).goods.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles only the tapped dish without clearing the others. Example: tapping A
                // then B leaves both selected, and tapping A again leaves only B.
                if(data.get(position).isSelect) {
                    data.get(position).isSelect = false;
                    notifyDataSetChanged();
                }else{
                    data.get(position).isSelect = true;
                    notifyDataSetChanged();
                }



            }
        });
    }


    /**
     * Resets every dish's flag without redrawing.
     */
    private void clearSelect() {
        for(BillOrder bean : data){
            bean.isSelect = false;
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView foodShowTextView;


        public ViewHolder(View itemView) {
            super(itemView);
            foodShowTextView = (TextView) itemView.findViewById(R.id.foodShowTextView);
        }
    }


}
