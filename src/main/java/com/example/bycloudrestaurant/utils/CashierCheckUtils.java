/*
 * Decides whether the logged-in cashier holds a role: the cashier codes "1001" and "888" pass
 * every check, and anyone else needs the role's value among the comma-separated authorities stored
 * in shared preferences.
 */
package com.example.bycloudrestaurant.utils;

import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.enu.CashierRoleEnum;

public class CashierCheckUtils {

    public static boolean hasCashierRole(CashierRoleEnum roleEnum) {
        if ("1001".equals(ByCloundApplication.getInstance().getCashier())) {
            return true;
        } else if ("888".equals(ByCloundApplication.getInstance().getCashier())) {
            return true;
        } else {
            String cashierRole = SharedPreferencesUtil.getString("CASHIER_AUTHORITY", "");
            if (StringUtils.isNotBlank(cashierRole)) {
                // Tokens are matched exactly as split, with no trimming of spaces.
                String[] roles = cashierRole.split(",");
                for (String role : roles) {
                    if (roleEnum.value.equals(role)) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        }
    }
}
