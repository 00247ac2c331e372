/*
 * Issues sequential numbers of the form MMdd plus a four-digit counter, storing the last one in
 * shared preferences and restarting at 0001 when the stored prefix differs from today's.
 */
package com.example.bycloudrestaurant.utils;

import android.text.TextUtils;

public class HangDishUtil {

    public static String getHangDishNo() {
        String oldHangDishNo = SharedPreferencesUtil.getString("FAST_FOOD_HANGDISH_NO", null);
        String hangDishNo = DateUtils.getTimeStamp("MMdd") + "0001";
        if (TextUtils.isEmpty(oldHangDishNo)) {
            SharedPreferencesUtil.putString("FAST_FOOD_HANGDISH_NO", hangDishNo);
            return hangDishNo;
        } else {
            int limitHangDishNoLength = 8;
            if (oldHangDishNo.length() == limitHangDishNoLength) {
                String date = oldHangDishNo.substring(0, 4);
                String number = oldHangDishNo.substring(4, 8);
                if (hangDishNo.startsWith(date)) {
                    // A stored value with today's prefix and counter 0007 yields counter 0008;
                    // past 9999 the counter grows to five digits.
                    StringBuilder numberStr = new StringBuilder("" + (Integer.parseInt(number) + 1));
                    while (numberStr.length() < 4) {
                        numberStr.insert(0, "0");
                    }
                    numberStr.insert(0, date);
                    SharedPreferencesUtil.putString("FAST_FOOD_HANGDISH_NO", numberStr.toString());
                    return numberStr.toString();
                } else {
                    SharedPreferencesUtil.putString("FAST_FOOD_HANGDISH_NO", hangDishNo);
                    return hangDishNo;
                }
            }
        }
        // A stored value whose length is not 8 is left unchanged, and the day's first number is
        // returned without being saved.
        return hangDishNo;
    }
}
