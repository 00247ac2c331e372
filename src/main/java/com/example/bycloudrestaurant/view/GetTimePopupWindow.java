/*
 * Pops up a date picker and a 24-hour time picker below an anchor, seeded from the target
 * TextView's text, and writes the chosen moment back into it. The constructor inflates the layout,
 * seeds the pickers, wires both buttons and shows the window, so callers only need to create it.
 * Confirm formats the value, dismisses, then calls onFinish; cancel only dismisses and leaves the
 * text as it was.
 */
package com.example.bycloudrestaurant.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.example.bycloudrestaurant.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date and time picker that shows itself under the anchor as soon as it is built. It starts from
 * the target's "yyyy-MM-dd HH:mm[:ss]" text, writes the pick back as "yyyy-MM-dd HH:mm:ss"
 * (seconds 00 for a start time, type 1, and 59 for an end time, type 0) and then calls onFinish.
 */
public class GetTimePopupWindow extends PopupWindow {

    public interface FinishInter {
        void onFinish();
    }

    public GetTimePopupWindow(Context ctx, TextView anchor, final TextView target, final int type, final FinishInter onFinish) {
        // The final true makes the window focusable, so the pickers receive input and the back key
        // dismisses it.
        super(LayoutInflater.from(ctx).inflate(R.layout.popup_get_time, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        final DatePicker dp_date = (DatePicker) view.findViewById(R.id.dp_date);
        final TimePicker tp_time = (TimePicker) view.findViewById(R.id.tp_time);
        Button btn_time_sure = (Button) view.findViewById(R.id.btn_time_sure);
        Button btn_time_cancel = (Button) view.findViewById(R.id.btn_time_cancel);
        tp_time.setIs24HourView(true);

        String text = target.getText().toString();
        Calendar c = Calendar.getInstance();
        // Only the leading date, hour and minute are read, so a text ending in "08:30:59" seeds
        // 08:30. Text that does not match, including an empty string, leaves the current time.
        if (text.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}.*")) {
            // Calendar months are zero-based, hence the -1 here and the +1 when the value is
            // written back.
            c.set(Integer.parseInt(text.substring(0, 4)), Integer.parseInt(text.substring(5, 7)) - 1,
                    Integer.parseInt(text.substring(8, 10)), Integer.parseInt(text.substring(11, 13)),
                    Integer.parseInt(text.substring(14, 16)));
        }
        dp_date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // TimePicker.setHour and setMinute exist only from API level 23 onward.
        tp_time.setHour(c.get(Calendar.HOUR_OF_DAY));
        tp_time.setMinute(c.get(Calendar.MINUTE));

        btn_time_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seconds are fixed, not picked: type 1 gives ":00" and any other type gives
                // ":59". A choice of 08:30 becomes 08:30:00 for a start and 08:30:59 for an end,
                // covering that whole minute.
                target.setText(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d:%s",
                        dp_date.getYear(), dp_date.getMonth() + 1, dp_date.getDayOfMonth(),
                        tp_time.getHour(), tp_time.getMinute(), type == 1 ? "00" : "59"));
                dismiss();
                if (onFinish != null) {
                    onFinish.onFinish();
                }
            }
        });
        btn_time_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        showAsDropDown(anchor);
    }
}
