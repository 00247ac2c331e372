/*
 * Holds one order master record: customer and order ids, invoice details, event times, payment
 * type, money amounts, status fields and a list of detail lines. As a Parcelable, writeToParcel
 * and the Parcel constructor walk the same fixed sequence of 35 values, starting with the Select
 * flag as a byte and ending with printmark. That sequence differs from the declaration order in
 * places, so any field that is added or moved must change in both methods at the same position.
 * The detail list is not part of the parcel.
 */
package com.example.bycloudrestaurant.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ToMasterOrderBean implements Parcelable {

    public int id;
    public String customer;
    public String orderid;
    public String orderview;
    public String shopid;
    public int invoiced;
    public String invoicetitle;
    public String taxpayerid;
    public int takeout;
    public String phonelist;
    public String ordercreatetime;
    public String orderconfirmtime;
    public String ordercanceltime;
    public String orderhurrytime;

    /**
     * This capitalised boolean travels through the parcel as a single byte and is the first value
     * written and read.
     */
    public boolean Select;
    public String orderapprefundtime;
    public String orderrefundtime;
    public int paytype;
    /**
     * amt and the fee, favour and rramt fields are doubles written with writeDouble. Each must be
     * read back with readDouble at the same position, or every later value shifts.
     */
    public double amt;
    public String address;
    public double deliverfee;
    public double freedeliverfee;
    public double packageamt;
    public double takeoutfavour;
    public double shopfavour;
    public double rramt;
    public int dinners;
    public String memo;
    public int orderstatus;
    public String createtime;
    public String updatetime;
    /**
     * Starts as an empty list, so getDetail returns a non-null list until setDetail is given null.
     * Neither parcel method touches this list, so an instance rebuilt from a parcel always has an
     * empty detail list.
     */
    public ArrayList<ToDetailOrderBean> detail=new ArrayList<>();
    public String remindid;

    public int sid;

    public int preorderstatus;

    /**
     * The accessors for printmark sit above its declaration, which Java allows; printmark is the
     * last value in the parcel.
     */
    public String getPrintmark() {
        return printmark;
    }

    public void setPrintmark(String printmark) {
        this.printmark = printmark;
    }

    public String printmark;

    public ToMasterOrderBean() {
    }

    /**
     * Reads in the writer's order, not the declaration order: phonelist follows customer, and the
     * order time strings follow takeout.
     */
    protected ToMasterOrderBean(Parcel in) {
        // Any non-zero byte becomes true. The writer only produces 1 or 0.
        Select = in.readByte() != 0;
        id = in.readInt();
        customer = in.readString();
        // phonelist is declared after takeout but travels right after customer, matching
        // writeToParcel.
        phonelist = in.readString();
        orderid = in.readString();
        orderview = in.readString();
        shopid = in.readString();
        invoiced = in.readInt();
        invoicetitle = in.readString();
        taxpayerid = in.readString();
        takeout = in.readInt();
        ordercreatetime = in.readString();
        orderconfirmtime = in.readString();
        ordercanceltime = in.readString();
        orderhurrytime = in.readString();
        orderapprefundtime = in.readString();
        orderrefundtime = in.readString();
        // paytype is the last int before the money block. amt is read before the address string,
        // and the remaining five doubles come after it.
        paytype = in.readInt();
        amt = in.readDouble();
        address = in.readString();
        deliverfee = in.readDouble();
        freedeliverfee = in.readDouble();
        packageamt = in.readDouble();
        takeoutfavour = in.readDouble();
        shopfavour = in.readDouble();
        rramt = in.readDouble();
        dinners = in.readInt();
        memo = in.readString();
        orderstatus = in.readInt();
        createtime = in.readString();
        updatetime = in.readString();
        // remindid, sid and preorderstatus follow updatetime, in the same order as writeToParcel,
        // and printmark comes after them.
        remindid=in.readString();
        sid = in.readInt();
        preorderstatus=in.readInt();
        printmark = in.readString();
    }

    /**
     * Android reads this static CREATOR field by name to rebuild instances. newArray just
     * allocates an array of the requested length.
     */
    public static final Creator<ToMasterOrderBean> CREATOR = new Creator<ToMasterOrderBean>() {
        @Override
        public ToMasterOrderBean createFromParcel(Parcel in) {
            return new ToMasterOrderBean(in);
        }

        @Override
        public ToMasterOrderBean[] newArray(int size) {
            return new ToMasterOrderBean[size];
        }
    };

    public int getPreorderstatus() {
        return preorderstatus;
    }

    public void setPreorderstatus(int preorderstatus) {
        this.preorderstatus = preorderstatus;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getRemindid() {
        return remindid;
    }

    public void setRemindid(String remindid) {
        this.remindid = remindid;
    }

    /**
     * Returns the live list, not a copy, so a caller that adds lines changes this order's details.
     */
    public ArrayList<ToDetailOrderBean> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<ToDetailOrderBean> detail) {
        this.detail = detail;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrderview() {
        return orderview;
    }

    public void setOrderview(String orderview) {
        this.orderview = orderview;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public int getInvoiced() {
        return invoiced;
    }

    public void setInvoiced(int invoiced) {
        this.invoiced = invoiced;
    }

    public String getInvoicetitle() {
        return invoicetitle;
    }

    public void setInvoicetitle(String invoicetitle) {
        this.invoicetitle = invoicetitle;
    }

    public String getTaxpayerid() {
        return taxpayerid;
    }

    public void setTaxpayerid(String taxpayerid) {
        this.taxpayerid = taxpayerid;
    }

    public int getTakeout() {
        return takeout;
    }

    public void setTakeout(int takeout) {
        this.takeout = takeout;
    }

    public String getPhonelist() {
        return phonelist;
    }

    public void setPhonelist(String phonelist) {
        this.phonelist = phonelist;
    }

    public String getOrdercreatetime() {
        return ordercreatetime;
    }

    public void setOrdercreatetime(String ordercreatetime) {
        this.ordercreatetime = ordercreatetime;
    }

    public String getOrderconfirmtime() {
        return orderconfirmtime;
    }

    public void setOrderconfirmtime(String orderconfirmtime) {
        this.orderconfirmtime = orderconfirmtime;
    }

    public String getOrdercanceltime() {
        return ordercanceltime;
    }

    public void setOrdercanceltime(String ordercanceltime) {
        this.ordercanceltime = ordercanceltime;
    }

    public String getOrderhurrytime() {
        return orderhurrytime;
    }

    public void setOrderhurrytime(String orderhurrytime) {
        this.orderhurrytime = orderhurrytime;
    }

    public String getOrderapprefundtime() {
        return orderapprefundtime;
    }

    public void setOrderapprefundtime(String orderapprefundtime) {
        this.orderapprefundtime = orderapprefundtime;
    }

    public String getOrderrefundtime() {
        return orderrefundtime;
    }

    public void setOrderrefundtime(String orderrefundtime) {
        this.orderrefundtime = orderrefundtime;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public double getAmt() {
        return amt;
    }

    public void setAmt(double amt) {
        this.amt = amt;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getDeliverfee() {
        return deliverfee;
    }

    public void setDeliverfee(double deliverfee) {
        this.deliverfee = deliverfee;
    }

    public double getFreedeliverfee() {
        return freedeliverfee;
    }

    public void setFreedeliverfee(double freedeliverfee) {
        this.freedeliverfee = freedeliverfee;
    }

    public double getPackageamt() {
        return packageamt;
    }

    public void setPackageamt(double packageamt) {
        this.packageamt = packageamt;
    }

    public double getTakeoutfavour() {
        return takeoutfavour;
    }

    public void setTakeoutfavour(double takeoutfavour) {
        this.takeoutfavour = takeoutfavour;
    }

    public double getShopfavour() {
        return shopfavour;
    }

    public void setShopfavour(double shopfavour) {
        this.shopfavour = shopfavour;
    }

    public double getRramt() {
        return rramt;
    }

    public void setRramt(double rramt) {
        this.rramt = rramt;
    }

    public int getDinners() {
        return dinners;
    }

    public void setDinners(int dinners) {
        this.dinners = dinners;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(int orderstatus) {
        this.orderstatus = orderstatus;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Select is packed as a byte, 1 for true and 0 for false, matching the readByte check in
        // the constructor.
        parcel.writeByte((byte) (this.Select ? 1 : 0));
        parcel.writeInt(this.id);
        parcel.writeString(this.customer);
        // The order here differs from the declaration: phonelist goes right after customer.
        parcel.writeString(this.phonelist);
        parcel.writeString(this.orderid);
        parcel.writeString(this.orderview);
        parcel.writeString(this.shopid);
        parcel.writeInt(this.invoiced);
        parcel.writeString(this.invoicetitle);
        parcel.writeString(this.taxpayerid);
        parcel.writeInt(this.takeout);
        parcel.writeString(this.ordercreatetime);
        parcel.writeString(this.orderconfirmtime);
        parcel.writeString(this.ordercanceltime);
        parcel.writeString(this.orderhurrytime);
        parcel.writeString(this.orderapprefundtime);
        parcel.writeString(this.orderrefundtime);
        parcel.writeInt(this.paytype);
        // amt is written as a double between paytype and address, and the reader uses readDouble
        // at the same spot.
        parcel.writeDouble(this.amt);
        parcel.writeString(this.address);
        parcel.writeDouble(this.deliverfee);
        parcel.writeDouble(this.freedeliverfee);
        parcel.writeDouble(this.packageamt);
        parcel.writeDouble(this.takeoutfavour);
        parcel.writeDouble(this.shopfavour);
        parcel.writeDouble(this.rramt);
        parcel.writeInt(this.dinners);
        parcel.writeString(this.memo);
        parcel.writeInt(this.orderstatus);
        parcel.writeString(this.createtime);
        parcel.writeString(this.updatetime);
        // remindid, sid and preorderstatus follow updatetime, then printmark, so the reader's
        // trailing reads line up.
        parcel.writeString(remindid);
        parcel.writeInt(this.sid);
        parcel.writeInt(this.preorderstatus);
        parcel.writeString(this.printmark);
    }
}
