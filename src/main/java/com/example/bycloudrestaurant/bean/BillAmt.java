/*
 * Holds six settable amounts plus one figure derived from them. mlamt is stored as given, while
 * getAutoMlamt computes its own value from the other fields.
 */
package com.example.bycloudrestaurant.bean;

/**
 * Amounts of the bill being paid, as printed on the receipt.
 */
public class BillAmt {
    public double amt;
    public double dscamt;
    public double presentamt;
    public double decamt;
    /**
     * Stored as set. Nothing keeps it equal to getAutoMlamt.
     */
    public double mlamt;
    public double rramt;

    public BillAmt() {
    }

    public double getAmt() {
        return amt;
    }

    public void setAmt(double amt) {
        this.amt = amt;
    }

    public double getDscamt() {
        return dscamt;
    }

    public void setDscamt(double dscamt) {
        this.dscamt = dscamt;
    }

    public double getPresentamt() {
        return presentamt;
    }

    public void setPresentamt(double presentamt) {
        this.presentamt = presentamt;
    }

    public double getDecamt() {
        return decamt;
    }

    public void setDecamt(double decamt) {
        this.decamt = decamt;
    }

    public double getMlamt() {
        return mlamt;
    }

    public void setMlamt(double mlamt) {
        this.mlamt = mlamt;
    }

    public double getRramt() {
        return rramt;
    }

    public void setRramt(double rramt) {
        this.rramt = rramt;
    }

    /**
     * Rounding left over: the amount less discount, reduction, gifts and the receivable.
     */
    public double getAutoMlamt() {
        // For example amt 100, dscamt 10, decamt 5, presentamt 0 and rramt 84 give 1. The result
        // turns negative when the deductions plus rramt exceed amt, and double arithmetic may
        // leave tiny fractions.
        return amt - dscamt - decamt - presentamt - rramt;
    }
}
