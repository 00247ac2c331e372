/*
 * Keeps two print switches as "1"/"0" strings in SharedPreferences. A click on either row flips
 * its key through toggle, which then redraws both check icons through showFlags. Unset keys read
 * as unchecked: is_member_recharge_print defaults to "0", PUBMEMBERCARDPRINT to "". showFlags
 * needs the image fields, so they are looked up before it first runs.
 */
package com.example.bycloudrestaurant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

/**
 * Member settings of this machine: whether a slip is printed after a recharge
 * (is_member_recharge_print) and after a card is issued (PUBMEMBERCARDPRINT), the same switches
 * the recharge and issue dialogs keep.
 */
public class MemberSettingFragment extends BaseFragment {
    /**
     * Assigned in onCreateView; showFlags and toggle use them, so both must only run after that
     * lookup.
     */
    private ImageView iv_recharge_print, iv_publish_print;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fg_member_setting, null);
        }
        iv_recharge_print = (ImageView) findViewById(R.id.iv_recharge_print);
        iv_publish_print = (ImageView) findViewById(R.id.iv_publish_print);
        LinearLayout ll_recharge_print = (LinearLayout) findViewById(R.id.ll_recharge_print);
        LinearLayout ll_publish_print = (LinearLayout) findViewById(R.id.ll_publish_print);
        // Draws the stored state before any click.
        showFlags();
        ll_recharge_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default passed here must match the one showFlags uses for the same key, so
                // an unset switch reads the same in both places.
                toggle("is_member_recharge_print", "0");
            }
        });
        ll_publish_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle("PUBMEMBERCARDPRINT", "");
            }
        });
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void toggle(String key, String def) {
        // Only an exact "1" turns into "0"; every other value, including the unset default,
        // becomes "1". Example: PUBMEMBERCARDPRINT never saved reads "", so the first click stores
        // "1".
        SharedPreferencesUtil.putString(key, "1".equals(SharedPreferencesUtil.getString(key, def)) ? "0" : "1");
        // Both icons are redrawn, although only one key changed.
        showFlags();
    }

    private void showFlags() {
        // The icon is checked only when the stored value is exactly "1".
        iv_recharge_print.setImageResource("1".equals(SharedPreferencesUtil.getString("is_member_recharge_print", "0"))
                ? R.drawable.icon_check_sel : R.drawable.icon_check_nor);
        iv_publish_print.setImageResource("1".equals(SharedPreferencesUtil.getString("PUBMEMBERCARDPRINT", ""))
                ? R.drawable.icon_check_sel : R.drawable.icon_check_nor);
    }
}
