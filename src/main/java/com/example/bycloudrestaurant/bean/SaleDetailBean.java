/*
 * Holds one line of an order as public product, quantity, price, amount and flag fields with
 * matching getters and setters, and carries it between Android components as a Parcelable.
 * writeToParcel flattens the fields in one fixed sequence, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in that same sequence, so the two lists must always be
 * edited together. clone makes a shallow field-by-field copy through Object.clone. toString
 * reports only masterid and productid. Declared defaults (isSelect true, datatype 2) hold for
 * beans made with the no-arg constructor and are overwritten by the sent values when a bean is
 * rebuilt from a Parcel.
 */
package com.example.bycloudrestaurant.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.util.List;

/**
 * 订单中每一条数据
 */

public class SaleDetailBean implements Parcelable, Cloneable {
    /**
     * allamt is written last by writeToParcel and read last by the Parcel constructor, so it keeps
     * its value on any copy made through a Parcel. Clone keeps its value.
     */
    public double allamt;
    /**
     * 原价
     */
    public double priceorg;
    /**
     * 提成金额
     */
    public double deliveramt;
    /**
     * 包装金额
     */
    public double packageamt;
    /**
     * 商品的edit 数量变化
     */
    public int saleDetailFalg;
    /**
     * RetailListModel id
     */
    public int id;
    /**
     * Global 中的sid
     */
    public int sid;
    /**
     * 门店id
     */
    public int spid;
    /**
     * 主单id
     */
    public int masterid;
    /**
     * 账单id
     */
    public int typeid;

    /**
     * flowflag, name and memberid have no documented meaning here. The order in which fields are
     * declared has no effect on parceling; only the sequence inside writeToParcel and the Parcel
     * constructor matters.
     */
    public int flowflag;
    public String name;
    public int memberid;
    /**
     * 商品id
     */
    public int productid;
    /**
     * 单位
     */
    public String unit;
    /**
     * 规格id
     */
    public int specid;
    /**
     * 数量
     */
    public double qty;

    /**
     * 单品已出数量
     */
    public double subqty;

    /**
     * 金额
     */
    public double amt;


    /**
     * disoperid travels in the parcel between discount and amt, as an int.
     */
    public int disoperid;

    /**
     * 折扣率
     */
    public double discount;
    /**
     * 直接折扣金额
     */
    public double dscamt;


    /**
     * 其它金额 用来抹零
     */
    public double otheramt;

    /**
     * 实收
     */
    public double rramt;
    /**
     * 套餐标志位， 0是单品， 1是套餐
     */
    public int suitflag;
    /**
     * 套餐id
     */
    public int suitid;
    /**
     * 套餐组id
     */
    public int suitgroupid;
    /**
     * 套餐商品id
     */
    public int suitDetailFlag;
    /**
     * 赠菜人
     */
    public int presentoperid;
    /**
     * 赠菜时间
     */
    public String presenttime;
    /**
     * 赠菜标志位
     */
    public int presentflag;
    /**
     * 用来判断是哪一份
     */
    public String machno;

    /**
     * 操作人id
     */
    public int operid;
    /**
     * 已传后台，高流量金额
     */
    public double saleductamt;

    /**
     * 未传后台，高流量金额
     */

    public double togoductamt;

    /**
     * Kept as a String, like presenttime and canceltime. No parsing or formatting happens in this
     * class, so whatever text a caller sets, null included, passes through the parcel unchanged.
     */
    public String createtime;

    /**
     * 厅面退菜人
     */
    public int cancelid;
    /**
     * 退菜时间
     */
    public String canceltime;
    /**
     * 套餐退菜
     */
    public int curflag;

    /**
     * 数量改变标志
     */
    public int editnumflag;

    /**
     * 进销存
     */
    public int favourid;
    /**
     * 进销存
     */
    public int favourflag;
    /**
     * 时令
     */
    public int specpriceflag;
    /**
     * 包装菜标志
     */
    public int packflag;
    /**
     * 直接折扣标志
     */
    public int dscflag;
    /**
     * 赠菜 金额
     */
    public double presentamt;
    /**
     * 服务费
     */
    public double addamt;
    /**
     * 是否是送沽菜品
     */
    public int sqlflag;

    /**
     * Plain int with accessors. It is parceled between sqlflag and originalflag.
     */
    public int printflag;
    /**
     * 是否是原单商品 0是原单，用来判断，撤单不能进行整单退菜，
     * 非0 是加菜点的，可以进行整单退菜
     */
    public int originalflag;
    /**
     * 本地挂单标志 1为 挂单商品
     */
    public int hangdishflag;
    /**
     * 商品备注   服务员 要餐 等
     */
    public int servetype;

    /**
     * 服务费 数量
     */
    public double serveamt;

    /**
     * 商品名字
     */
    public String productname;

    /**
     * 可使用优惠券数量(券渣)
     */
    public double decamt;

    /**
     * 优惠券 商品id，根据此判断是否为优惠券
     */
    public int promproductid;

    /**
     * 优惠券 规格id
     */
    public int promspecid;

    /**
     * 优惠券 标志
     */
    public int promflag;
    /**
     * 批次号
     */

    public String prombatchno;
    /**
     * 已使用数量
     */
    public double promusedqty;

    /**
     * 不打印标志
     */
    public double labelFlag;

    /**
     * 猜你喜欢标志
     */
    public int pointflag;

    /**
     * Parceled with writeTypedList and createTypedArrayList using SalePracticeBean.CREATOR, so
     * SalePracticeBean must be Parcelable. A clone shares this same list object with the bean it
     * was copied from.
     */
    public List<SalePracticeBean> salePracticeBeanList;
    /**
     * 是否加急
     *
     */
    public int hurryflag;
    /**
     *  本地呼叫下单标志
     */
    public int calldishflag;
    /**
     *  本地挂单打印标志
     */
    public int hangprnflag;
    /**
     *  本地呼叫下单打印标志
     */
    public int callprnflag;
    /**
     *  折扣原因（关联折扣商品有效）
     */
    public String discountreason;
    /**
     *  赠菜原因（关联赠菜商品有效）
     */
    public String presentreason;
    /**
     *  退菜原因(关联退菜商品有效)
     */
    public String retirereason;
    /**
     * 是否被选中，购物车
     */
    private boolean isSelect = true;

    /**
     * 类型
     */
    public int datatype = 2;

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this bean and any clone that shares the list.
     */
    public List<SalePracticeBean> getSalePracticeBeanList() {
        return salePracticeBeanList;
    }

    /**
     * Stores the reference as given. A null list is allowed and comes back as null after a Parcel
     * round trip, because writeTypedList writes a negative count for null and createTypedArrayList
     * returns null for it.
     */
    public void setSalePracticeBeanList(List<SalePracticeBean> salePracticeBeanList) {
        this.salePracticeBeanList = salePracticeBeanList;
    }

    public int getServetype() {
        return servetype;
    }

    public void setServetype(int servetype) {
        this.servetype = servetype;
    }

    public double getServeamt() {
        return serveamt;
    }

    public void setServeamt(double serveamt) {
        this.serveamt = serveamt;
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

    public double getDecamt() {
        return decamt;
    }

    public void setDecamt(double decamt) {
        this.decamt = decamt;
    }

    public int getPrintflag() {
        return printflag;
    }

    public void setPrintflag(int printflag) {
        this.printflag = printflag;
    }

    public int getMemberid() {
        return memberid;
    }

    public void setMemberid(int memberid) {
        this.memberid = memberid;
    }

    public int getSaleDetailFalg() {
        return saleDetailFalg;
    }

    public void setSaleDetailFalg(int saleDetailFalg) {
        this.saleDetailFalg = saleDetailFalg;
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

    public double getAddamt() {
        return addamt;
    }

    public void setAddamt(double addamt) {
        this.addamt = addamt;
    }

    public double getPresentamt() {
        return presentamt;
    }

    public void setPresentamt(double presentamt) {
        this.presentamt = presentamt;
    }

    public int getFlowflag() {
        return flowflag;
    }

    public void setFlowflag(int flowflag) {
        this.flowflag = flowflag;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public int getMasterid() {
        return masterid;
    }

    public void setMasterid(int masterid) {
        this.masterid = masterid;
    }

    /**
     * isSelect is the only private field, so these two accessors are the only way to reach it from
     * outside. It starts as true for a new bean and crosses a Parcel as a single byte.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPackflag() {
        return packflag;
    }

    public void setPackflag(int packflag) {
        this.packflag = packflag;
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

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getSpecid() {
        return specid;
    }

    public void setSpecid(int specid) {
        this.specid = specid;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public double getSubqty() {
        return subqty;
    }

    public void setSubqty(double subqty) {
        this.subqty = subqty;
    }

    public double getPriceorg() {
        return priceorg;
    }

    public void setPriceorg(double priceorg) {
        this.priceorg = priceorg;
    }

    /**
     * The price accessors appear above the field's declaration, which Java allows. price is
     * parceled directly after priceorg.
     */
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * 单价
     */
    public double price;

    /**
     * discount is read and written as a double. No range is checked here, so any value a caller
     * sets is stored and parceled unchanged.
     */
    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public int getDisoperid() {
        return disoperid;
    }

    public void setDisoperid(int disoperid) {
        this.disoperid = disoperid;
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

    public int getSuitflag() {
        return suitflag;
    }

    public void setSuitflag(int suitflag) {
        this.suitflag = suitflag;
    }

    public int getSuitid() {
        return suitid;
    }

    public void setSuitid(int suitid) {
        this.suitid = suitid;
    }

    public int getSuitgroupid() {
        return suitgroupid;
    }

    public void setSuitgroupid(int suitgroupid) {
        this.suitgroupid = suitgroupid;
    }

    public int getSuitDetailFlag() {
        return suitDetailFlag;
    }

    public void setSuitDetailFlag(int suitDetailFlag) {
        this.suitDetailFlag = suitDetailFlag;
    }

    public int getPresentoperid() {
        return presentoperid;
    }

    public void setPresentoperid(int presentoperid) {
        this.presentoperid = presentoperid;
    }

    public String getPresenttime() {
        return presenttime;
    }

    public void setPresenttime(String presenttime) {
        this.presenttime = presenttime;
    }

    public int getPresentflag() {
        return presentflag;
    }

    public void setPresentflag(int presentflag) {
        this.presentflag = presentflag;
    }

    public String getMachno() {
        return machno;
    }

    public void setMachno(String machno) {
        this.machno = machno;
    }

    public int getOperid() {
        return operid;
    }

    public void setOperid(int operid) {
        this.operid = operid;
    }

    public double getSaleductamt() {
        return saleductamt;
    }

    public void setSaleductamt(double saleductamt) {
        this.saleductamt = saleductamt;
    }

    public double getTogoductamt() {
        return togoductamt;
    }

    public void setTogoductamt(double togoductamt) {
        this.togoductamt = togoductamt;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getCancelid() {
        return cancelid;
    }

    public void setCancelid(int cancelid) {
        this.cancelid = cancelid;
    }

    public String getCanceltime() {
        return canceltime;
    }

    public void setCanceltime(String canceltime) {
        this.canceltime = canceltime;
    }

    public int getCurflag() {
        return curflag;
    }

    public void setCurflag(int curflag) {
        this.curflag = curflag;
    }

    public int getEditnumflag() {
        return editnumflag;
    }

    public void setEditnumflag(int editnumflag) {
        this.editnumflag = editnumflag;
    }

    public int getFavourid() {
        return favourid;
    }

    public void setFavourid(int favourid) {
        this.favourid = favourid;
    }

    public int getFavourflag() {
        return favourflag;
    }

    public void setFavourflag(int favourflag) {
        this.favourflag = favourflag;
    }

    public int getSpecpriceflag() {
        return specpriceflag;
    }

    public void setSpecpriceflag(int specpriceflag) {
        this.specpriceflag = specpriceflag;
    }

    public int getDscflag() {
        return dscflag;
    }

    public void setDscflag(int dscflag) {
        this.dscflag = dscflag;
    }

    public int getSqlflag() {
        return sqlflag;
    }

    public void setSqlflag(int sqlflag) {
        this.sqlflag = sqlflag;
    }

    public int getOriginalflag() {
        return originalflag;
    }

    public void setOriginalflag(int originalflag) {
        this.originalflag = originalflag;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public int getHangdishflag() {
        return hangdishflag;
    }

    public void setHangdishflag(int hangdishflag) {
        this.hangdishflag = hangdishflag;
    }

    public double getLabelFlag() {
        return labelFlag;
    }

    public void setLabelFlag(double labelFlag) {
        this.labelFlag = labelFlag;
    }

    public int getHurryflag() {
        return hurryflag;
    }

    public void setHurryflag(int hurryflag) {
        this.hurryflag = hurryflag;
    }

    /**
     * These accessors keep the field's all-lowercase spelling (getcalldishflag, sethangprnflag,
     * getcallprnflag), so callers must use that exact casing.
     */
    public int getcalldishflag() {
        return calldishflag;
    }

    public void setcalldishflag(int calldishflag) {
        this.calldishflag = calldishflag;
    }

    public int gethangprnflag() {
        return hangprnflag;
    }

    public void sethangprnflag(int hangprnflag) {
        this.hangprnflag = hangprnflag;
    }

    public int getcallprnflag() {
        return callprnflag;
    }

    public void setcallprnflag(int callprnflag) {
        this.callprnflag = callprnflag;
    }

    public String getDiscountreason() {
        return discountreason;
    }

    public void setDiscountreason(String discountreason) {
        this.discountreason = discountreason;
    }

    public String getPresentreason() {
        return presentreason;
    }

    public void setPresentreason(String presentreason) {
        this.presentreason = presentreason;
    }

    public String getRetirereason() {
        return retirereason;
    }

    public void setRetirereason(String retirereason) {
        this.retirereason = retirereason;
    }

    public int getPointflag() {
        return pointflag;
    }

    public void setPointflag(int pointflag) {
        this.pointflag = pointflag;
    }

    /**
     * Only two fields appear in the text. For example, masterid 12 and productid 305 give
     * "SaleDetailBean{masterid=12, productid=305}". Two lines of the same product on the same
     * master therefore print identically.
     */
    @Override
    public String toString() {
        return "SaleDetailBean{" +
                "masterid=" + masterid +
                ", productid=" + productid +
                '}';
    }

    /**
     * Returns Object, so callers cast the result back to SaleDetailBean. Primitives and String
     * references are copied as they are, while salePracticeBeanList stays one list object shared
     * by both beans.
     */
    @Override
    public Object clone() {
        // Stays null only when super.clone() throws. In that case the method returns null rather
        // than rethrowing.
        Object object = null;
        try {
            // Because this class implements Cloneable, Object.clone copies every field without
            // calling any constructor. The declared defaults are therefore not reapplied: a bean
            // with isSelect false clones as false.
            object = super.clone();
        } catch (CloneNotSupportedException e) {
            // The failure is printed as a stack trace and also written through both LogUtils and
            // DLLog. The method then falls through to return null.
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        }
        return object;
    }


    /**
     * Needed alongside the Parcel constructor so callers can build an empty bean. Every numeric
     * field starts at 0 and every String at null, except isSelect (true) and datatype (2).
     */
    public SaleDetailBean() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them, since a Parcel has no field
     * names. If two doubles were swapped, say qty 2.0 and subqty 1.0, the bean would come back
     * with qty 1.0 and subqty 2.0 and no error. If an int and a double were swapped instead, every
     * later read would be shifted.
     */
    protected SaleDetailBean(Parcel in) {
        this.deliveramt = in.readDouble();
        this.packageamt = in.readDouble();
        this.saleDetailFalg = in.readInt();
        this.id = in.readInt();
        this.sid = in.readInt();
        this.spid = in.readInt();
        this.masterid = in.readInt();
        this.typeid = in.readInt();
        this.flowflag = in.readInt();
        // readString returns null when a null String was written, so name, unit and the other
        // String fields keep null across a round trip.
        this.name = in.readString();
        this.memberid = in.readInt();
        this.productid = in.readInt();
        this.unit = in.readString();
        this.specid = in.readInt();
        this.qty = in.readDouble();
        this.subqty = in.readDouble();
        this.priceorg = in.readDouble();
        this.price = in.readDouble();
        this.discount = in.readDouble();
        this.disoperid = in.readInt();
        this.amt = in.readDouble();
        this.dscamt = in.readDouble();
        this.otheramt = in.readDouble();
        this.rramt = in.readDouble();
        this.suitflag = in.readInt();
        this.suitid = in.readInt();
        this.suitgroupid = in.readInt();
        this.suitDetailFlag = in.readInt();
        this.presentoperid = in.readInt();
        this.presenttime = in.readString();
        this.presentflag = in.readInt();
        this.machno = in.readString();
        this.operid = in.readInt();
        this.saleductamt = in.readDouble();
        this.togoductamt = in.readDouble();
        this.createtime = in.readString();
        this.cancelid = in.readInt();
        this.canceltime = in.readString();
        this.curflag = in.readInt();
        this.editnumflag = in.readInt();
        this.favourid = in.readInt();
        this.favourflag = in.readInt();
        this.specpriceflag = in.readInt();
        this.packflag = in.readInt();
        this.dscflag = in.readInt();
        this.presentamt = in.readDouble();
        this.addamt = in.readDouble();
        this.sqlflag = in.readInt();
        this.printflag = in.readInt();
        this.originalflag = in.readInt();
        this.hangdishflag = in.readInt();
        this.servetype = in.readInt();
        this.serveamt = in.readDouble();
        this.productname = in.readString();
        this.decamt = in.readDouble();
        this.promproductid = in.readInt();
        this.promspecid = in.readInt();
        this.promflag = in.readInt();
        this.prombatchno = in.readString();
        this.promusedqty = in.readDouble();
        this.labelFlag = in.readDouble();
        // Must stay between labelFlag and hurryflag to match writeTypedList in writeToParcel. Each
        // element is rebuilt by SalePracticeBean.CREATOR, giving new list and element objects
        // rather than the originals.
        this.salePracticeBeanList = in.createTypedArrayList(SalePracticeBean.CREATOR);
        this.hurryflag = in.readInt();
        this.calldishflag = in.readInt();
        this.hangprnflag = in.readInt();
        this.callprnflag = in.readInt();
        this.discountreason = in.readString();
        this.presentreason = in.readString();
        this.retirereason = in.readString();
        // Overwrites the declared default of 2 with whatever the sending bean held.
        this.datatype = in.readInt();
        // isSelect was written as 1 for true and 0 for false. Any nonzero byte reads back as true.
        this.isSelect = in.readByte() != 0;
        this.pointflag = in.readInt();
        this.allamt = in.readDouble();

    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened data holds no file descriptors, which fits a
        // bean of only numbers, Strings and a typed list.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence is the wire format read back by the Parcel constructor. Any field
        // added, removed, reordered or retyped here needs the same change there, in the same
        // position, or every value after it is misread.
        dest.writeDouble(this.deliveramt);
        dest.writeDouble(this.packageamt);
        dest.writeInt(this.saleDetailFalg);
        dest.writeInt(this.id);
        dest.writeInt(this.sid);
        dest.writeInt(this.spid);
        dest.writeInt(this.masterid);
        dest.writeInt(this.typeid);
        dest.writeInt(this.flowflag);
        // writeString accepts null, so String fields need no null check before being written.
        dest.writeString(this.name);
        dest.writeInt(this.memberid);
        dest.writeInt(this.productid);
        dest.writeString(this.unit);
        dest.writeInt(this.specid);
        dest.writeDouble(this.qty);
        dest.writeDouble(this.subqty);
        dest.writeDouble(this.priceorg);
        dest.writeDouble(this.price);
        dest.writeDouble(this.discount);
        dest.writeInt(this.disoperid);
        dest.writeDouble(this.amt);
        dest.writeDouble(this.dscamt);
        dest.writeDouble(this.otheramt);
        dest.writeDouble(this.rramt);
        dest.writeInt(this.suitflag);
        dest.writeInt(this.suitid);
        dest.writeInt(this.suitgroupid);
        dest.writeInt(this.suitDetailFlag);
        dest.writeInt(this.presentoperid);
        dest.writeString(this.presenttime);
        dest.writeInt(this.presentflag);
        dest.writeString(this.machno);
        dest.writeInt(this.operid);
        dest.writeDouble(this.saleductamt);
        dest.writeDouble(this.togoductamt);
        dest.writeString(this.createtime);
        dest.writeInt(this.cancelid);
        dest.writeString(this.canceltime);
        dest.writeInt(this.curflag);
        dest.writeInt(this.editnumflag);
        dest.writeInt(this.favourid);
        dest.writeInt(this.favourflag);
        dest.writeInt(this.specpriceflag);
        dest.writeInt(this.packflag);
        dest.writeInt(this.dscflag);
        dest.writeDouble(this.presentamt);
        dest.writeDouble(this.addamt);
        dest.writeInt(this.sqlflag);
        dest.writeInt(this.printflag);
        dest.writeInt(this.originalflag);
        dest.writeInt(this.hangdishflag);
        dest.writeInt(this.servetype);
        dest.writeDouble(this.serveamt);
        dest.writeString(this.productname);
        dest.writeDouble(this.decamt);
        dest.writeInt(this.promproductid);
        dest.writeInt(this.promspecid);
        dest.writeInt(this.promflag);
        dest.writeString(this.prombatchno);
        dest.writeDouble(this.promusedqty);
        dest.writeDouble(this.labelFlag);
        // Writes the element count and then each SalePracticeBean. A null list is written as a
        // negative count, which the reading side turns back into null.
        dest.writeTypedList(this.salePracticeBeanList);
        dest.writeInt(this.hurryflag);
        dest.writeInt(this.calldishflag);
        dest.writeInt(this.hangprnflag);
        dest.writeInt(this.callprnflag);
        dest.writeString(this.discountreason);
        dest.writeString(this.presentreason);
        dest.writeString(this.retirereason);
        dest.writeInt(this.datatype);
        // A boolean has no direct write call here, so it is encoded as one byte: true becomes 1
        // and false becomes 0. The constructor decodes it with readByte() != 0.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        // allamt is the last value written, after pointflag. New fields appended after it need a
        // matching read after the allamt read.
        dest.writeInt(this.pointflag);
        dest.writeDouble(this.allamt);
    }

    /**
     * Android finds a Parcelable's factory through a public static field named CREATOR. Without
     * it, beans could not be rebuilt from a Parcel or from typed lists of SaleDetailBean.
     */
    public static final Creator<SaleDetailBean> CREATOR = new Creator<SaleDetailBean>() {

        @Override
        public SaleDetailBean createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which consumes this bean's values from the
            // current read position of the Parcel.
            return new SaleDetailBean(source);
        }

        @Override
        public SaleDetailBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for the framework to
            // fill when reading arrays of beans.
            return new SaleDetailBean[size];
        }
    };
}
