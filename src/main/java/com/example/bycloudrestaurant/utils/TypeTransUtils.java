/*
 * Parses strings into int or double, unboxing the result; malformed or null input throws an
 * unchecked exception.
 */
package com.example.bycloudrestaurant.utils;

public class TypeTransUtils {

    public static int StringToInt(String str) {
        return Integer.valueOf(str);
    }

    public static double StringToDouble(String str) {
        return Double.valueOf(str);
    }

}
