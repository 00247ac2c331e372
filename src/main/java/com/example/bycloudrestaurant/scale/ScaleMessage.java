/*
 * Carries one scale reading or status text, with qty set to weight plus qp as decimals; if either
 * part cannot be parsed, as with the "--" of a failure message, qty is zero, while "1.250" and
 * "0.000" give 1.250.
 */
package com.example.bycloudrestaurant.scale;

import java.math.BigDecimal;

public class ScaleMessage {
    public String message,weight,qp;
    public BigDecimal qty=BigDecimal.ZERO;
    private ScaleMessage(String message, String weight, String qp){
        this.message=message;
        this.weight=weight;
        this.qp=qp;
        try {
            qty = new BigDecimal(weight).add(new BigDecimal(qp));
        }catch (Exception e){
            qty=BigDecimal.ZERO;
        }
    }
    public static ScaleMessage getInstance(String message, String weight, String qp) {
        return new ScaleMessage(message,weight,qp);

    }
}
