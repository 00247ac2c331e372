/*
 * Holds one ordered line of a bill: a copy of the goods, the quantity, the line total, discount,
 * surcharge and gift amounts, promotion data, set-meal detail and practice lists, and several
 * status flags. A line is built either from a GoodsBean, which copies its fields and starts the
 * quantity at 1, or from a SalePracticeBean, which sets only practice. reCalcuate and
 * reCalcuateMember derive totalprice from num and the copied goods prices. The object moves
 * between Android components as a Parcelable, so writeToParcel and the Parcel constructor must
 * keep one shared field order, and clone gives a copy with its own goods.
 */
package com.example.bycloudrestaurant.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.util.ArrayList;

/**
 * Function:点单时的订单实体
 **/
public class BillOrder implements Parcelable ,Cloneable{
    //商品信息
    public GoodsBean goods;

    //下单商品id
    public int id;
    //订单主表id
    public String billno;

    public boolean isSelect;//是否被选中

    public int tableno;//点单时的桌号
    //价格小计
    public double totalprice;
    //数量 默认为1
    public double num;
    //赠菜标志
    public int presentflag;
    //其他金额
    public double otherAmount = 0.0;

    /**
     * Has no accessor of its own; it is the last value in the parcel layout, after subqty, so any
     * new field must go on both sides relative to it.
     */
    public int orderingflag;

    public BillOrder() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; parcel data carries no names,
     * so swapping two reads, or reading a type other than the one written, shifts every later
     * field. Field initializers such as discountNum = 100 and the empty lists run before this
     * body, so the parceled values replace them.
     */
    protected BillOrder(Parcel in) {
        goods = in.readParcelable(GoodsBean.class.getClassLoader());
        id = in.readInt();
        billno = in.readString();
        // A boolean travels as one byte, 1 for true and 0 for false, matching the write side.
        isSelect = in.readByte() != 0;
        discountNum = in.readDouble();
        tableno = in.readInt();
        totalprice = in.readDouble();
        num = in.readDouble();
        presentflag = in.readInt();
        otherAmount = in.readDouble();
        disAmount = in.readDouble();
        addAmount = in.readDouble();
        presentAmount = in.readDouble();
        sqlflag = in.readInt();
        subflag = in.readInt();
        originalflag = in.readInt();
        handleAmount = in.readDouble();
        promproductid = in.readInt();
        promspecid = in.readInt();
        promflag = in.readInt();
        specpriceflag = in.readInt();
        prombatchno = in.readString();
        promusedqty = in.readDouble();
        hurryflag = in.readInt();
        calldishflag = in.readInt();
        hangdishflag = in.readInt();
        hangprnflag = in.readInt();
        callprnflag = in.readInt();
        // createTypedArrayList builds new lists through the CREATORs of PackageDishDetailBean and
        // SalePracticeBean, replacing the empty lists set by the field initializers.
        suitDetailList = in.createTypedArrayList(PackageDishDetailBean.CREATOR);
        salePracList = in.createTypedArrayList(SalePracticeBean.CREATOR);
        practice = in.readParcelable(SalePracticeBean.class.getClassLoader());
        createtime = in.readString();
        retirereason = in.readString();
        subqty = in.readDouble();
        orderingflag = in.readInt();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild single lines and arrays
     * of lines from a Parcel.
     */
    public static final Creator<BillOrder> CREATOR = new Creator<BillOrder>() {
        @Override
        public BillOrder createFromParcel(Parcel in) {
            return new BillOrder(in);
        }

        @Override
        public BillOrder[] newArray(int size) {
            return new BillOrder[size];
        }
    };
    //创建时间
    public String createtime;
    //折扣率
    public double discountNum = 100;
    //减免金额
    public double disAmount=0;
    //加收金额
    public double addAmount=0;
    //赠送金额
    public double presentAmount=0;
    //同步服务器标志
    public int sqlflag=0;
    //子单标识
    public int subflag=0;
    //子单对应的母单id
    public int originalflag=0;
    //需要打折或者减免的总金额
    public double handleAmount = 0.00;
    //是否是促销商品(子单关联父单时保存父单促销商品 过账时用)
    public int promproductid;
    public int promspecid;
    public int promflag;
    //是否是特价商品0非特价 1特价
    public int specpriceflag;
    /**
     * Parceled as a String, so a null batch number stays null after a round trip.
     */
    public String prombatchno;
    //促销限量批次表不为空时使用
    public double promusedqty;
    //加急标志
    public int hurryflag;
    //叫起标志 1叫起
    public int calldishflag;
    //挂单菜 1是
    public int hangdishflag;
    //挂单打印 1打印
    public int hangprnflag;
    //叫起打印
    public int callprnflag;
    //套餐列表数据
    public ArrayList<PackageDishDetailBean>suitDetailList = new ArrayList<>();
    //销售做法列表
    public ArrayList<SalePracticeBean>salePracList = new ArrayList<>();
    //做法
    public SalePracticeBean practice;
    //退菜原因
    public String retirereason;
    //子菜数量
    public double subqty;
    /**
     * These accessors and the ones below only read or assign the public fields; a setter and a
     * direct field write have the same effect, and neither checks the value or recalculates
     * totalprice.
     */
    public double getSubqty() {
        return subqty;
    }

    public void setSubqty(double subqty) {
        this.subqty = subqty;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getSpecpriceflag() {
        return specpriceflag;
    }

    public void setSpecpriceflag(int specpriceflag) {
        this.specpriceflag = specpriceflag;
    }

    public int getPromproductid() {
        return promproductid;
    }

    public void setPromproductid(int promproductid) {
        this.promproductid = promproductid;
    }

    public int getPromspecid() {
        return promspecid;
    }

    public void setPromspecid(int promspecid) {
        this.promspecid = promspecid;
    }

    public int getPromflag() {
        return promflag;
    }

    public void setPromflag(int promflag) {
        this.promflag = promflag;
    }

    public String getPrombatchno() {
        return prombatchno;
    }

    public void setPrombatchno(String prombatchno) {
        this.prombatchno = prombatchno;
    }

    public double getPromusedqty() {
        return promusedqty;
    }

    public void setPromusedqty(double promusedqty) {
        this.promusedqty = promusedqty;
    }

    public int getOriginalflag() {
        return originalflag;
    }

    public void setOriginalflag(int originalflag) {
        this.originalflag = originalflag;
    }

    public int getSubflag() {
        return subflag;
    }

    public void setSubflag(int subflag) {
        this.subflag = subflag;
    }

    public double getPresentAmount() {
        return presentAmount;
    }

    public void setPresentAmount(double presentAmount) {
        this.presentAmount = presentAmount;
    }

    public double getDisAmount() {
        return disAmount;
    }

    public void setDisAmount(double disAmount) {
        this.disAmount = disAmount;
    }

    public double getAddAmount() {
        return addAmount;
    }

    public void setAddAmount(double addAmount) {
        this.addAmount = addAmount;
    }

    public double getDiscountNum() {
        return discountNum;
    }

    public void setDiscountNum(double discountNum) {
        this.discountNum = discountNum;
    }

    public double getOtherAmount() {
        return otherAmount;
    }

    public void setOtherAmount(double otherAmount) {
        this.otherAmount = otherAmount;
    }

    public int getPresentflag() {
        return presentflag;
    }

    public void setPresentflag(int presentflag) {
        this.presentflag = presentflag;
    }

    public int getHurryflag() {
        return hurryflag;
    }

    public void setHurryflag(int hurryflag) {
        this.hurryflag = hurryflag;
    }

    public int getCalldishflag() {
        return calldishflag;
    }

    public void setCalldishflag(int calldishflag) {
        this.calldishflag = calldishflag;
    }

    public int getHangdishflag() {
        return hangdishflag;
    }

    public void setHangdishflag(int hangdishflag) {
        this.hangdishflag = hangdishflag;
    }

    public int getHangprnflag() {
        return hangprnflag;
    }

    public void setHangprnflag(int hangprnflag) {
        this.hangprnflag = hangprnflag;
    }

    public int getCallprnflag() {
        return callprnflag;
    }

    public void setCallprnflag(int callprnflag) {
        this.callprnflag = callprnflag;
    }

    /**
     * Copies the listed fields one by one into a fresh GoodsBean instead of keeping the caller's
     * object, so later assignments to the source's fields do not reach this line. GoodsBean fields
     * not listed keep their defaults in the copy. With null goods the copy stays empty and num
     * stays 0; otherwise num starts at 1.0.
     */
    public BillOrder(GoodsBean goods) {
        this.goods = new GoodsBean();
        if(goods != null){
            this.goods.id = goods.id;
            this.goods.spid = goods.spid;
            this.goods.code = goods.code;
            this.goods.tm = goods.tm;
            this.goods.name = goods.name;
            this.goods.ename = goods.ename;
            this.goods.spell = goods.spell;
            this.goods.typeid = goods.typeid;
            this.goods.unitname = goods.unitname;
            this.goods.price1 = goods.price1;
            this.goods.mprice1 = goods.mprice1;
            this.goods.lowflag = goods.lowflag;
            this.goods.serviceflag = goods.serviceflag;
            this.goods.stopflag = goods.stopflag;
            this.goods.dscflag = goods.dscflag;
            this.goods.editnumflag = goods.editnumflag;
            this.goods.suitflag = goods.suitflag;
            this.goods.zfflag = goods.zfflag;
            this.goods.curflag = goods.curflag;
            this.goods.cost = goods.cost;
            this.goods.saleducttype = goods.saleducttype;
            this.goods.saleductamt = goods.saleductamt;
            this.goods.togoducttype = goods.togoducttype;
            this.goods.togoductamt = goods.togoductamt;
            this.goods.operid = goods.operid;
            this.goods.updatetime = goods.updatetime;
            this.goods.imageurl = goods.imageurl;
            this.goods.status = goods.status;
            this.goods.packflag = goods.packflag;
            this.goods.sourprice = goods.sourprice;
            this.goods.specid = goods.specid;
            this.goods.printflag = goods.printflag;
            this.goods.warnqty = goods.warnqty;
            this.goods.saleqty = goods.saleqty;
            this.goods.locNetItemId = goods.locNetItemId;
            this.goods.pointflag = goods.pointflag;
            this.num = 1.0;
        }

    }

    /**
     * Builds a line that carries only a cooking practice: seven fields are copied into a new
     * SalePracticeBean and goods is left null, so reCalcuate, reCalcuateMember, clone and toString
     * need goods assigned before they are called.
     */
    public BillOrder(SalePracticeBean practice){
        this.practice = new SalePracticeBean();
        if(practice != null){
            this.practice.masterid = practice.masterid;
            this.practice.detailid = practice.detailid;
            this.practice.productid = practice.productid;
            this.practice.memoid = practice.memoid;
            this.practice.memoname = practice.memoname;
            this.practice.itype = practice.itype;
            this.practice.price = practice.price;
        }
    }

    /**
     * Sets totalprice to quantity times the standard price of the copied goods, replacing any
     * earlier value; num 2 with price1 12.5 gives 25.0. Discount, surcharge and gift amounts are
     * not applied here.
     */
    public void reCalcuate(){

        totalprice = num * goods.price1;

    }

    /**
     * Uses the member price only when it is non-zero: num 3 with mprice1 8 gives 24.0, while
     * mprice1 0 leaves totalprice as it was, for example the standard total from reCalcuate.
     */
    public void reCalcuateMember(){
        if(goods.mprice1 != 0){
            totalprice = num * goods.mprice1;
        }
    }
    public ArrayList<PackageDishDetailBean> getSuitDetailList() {
        return suitDetailList;
    }

    public void setSuitDetailList(ArrayList<PackageDishDetailBean> suitDetailList) {
        this.suitDetailList = suitDetailList;
    }

    public ArrayList<SalePracticeBean> getSalePracList() {
        return salePracList;
    }

    public void setSalePracList(ArrayList<SalePracticeBean> salePracList) {
        this.salePracList = salePracList;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
    public int getSqlflag() {
        return sqlflag;
    }
    public void setSqlflag(int sqlflag) {
        this.sqlflag = sqlflag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }



    /**
     * super.clone copies every field, so the lists, practice and strings are shared with the
     * original; only goods is replaced by its own clone. If the exception comes from goods.clone,
     * bean is already set and is returned still pointing at the original goods; the result is null
     * only when super.clone itself fails.
     */
    @Override
    public Object clone(){
        BillOrder bean = null;
        try{
            bean = (BillOrder)super.clone();
            bean.goods = (GoodsBean) this.goods.clone();
        }catch(CloneNotSupportedException e){
            e.printStackTrace();
            LogUtils.i("报错: "+e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }
        return bean;
    }

    @Override
    public String toString() {
        // Only goods, totalprice and num appear in the text, and goods must be non-null.
        return "BillOrder{" +
                "goods=" + goods.toString() +
                ", totalprice=" + totalprice +
                ", num=" + num +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the parcel layout read back by the Parcel constructor; a field
        // added on one side must be added at the same position, with the same type, on the other.
        dest.writeParcelable(goods, flags);
        dest.writeInt(id);
        dest.writeString(billno);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeDouble(discountNum);
        dest.writeInt(tableno);
        dest.writeDouble(totalprice);
        dest.writeDouble(num);
        dest.writeInt(presentflag);
        dest.writeDouble(otherAmount);
        dest.writeDouble(disAmount);
        dest.writeDouble(addAmount);
        dest.writeDouble(presentAmount);
        dest.writeInt(sqlflag);
        dest.writeInt(subflag);
        dest.writeInt(originalflag);
        dest.writeDouble(handleAmount);
        dest.writeInt(promproductid);
        dest.writeInt(promspecid);
        dest.writeInt(promflag);
        dest.writeInt(specpriceflag);
        dest.writeString(prombatchno);
        dest.writeDouble(promusedqty);
        dest.writeInt(hurryflag);
        dest.writeInt(calldishflag);
        dest.writeInt(hangdishflag);
        dest.writeInt(hangprnflag);
        dest.writeInt(callprnflag);
        // writeTypedList writes each element through its own writeToParcel and pairs with
        // createTypedArrayList on the read side.
        dest.writeTypedList(suitDetailList);
        dest.writeTypedList(salePracList);
        dest.writeParcelable(practice, flags);
        dest.writeString(createtime);
        dest.writeString(retirereason);
        dest.writeDouble(subqty);
        dest.writeInt(orderingflag);
    }
}
