/*
 * Formats numbers as text with a fixed number of decimal places using shared DecimalFormat
 * instances, or strips trailing zeros without exponent notation.
 */
package com.example.bycloudrestaurant.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MathUtils {

    /**
     * These patterns keep at least one integer digit. DecimalFormat rounds half-even by default,
     * so df_1bit prints 0.25 as "0.2".
     */
    public static DecimalFormat df_1bit = new DecimalFormat("######0.0");

    public static DecimalFormat df_2bit = new DecimalFormat("######0.00");

    public static DecimalFormat df_0bit = new DecimalFormat("######0");


    public static String getFormat(double val, DecimalFormat df) {
        return df.format(val);
    }

    public static String getFormat(BigDecimal val, DecimalFormat df) {
        return df.format(val);
    }

    public static String getFormat2(BigDecimal val) {
        return df_2bit.format(val);
    }

    public static String getFormat2(double val) {
        return df_2bit.format(val);
    }

    // 去掉数字后面无效的0，如“202.0”，“202.000”、“202.10”分别转为“202”、“202”、“202.1”
    public static String getFormatPlainString(double val) {
        // BigDecimal.valueOf goes through Double.toString, so 0.1 stays 0.1 rather than its binary
        // expansion. toPlainString turns the 2E+2 left after stripping 200.0 back into "200".
        return BigDecimal.valueOf(val).stripTrailingZeros().toPlainString();
    }
    public static String getFormatPlainString(BigDecimal val) {
        return val.stripTrailingZeros().toPlainString();
    }


}
