/*
 * Bundles one sale upload as five lists, holding SaleMasterBean, SaleDetailBean, PaymentBean,
 * TakeOutFlowBean and SalePracticeBean elements, and makes the bundle Parcelable. writeToParcel
 * writes the five lists in a fixed order. The protected constructor reads them back in that same
 * order through each element type's CREATOR. The no-arg constructor keeps five empty lists.
 * Getters hand out the live list objects and setters store the caller's reference, so bean and
 * caller share the same lists.
 */
package com.example.bycloudrestaurant.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UpLoadSaleBean implements Parcelable {
    /**
     * These empty defaults only hold for the no-arg constructor; setters and the Parcel
     * constructor can replace them with null.
     */
    ArrayList<SaleMasterBean> master = new ArrayList<>();
    ArrayList<SaleDetailBean> detail = new ArrayList<>();
    ArrayList<PaymentBean> pay = new ArrayList<>();
    ArrayList<TakeOutFlowBean> togo = new ArrayList<>();
    ArrayList<SalePracticeBean> memo = new ArrayList<>();

    /**
     * A list that was written as null comes back as null here, overriding the empty default.
     */
    protected UpLoadSaleBean(Parcel in) {
        master = in.createTypedArrayList(SaleMasterBean.CREATOR);
        detail = in.createTypedArrayList(SaleDetailBean.CREATOR);
        pay = in.createTypedArrayList(PaymentBean.CREATOR);
        togo = in.createTypedArrayList(TakeOutFlowBean.CREATOR);
        memo = in.createTypedArrayList(SalePracticeBean.CREATOR);
    }

    public UpLoadSaleBean() {
    }

    public static final Creator<UpLoadSaleBean> CREATOR = new Creator<UpLoadSaleBean>() {
        @Override
        public UpLoadSaleBean createFromParcel(Parcel in) {
            return new UpLoadSaleBean(in);
        }

        @Override
        public UpLoadSaleBean[] newArray(int size) {
            return new UpLoadSaleBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must stay identical to the constructor's reads; swapping two lists would hand
        // each CREATOR the other type's data.
        dest.writeTypedList(master);
        dest.writeTypedList(detail);
        dest.writeTypedList(pay);
        dest.writeTypedList(togo);
        dest.writeTypedList(memo);
    }

    public ArrayList<SalePracticeBean> getMemo() {
        // Returns the stored list itself, so edits made by callers change this bean.
        return memo;
    }

    public void setMemo(ArrayList<SalePracticeBean> memo) {
        this.memo = memo;
    }

    public ArrayList<SaleDetailBean> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<SaleDetailBean> detail) {
        this.detail = detail;
    }

    public ArrayList<PaymentBean> getPay() {
        return pay;
    }

    public void setPay(ArrayList<PaymentBean> pay) {
        this.pay = pay;
    }

    public void setMaster(ArrayList<SaleMasterBean> master) {
        this.master = master;
    }

    public void setTogo(ArrayList<TakeOutFlowBean> togo) {
        this.togo = togo;
    }

    public ArrayList<SaleMasterBean> getMaster() {
        return master;
    }

    public ArrayList<TakeOutFlowBean> getTogo() {
        return togo;
    }

}
