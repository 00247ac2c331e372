/*
 * Bundles what a print job needs for one table's dish list: the table code, item total, order
 * lines, a memo and a flag. Every value is supplied through the single constructor. The class does
 * not implement Parcelable, so it cannot be put into a Parcel as it stands.
 */
package com.example.bycloudrestaurant.bean;

import java.util.ArrayList;

public class PrintHangdishBean {
    private String tableCode;   //桌号
    private double total;   //消单的商品总数
    private ArrayList<BillOrder> billorders;    //消单商品详情
    private String memo;    //备注
    /**
     * Final and without a setter, so the flag is fixed once the constructor runs, while the other
     * four fields can be replaced later.
     */
    private final int hangdishflag;    //点菜标志

    public PrintHangdishBean(String tableCode, double total, ArrayList<BillOrder> billorders, String memo, int hangdishflag) {
        this.tableCode = tableCode;
        this.total = total;
        // Keeps the caller's list object itself, not a copy, and getBillorders() hands out that
        // same object, so changes made through either side are seen by both.
        this.billorders = billorders;
        this.memo = memo;
        this.hangdishflag = hangdishflag;
    }

    public String getTableCode() {
        return tableCode;
    }

    public void setTableCode(String tableCode) {
        this.tableCode = tableCode;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public ArrayList<BillOrder> getBillorders() {
        return billorders;
    }

    public void setBillorders(ArrayList<BillOrder> billorders) {
        this.billorders = billorders;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getHangdishflag() {
        return hangdishflag;
    }
}
