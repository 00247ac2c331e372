/*
 * Holds one order with its header fields, a BigDecimal amount and a list of MallOrderGoods lines,
 * and carries the whole order across a Parcel. writeToParcel and the Parcel constructor share one
 * fixed order: the scalar fields, then orderamount as a Serializable, then a line count followed
 * by four values per goods line, then isSelect as a byte. Only goodsname, price, goodsnum and
 * totalprice of each line are carried. A null goodsList stays distinct from an empty one after a
 * round trip.
 */
package com.example.bycloudrestaurant.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MallOrder implements Parcelable {

    /**
     * id : 提货号
     * storeaccount : 门店用户号
     * orderno : 订单号
     * orderamount : 订单金额
     * ordername : 订单名称
     * contact : 联系电话
     * address : 地址
     * status : 状态 (等待支付 已支付， 退款， 已接单， 已出单(完结))
     * posstatus: 订单POS状态（0 初始化 1 等待制作 2 制作中 3 已完成 4 催促 5 已完结 6 已删除）
     * useraccount : 用户标识
     * username : 用户名称
     * goodsnum : 商品数量
     * remark : 备注
     * goodsList: 商品列表
     * paytype: 支付方式
     * isSelect:是否被选中
     */

    private int id;
    private String storeaccount;
    private String orderno;
    /**
     * A BigDecimal keeps the amount's exact decimal digits. It travels through the Parcel via
     * writeSerializable and readSerializable, and null survives the round trip as null.
     */
    private BigDecimal orderamount;
    private String ordername;
    private String contact;
    private String address;
    /**
     * status and posstatus are plain ints, and nothing here checks them against the codes listed
     * above, so any int is accepted.
     */
    private int status;
    private int posstatus;
    private String useraccount;
    private String username;
    private int goodsnum;
    private String remark;
    /**
     * May be null. The parcel format keeps null apart from an empty list, so code that reads
     * getGoodsList() must handle both.
     */
    private List<MallOrderGoods> goodsList;

    private String paytype;

    /**
     * Public and without a getter or setter, unlike the other fields. It is the last value written
     * to the parcel.
     */
    public boolean isSelect;

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStoreaccount() {
        return storeaccount;
    }

    public void setStoreaccount(String storeaccount) {
        this.storeaccount = storeaccount;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public BigDecimal getOrderamount() {
        return orderamount;
    }

    public void setOrderamount(BigDecimal orderamount) {
        this.orderamount = orderamount;
    }

    public String getOrdername() {
        return ordername;
    }

    public void setOrdername(String ordername) {
        this.ordername = ordername;
    }

    public int getGoodsnum() {
        return goodsnum;
    }

    public void setGoodsnum(int goodsnum) {
        this.goodsnum = goodsnum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUseraccount() {
        return useraccount;
    }

    public void setUseraccount(String useraccount) {
        this.useraccount = useraccount;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<MallOrderGoods> getGoodsList() {
        return goodsList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this order and in
     * what writeToParcel writes.
     */
    public void setGoodsList(List<MallOrderGoods> goodsList) {
        this.goodsList = goodsList;
    }

    public int getPosstatus() {
        return posstatus;
    }

    public void setPosstatus(int posstatus) {
        this.posstatus = posstatus;
    }

    /**
     * Android finds this creator by the name CREATOR and uses it to rebuild orders through the
     * Parcel constructor.
     */
    public static final Creator<MallOrder> CREATOR
            = new Creator<MallOrder>() {
        public MallOrder createFromParcel(Parcel in) {
            return new MallOrder(in);
        }

        public MallOrder[] newArray(int size) {
            return new MallOrder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The no-arg constructor is declared explicitly because the Parcel constructor would otherwise
     * remove the implicit one.
     */
    public MallOrder() {
    }

    /**
     * Reads fields in the order writeToParcel writes them, with ordername and goodsnum ahead of
     * status and posstatus rather than in declaration order. orderamount and goodsList follow
     * paytype.
     */
    protected MallOrder(Parcel in) {
        this.id = in.readInt();
        this.storeaccount = in.readString();
        this.orderno = in.readString();
        this.ordername = in.readString();
        this.goodsnum = in.readInt();
        this.status = in.readInt();
        this.posstatus = in.readInt();
        this.useraccount = in.readString();
        this.username = in.readString();
        this.contact = in.readString();
        this.address = in.readString();
        this.remark = in.readString();
        this.paytype = in.readString();
        // The cast is needed because readSerializable returns a Serializable. This read must come
        // right after paytype, matching the writer.
        this.orderamount = (BigDecimal) in.readSerializable();
        // MallOrderGoods is not Parcelable, so each line travels as its four fields after a count;
        // -1 stands for a null list.
        int goodsCount = in.readInt();
        // If a two-line list was written, the count reads as 2 and the loop reads two groups of
        // string, double, int and double. A count of -1 fails this test and leaves goodsList null,
        // while 0 yields an empty list.
        if (goodsCount >= 0) {
            this.goodsList = new ArrayList<>();
            for (int i = 0; i < goodsCount; i++) {
                // Each line is built with the MallOrderGoods no-arg constructor, and its four
                // carried fields are then set directly. Anything else that class holds stays as
                // that constructor leaves it.
                MallOrderGoods goods = new MallOrderGoods();
                goods.goodsname = in.readString();
                goods.price = in.readDouble();
                goods.goodsnum = in.readInt();
                goods.totalprice = in.readDouble();
                this.goodsList.add(goods);
            }
        }
        // isSelect lines up correctly only if every goods line before it was read in full.
        this.isSelect = in.readByte() != 0;
    }

    /**
     * flags is unused. Null Strings are written as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.storeaccount);
        dest.writeString(this.orderno);
        dest.writeString(this.ordername);
        dest.writeInt(this.goodsnum);
        dest.writeInt(this.status);
        dest.writeInt(this.posstatus);
        dest.writeString(this.useraccount);
        dest.writeString(this.username);
        dest.writeString(this.contact);
        dest.writeString(this.address);
        dest.writeString(this.remark);
        dest.writeString(this.paytype);
        dest.writeSerializable(this.orderamount);
        // The count is written before any line so the reader can size its loop: a list of three
        // lines writes 3 and then twelve values.
        dest.writeInt(this.goodsList == null ? -1 : this.goodsList.size());
        if (this.goodsList != null) {
            // Each line's fields are written in the same order the constructor reads them. List
            // elements must not be null, since goods.goodsname is read directly.
            for (MallOrderGoods goods : this.goodsList) {
                dest.writeString(goods.goodsname);
                dest.writeDouble(goods.price);
                dest.writeInt(goods.goodsnum);
                dest.writeDouble(goods.totalprice);
            }
        }
        dest.writeByte((byte) (this.isSelect ? 1 : 0));
    }
}
