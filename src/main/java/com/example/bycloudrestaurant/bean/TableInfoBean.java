/*
 * Describes one table record: its ids, code, name, type, seat count, current sale, amount, status,
 * selection state and joined-table id. It can be parcelled between Android components, with
 * writeToParcel and the protected Parcel constructor sharing one field order. It can also be
 * copied through clone, which makes a shallow field-by-field copy. The long constructor fills
 * identity and sale fields only and leaves the rest at their defaults.
 */
package com.example.bycloudrestaurant.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;

public class TableInfoBean implements Parcelable, Cloneable {
    public int id;
    public int sid;
    public int spid;
    public String code;
    public String name;
    public int typeid;
    public int person;
    /**
     * Kept alongside the int person as a separate String; nothing in this class keeps the two in
     * step.
     */
    public String personStr;
    public int stopflag;
    public int operid;
    public String updatetime;
    public int saleid;
    public int tableStatus;//1 可用  2已点餐  3其他
    /**
     * Parcelled as one byte: 1 for true, 0 for false.
     */
    public boolean isSelect;
    public double amt;
    public int Itype;//0堂食1外卖
    public int selectTable;//选中的id
    public String uniontableno;//联台id

    /**
     * Leaves stopflag, updatetime, tableStatus, isSelect, Itype, selectTable and uniontableno
     * unset, so they keep 0, false or null until set separately.
     */
    public TableInfoBean(int id, int sid, int spid, String code, String name, int typeid, int person, String personStr, int operid, int saleid, double amt) {
        this.id = id;
        this.sid = sid;
        this.spid = spid;
        this.code = code;
        this.name = name;
        this.typeid = typeid;
        this.person = person;
        this.personStr = personStr;

        this.operid = operid;
        this.saleid = saleid;
        this.amt = amt;
    }

    /**
     * Prints only id, sid, spid and name, so two tables that differ only in status or amount log
     * the same text. For example, id 3, sid 1, spid 2, name A1 gives TableInfoBean{id=3, sid=1,
     * spid=2, name='A1'}.
     */
    @Override
    public String toString() {
        return "TableInfoBean{" +
                "id=" + id +
                ", sid=" + sid +
                ", spid=" + spid +
                ", name='" + name + '\'' +
                '}';
    }

    public String getUniontableno() {
        return uniontableno;
    }

    public void setUniontableno(String uniontableno) {
        this.uniontableno = uniontableno;
    }

    public int getSelectTable() {
        return selectTable;
    }

    public void setSelectTable(int selectTable) {
        this.selectTable = selectTable;
    }

    public int getItype() {
        return Itype;
    }

    /**
     * The parameter is lower-case itype while the field is Itype, so the assignment reaches the
     * field without a this prefix.
     */
    public void setItype(int itype) {
        Itype = itype;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * All fields keep Java defaults: 0, 0.0, false or null.
     */
    public TableInfoBean() {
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public int getPerson() {
        return person;
    }

    public void setPerson(int person) {
        this.person = person;
    }

    public int getStopflag() {
        return stopflag;
    }

    public void setStopflag(int stopflag) {
        this.stopflag = stopflag;
    }

    public int getOperid() {
        return operid;
    }

    public void setOperid(int operid) {
        this.operid = operid;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public int getSaleid() {
        return saleid;
    }

    public int getTableStatus() {
        return tableStatus;
    }

    public void setTableStatus(int tableStatus) {
        this.tableStatus = tableStatus;
    }

    public void setSaleid(int saleid) {
        this.saleid = saleid;
    }

    public double getAmt() {
        return amt;
    }

    public void setAmt(double amt) {
        this.amt = amt;
    }

    public String getPersonStr() {
        return personStr;
    }

    public void setPersonStr(String personStr) {
        this.personStr = personStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.sid);
        dest.writeInt(this.spid);
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeInt(this.typeid);
        dest.writeInt(this.person);
        dest.writeString(this.personStr);
        dest.writeInt(this.stopflag);
        dest.writeInt(this.operid);
        dest.writeString(this.updatetime);
        dest.writeInt(this.saleid);
        dest.writeInt(this.tableStatus);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.amt);
        dest.writeInt(this.Itype);
        dest.writeInt(this.selectTable);
        dest.writeString(this.uniontableno);
    }

    public static final Creator<TableInfoBean> CREATOR = new Creator<TableInfoBean>() {
        @Override
        public TableInfoBean createFromParcel(Parcel source) {
            return new TableInfoBean(source);
        }

        @Override
        public TableInfoBean[] newArray(int size) {
            return new TableInfoBean[size];
        }
    };

    /**
     * Mirrors writeToParcel step by step. Any non-zero byte in the isSelect slot reads as true.
     */
    protected TableInfoBean(Parcel in) {
        this.id = in.readInt();
        this.sid = in.readInt();
        this.spid = in.readInt();
        this.code = in.readString();
        this.name = in.readString();
        this.typeid = in.readInt();
        this.person = in.readInt();
        this.personStr = in.readString();
        this.stopflag = in.readInt();
        this.operid = in.readInt();
        this.updatetime = in.readString();
        this.saleid = in.readInt();
        this.tableStatus = in.readInt();
        this.isSelect = in.readByte() != 0;
        this.amt = in.readDouble();
        this.Itype = in.readInt();
        this.selectTable = in.readInt();
        this.uniontableno = in.readString();
    }


    /**
     * Uses Object.clone, so primitives are copied and String fields are shared, which is harmless
     * because Strings are immutable. The class implements Cloneable, so super.clone succeeds. If
     * CloneNotSupportedException were thrown, the message would go to printStackTrace, LogUtils.i
     * and DLLog.i and null would be returned. Callers cast the Object result back to
     * TableInfoBean.
     */
    @Override
    public Object clone() {
        TableInfoBean bean = null;
        try {
            bean = (TableInfoBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        }
        return bean;
    }
}
