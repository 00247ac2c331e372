/*
 * Holds a weighing's outcome; valuationtype starts at 3 and the dialog's cancel button sets it to
 * -1.
 */
package com.example.bycloudrestaurant.scale;

import java.math.BigDecimal;

public class ScaleResult {
    public int valuationtype=3;
    public BigDecimal qty=BigDecimal.ZERO;
    public BigDecimal price=BigDecimal.ZERO;
    public BigDecimal amt=BigDecimal.ZERO;
}
