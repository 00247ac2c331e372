/*
 * Carries one sale record's fields as public fields with matching getters and setters: ids,
 * amounts, table, member, refund, take-out and flag values, plus seven lists of detail, practice,
 * payment and take-out flow beans. The record moves between Android components through Parcelable.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order, so the two must always change together. clone gives a field-by-field copy, and
 * toString shows only four fields.
 */
package com.example.bycloudrestaurant.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.util.ArrayList;

/**
 * 对应主单
 */
public class SaleMasterBean implements Parcelable, Cloneable{
    /**
     * Every field is public, so it can be read or written directly as well as through its getter
     * and setter. Both routes touch the same value.
     */
    public int id;
    public int sid;//门店ID
    public int spid;
    public String billno;
    public int payid;//收银机ID
    public int tableid;
    public String tableno;
    public int personnum;//人数
    public int operid;
    /**
     * Amount fields are doubles; writeToParcel writes each one with writeDouble, and the Parcel
     * constructor reads it back bit for bit with readDouble.
     */
    public double amt;
    public double dscamt;
    public double serviceamt;
    public double otheramt;
    public double rramt;
    public int togoflag;
    public int togouserid;
    public String wdate;
    public int memberid;//会员ID
    public String createtime;
    public int upflag;
    public int handoverflag;
    public int paymachid;
    public int dscid;
    public int dscoperid;
    public int discount;
    public int suspendflag;
    public int hangdishflag;
    public int printcount;
    public String paytime;
    /**
     * Not written by writeToParcel, so a bean rebuilt from a Parcel has this as null. clone does
     * copy it.
     */
    public String diancaiSJ;


    /**
     * Starts as an empty list for new beans, so items can be added without a null check. The
     * Parcel constructor replaces it with the list read back, which is null when null was written.
     */
    public ArrayList<SaleDetailBean> detaillist=new ArrayList<>();
    public ArrayList<SalePracticeBean> memolist=new ArrayList<>();
    public ArrayList<PaymentBean> paywaylist=new ArrayList<>();

    public int serveid;
    /**
     * Unlike detaillist, this list and the next three start as null. They stay null until a setter
     * or the Parcel constructor fills them. A null list is written as a null marker and read back
     * as null.
     */
    public ArrayList<SaleDetailBean> saledetailList;
    public ArrayList<PaymentBean> paymentList;
    public ArrayList<SalePracticeBean> salepracticeList;
    public ArrayList<TakeOutFlowBean> takeoutflowList;
    public String from;
    public String to;
    public int refundid;
    public String refundtime;
    public int refflag;
    public double decamt;
    public int uniontableid;
    public int newTable;
    public String localbillno;
    public String uniontableno;
    /**
     * Has no getter or setter and is reached only as a public field, but it is still parcelled,
     * just before from and to.
     */
    public int billtype;
    public String hangdishno;
    public String thirdorderid;
    public int pointflag;
    public int point;
    public String refundbillno;

    public double packageamt;
    public double deliveramt;
    public String takeoutorder;
    public int takeout;
    public String cashier;
    public String togouser;
    public double addamt;  //服务费固定值
    public double presentamt;//抹零功能字段
    public int saletype;
    /**
     * The only scalar with a non-default starting value: a bean from the no-arg constructor starts
     * at 1, while a bean from a Parcel takes whatever status was written.
     */
    public int status = 1;

    public String paymachno;//支付接口号


    /**
     * Returns the stored list itself, not a copy. Items a caller adds or removes change this bean
     * and anything parcelled from it later.
     */
    public ArrayList<SaleDetailBean> getDetaillist() {
        return detaillist;
    }

    public void setDetaillist(ArrayList<SaleDetailBean> detaillist) {
        // Keeps the caller's list by reference. Passing null is allowed, and the null then
        // round-trips through the parcel as null.
        this.detaillist = detaillist;
    }

    public ArrayList<SalePracticeBean> getMemolist() {
        return memolist;
    }

    public void setMemolist(ArrayList<SalePracticeBean> memolist) {
        this.memolist = memolist;
    }

    public ArrayList<PaymentBean> getPaywaylist() {
        return paywaylist;
    }

    public void setPaywaylist(ArrayList<PaymentBean> paywaylist) {
        this.paywaylist = paywaylist;
    }

    public int getServeid() {
        return serveid;
    }

    public void setServeid(int serveid) {
        this.serveid = serveid;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public int getRefundid() {
        return refundid;
    }

    public void setRefundid(int refundid) {
        this.refundid = refundid;
    }

    public String getRefundtime() {
        return refundtime;
    }

    public void setRefundtime(String refundtime) {
        this.refundtime = refundtime;
    }

    public double getDecamt() {
        return decamt;
    }

    public void setDecamt(double decamt) {
        this.decamt = decamt;
    }

    public int getRefflag() {
        return refflag;
    }

    public void setRefflag(int refflag) {
        this.refflag = refflag;
    }

    public int getPointflag() {
        return pointflag;
    }

    public void setPointflag(int pointflag) {
        this.pointflag = pointflag;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getRefundbillno() {
        return refundbillno;
    }

    public void setRefundbillno(String refundbillno) {
        this.refundbillno = refundbillno;
    }

    public String getHangdishno() {
        return hangdishno;
    }

    public void setHangdishno(String hangdishno) {
        this.hangdishno = hangdishno;
    }

    public String getThirdorderid() {
        return thirdorderid;
    }

    public void setThirdorderid(String thirdorderid) {
        this.thirdorderid = thirdorderid;
    }

    public int getNewTable() {
        return newTable;
    }

    public void setNewTable(int newTable) {
        this.newTable = newTable;
    }

    public int getUniontableid() {
        return uniontableid;
    }

    public void setUniontableid(int uniontableid) {
        this.uniontableid = uniontableid;
    }

    public String getLocalbillno() {
        return localbillno;
    }

    public void setLocalbillno(String localbillno) {
        this.localbillno = localbillno;
    }

    public String getUniontableno() {
        return uniontableno;
    }

    public void setUniontableno(String uniontableno) {
        this.uniontableno = uniontableno;
    }

    public int getTakeout() {
        return takeout;
    }

    public void setTakeout(int takeout) {
        this.takeout = takeout;
    }

    public String getTakeoutorder() {
        return takeoutorder;
    }

    public void setTakeoutorder(String takeoutorder) {
        this.takeoutorder = takeoutorder;
    }

    public double getDeliveramt() {
        return deliveramt;
    }

    public void setDeliveramt(double deliveramt) {
        this.deliveramt = deliveramt;
    }

    public double getPackageamt() {
        return packageamt;
    }

    public void setPackageamt(double packageamt) {
        this.packageamt = packageamt;
    }

    public String getCashier() {
        return cashier;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    public String getTogouser() {
        return togouser;
    }

    public void setTogouser(String togouser) {
        this.togouser = togouser;
    }

    public double getAddamt() {
        return addamt;
    }

    public void setAddamt(double addamt) {
        this.addamt = addamt;
    }



    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSaletype() {
        return saletype;
    }

    public void setSaletype(int saletype) {
        this.saletype = saletype;
    }

    public double getPresentamt() {
        return presentamt;
    }

    public void setPresentamt(double presentamt) {
        this.presentamt = presentamt;
    }

    public String getPaymachno() {
        return paymachno;
    }

    public void setPaymachno(String paymachno) {
        this.paymachno = paymachno;
    }

    public ArrayList<SalePracticeBean> getSalepracticeList() {
        return salepracticeList;
    }

    public void setSalepracticeList(ArrayList<SalePracticeBean> salepracticeList) {
        this.salepracticeList = salepracticeList;
    }

    public ArrayList<TakeOutFlowBean> getTakeoutflowList() {
        return takeoutflowList;
    }

    public void setTakeoutflowList(ArrayList<TakeOutFlowBean> takeoutflowList) {
        this.takeoutflowList = takeoutflowList;
    }

    public ArrayList<SaleDetailBean> getSaledetailList() {
        return saledetailList;
    }

    public void setSaledetailList(ArrayList<SaleDetailBean> saledetailList) {
        this.saledetailList = saledetailList;
    }

    public ArrayList<PaymentBean> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(ArrayList<PaymentBean> paymentList) {
        this.paymentList = paymentList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getSpid() {
        return spid;
    }

    public void setSpid(int spid) {
        this.spid = spid;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public int getPayid() {
        return payid;
    }

    public void setPayid(int payid) {
        this.payid = payid;
    }

    public int getTableid() {
        return tableid;
    }

    public void setTableid(int tableid) {
        this.tableid = tableid;
    }

    public String getTableno() {
        return tableno;
    }

    public void setTableno(String tableno) {
        this.tableno = tableno;
    }

    public int getPersonnum() {
        return personnum;
    }

    public void setPersonnum(int personnum) {
        this.personnum = personnum;
    }

    public int getOperid() {
        return operid;
    }

    public void setOperid(int operid) {
        this.operid = operid;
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

    public double getServiceamt() {
        return serviceamt;
    }

    public void setServiceamt(double serviceamt) {
        this.serviceamt = serviceamt;
    }

    public double getOtheramt() {
        return otheramt;
    }

    public void setOtheramt(double otheramt) {
        this.otheramt = otheramt;
    }

    public double getRramt() {
        return rramt;
    }

    public void setRramt(double rramt) {
        this.rramt = rramt;
    }

    public int getTogoflag() {
        return togoflag;
    }

    public void setTogoflag(int togoflag) {
        this.togoflag = togoflag;
    }

    public int getTogouserid() {
        return togouserid;
    }

    public void setTogouserid(int togouserid) {
        this.togouserid = togouserid;
    }

    public String getWdate() {
        return wdate;
    }

    public void setWdate(String wdate) {
        this.wdate = wdate;
    }

    public int getMemberid() {
        return memberid;
    }

    public void setMemberid(int memberid) {
        this.memberid = memberid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getUpflag() {
        return upflag;
    }

    public void setUpflag(int upflag) {
        this.upflag = upflag;
    }

    public int getHandoverflag() {
        return handoverflag;
    }

    public void setHandoverflag(int handoverflag) {
        this.handoverflag = handoverflag;
    }

    public int getPaymachid() {
        return paymachid;
    }

    public void setPaymachid(int paymachid) {
        this.paymachid = paymachid;
    }

    public int getDscid() {
        return dscid;
    }

    public void setDscid(int dscid) {
        this.dscid = dscid;
    }

    public int getDscoperid() {
        return dscoperid;
    }

    public void setDscoperid(int dscoperid) {
        this.dscoperid = dscoperid;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getSuspendflag() {
        return suspendflag;
    }

    public void setSuspendflag(int suspendflag) {
        this.suspendflag = suspendflag;
    }

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public int getHangdishflag() {
        return hangdishflag;
    }

    public void setHangdishflag(int hangdishflag) {
        this.hangdishflag = hangdishflag;
    }

    public int getPrintcount() {
        return printcount;
    }

    public void setPrintcount(int printcount) {
        this.printcount = printcount;
    }

    /**
     * Like diancaiSJ, not written to the parcel, so it comes back null after a Parcel round trip.
     */
    public String PrintRemark;

    public String getPrintRemark() {
        return PrintRemark;
    }

    public void setPrintRemark(String printRemark) {
        // The parameter differs from the field only in the case of its first letter, so the plain
        // assignment reaches the field without this.
        PrintRemark = printRemark;
    }

    /**
     * Leaves every field at its Java default, except the three lists that start empty and status,
     * which starts at 1.
     */
    public SaleMasterBean() {
    }

    /**
     * Returns the copy typed as Object, so callers cast it back to SaleMasterBean.
     */
    @Override
    public Object clone() {
        // Starts as null so the catch path has a value to return.
        SaleMasterBean saleMasterBean = null;
        try {
            // Object.clone copies each field as it stands. Numbers are duplicated, and strings and
            // all seven lists are shared with the original. For example, adding a SaleDetailBean
            // to the copy's detaillist also makes it appear in the original's detaillist.
            saleMasterBean = (SaleMasterBean)super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so Object.clone does not throw here. This branch
            // only logs to three outputs and lets null be returned.
            e.printStackTrace();
            LogUtils.i("报错: "+e.getMessage() );
            DLLog.i("报错：", e.getMessage());
        }
        return saleMasterBean;
    }

    @Override
    public String toString() {
        // Prints only id, sid, spid and rramt. All other fields, including the lists, are left
        // out.
        return "SaleMasterBean{" +
                "id=" + id +
                ", sid=" + sid +
                ", spid=" + spid +
                ", rramt=" + rramt +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors; none of the written fields is a
        // descriptor.
        return 0;
    }

    /**
     * flags is never consulted, so every field is written the same way whatever flags is passed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel's layout: the Parcel constructor must read the same types
        // in exactly this order. Adding, removing or moving one line here without the matching
        // line there shifts every later read. For example, readDouble would consume bytes that
        // writeInt produced, and every field after it would be garbled.
        dest.writeInt(this.takeout);
        dest.writeString(this.takeoutorder);
        dest.writeDouble(this.deliveramt);
        dest.writeDouble(this.packageamt);
        // The flag goes out as byte 1 for true and 0 for false.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.id);
        dest.writeInt(this.sid);
        dest.writeInt(this.spid);
        dest.writeString(this.billno);
        dest.writeInt(this.payid);
        dest.writeInt(this.tableid);
        dest.writeString(this.tableno);
        dest.writeInt(this.personnum);
        dest.writeInt(this.operid);
        dest.writeString(this.cashier);
        dest.writeDouble(this.amt);
        dest.writeDouble(this.dscamt);
        dest.writeDouble(this.serviceamt);
        dest.writeDouble(this.otheramt);
        dest.writeDouble(this.rramt);
        dest.writeDouble(this.addamt);
        dest.writeInt(this.togoflag);
        dest.writeInt(this.togouserid);
        dest.writeString(this.togouser);
        dest.writeString(this.wdate);
        dest.writeInt(this.memberid);
        dest.writeString(this.createtime);
        dest.writeInt(this.upflag);
        dest.writeInt(this.handoverflag);
        dest.writeInt(this.paymachid);
        dest.writeString(this.paymachno);
        dest.writeInt(this.dscid);
        dest.writeInt(this.dscoperid);
        dest.writeInt(this.discount);
        dest.writeInt(this.suspendflag);
        dest.writeString(this.paytime);
        dest.writeDouble(this.presentamt);
        dest.writeInt(this.saletype);
        dest.writeInt(this.status);
        dest.writeInt(this.hangdishflag);
        dest.writeInt(this.printcount);
        dest.writeInt(this.uniontableid);
        dest.writeString(this.localbillno);
        dest.writeString(this.uniontableno);
        dest.writeInt(this.newTable);
        dest.writeString(this.thirdorderid);
        dest.writeString(this.hangdishno);
        dest.writeInt(this.pointflag);
        dest.writeInt(this.point);
        dest.writeString(this.refundbillno);
        dest.writeInt(this.refundid);
        dest.writeString(this.refundtime);
        dest.writeInt(this.refflag);
        dest.writeDouble(this.decamt);
        dest.writeInt(this.billtype);
        dest.writeString(this.from);
        dest.writeString(this.to);
        dest.writeInt(this.serveid);
        dest.writeInt(this.prodchgflag);
        // writeTypedList writes the element count and then each element through its own
        // writeToParcel. A null list is written as a marker that createTypedArrayList turns back
        // into null.
        dest.writeTypedList(this.detaillist);
        dest.writeTypedList(this.memolist);
        dest.writeTypedList(this.paywaylist);
        dest.writeTypedList(this.saledetailList);
        dest.writeTypedList(this.paymentList);
        dest.writeTypedList(this.salepracticeList);
        dest.writeTypedList(this.takeoutflowList);
    }

    public int prodchgflag; //1 换菜 0，1

    /**
     * Has no getter or setter, but it is still parcelled as the fifth value, right after
     * packageamt.
     */
    public boolean isSelect;

    /**
     * Field initialisers run before this body. So detaillist, memolist, paywaylist and status
     * first get their defaults and are then overwritten by the values read here.
     */
    protected SaleMasterBean(Parcel in) {
        this.takeout = in.readInt();
        this.takeoutorder = in.readString();
        this.deliveramt = in.readDouble();
        this.packageamt = in.readDouble();
        // Any nonzero byte reads back as true, which matches the 1 or 0 that writeToParcel writes.
        this.isSelect = in.readByte() != 0;
        this.id = in.readInt();
        this.sid = in.readInt();
        this.spid = in.readInt();
        this.billno = in.readString();
        this.payid = in.readInt();
        this.tableid = in.readInt();
        this.tableno = in.readString();
        this.personnum = in.readInt();
        this.operid = in.readInt();
        this.cashier = in.readString();
        this.amt = in.readDouble();
        this.dscamt = in.readDouble();
        this.serviceamt = in.readDouble();
        this.otheramt = in.readDouble();
        this.rramt = in.readDouble();
        this.addamt = in.readDouble();
        this.togoflag = in.readInt();
        this.togouserid = in.readInt();
        this.togouser = in.readString();
        this.wdate = in.readString();
        this.memberid = in.readInt();
        this.createtime = in.readString();
        this.upflag = in.readInt();
        this.handoverflag = in.readInt();
        this.paymachid = in.readInt();
        this.paymachno = in.readString();
        this.dscid = in.readInt();
        this.dscoperid = in.readInt();
        this.discount = in.readInt();
        this.suspendflag = in.readInt();
        this.paytime = in.readString();
        this.presentamt = in.readDouble();
        this.saletype = in.readInt();
        this.status = in.readInt();
        this.hangdishflag = in.readInt();
        this.printcount = in.readInt();
        this.uniontableid = in.readInt();
        this.localbillno = in.readString();
        this.uniontableno = in.readString();
        this.newTable = in.readInt();
        this.thirdorderid = in.readString();
        this.hangdishno = in.readString();
        this.pointflag = in.readInt();
        this.point = in.readInt();
        this.refundbillno = in.readString();
        this.refundid = in.readInt();
        this.refundtime = in.readString();
        this.refflag = in.readInt();
        this.decamt = in.readDouble();
        this.billtype = in.readInt();
        this.from = in.readString();
        this.to = in.readString();
        this.serveid = in.readInt();
        this.prodchgflag = in.readInt();
        // Each list is rebuilt with its element type's CREATOR. That type must be the one written
        // at the same position, or its fields are misread. A list written as null comes back null,
        // and an empty list comes back as a new empty ArrayList.
        this.detaillist = in.createTypedArrayList(SaleDetailBean.CREATOR);
        this.memolist = in.createTypedArrayList(SalePracticeBean.CREATOR);
        this.paywaylist = in.createTypedArrayList(PaymentBean.CREATOR);
        this.saledetailList = in.createTypedArrayList(SaleDetailBean.CREATOR);
        this.paymentList = in.createTypedArrayList(PaymentBean.CREATOR);
        this.salepracticeList = in.createTypedArrayList(SalePracticeBean.CREATOR);
        this.takeoutflowList = in.createTypedArrayList(TakeOutFlowBean.CREATOR);
    }

    /**
     * Android uses this static CREATOR to rebuild beans from a Parcel, including when a
     * SaleMasterBean sits inside another bean's typed list.
     */
    public static final Parcelable.Creator<SaleMasterBean> CREATOR = new Parcelable.Creator<SaleMasterBean>() {
        @Override
        public SaleMasterBean createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which reads from the parcel's current
            // position onward.
            return new SaleMasterBean(source);
        }

        @Override
        public SaleMasterBean[] newArray(int size) {
            // Returns an array of the given size in which every slot is null.
            return new SaleMasterBean[size];
        }
    };
}
