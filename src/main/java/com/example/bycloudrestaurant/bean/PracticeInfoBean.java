/*
 * Holds one taste or requirement option entry (code, name, price, type, status) plus two selection
 * flags, and passes it between Android components through a Parcel. The Parcel constructor reads
 * the twelve fields in the same order writeToParcel writes them, with the two booleans last as
 * single bytes. The two methods must always be changed together.
 */
package com.example.bycloudrestaurant.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PracticeInfoBean implements Parcelable{
	public int id;
	public int spid;
	public String code;
	public String name;
	public int itype;
	public double price;
	public int memotypeid;
	public int status;
	public String updatetime;
	public int appupdateflag;
	public boolean isSelect;  //控制按钮 默认false
	public boolean isAllPrac; //针对"口味/要求"页面中的全备注
	/**
	 * Numbers start at 0, strings at null and both flags at false.
	 */
	public PracticeInfoBean() {
	}

	/**
	 * Any non-zero byte becomes true for the two flags, so the writer's 1/0 encoding is all the
	 * reader depends on.
	 */
	protected PracticeInfoBean(Parcel in) {
		id = in.readInt();
		spid = in.readInt();
		code = in.readString();
		name = in.readString();
		itype = in.readInt();
		price = in.readDouble();
		memotypeid = in.readInt();
		status = in.readInt();
		updatetime = in.readString();
		appupdateflag = in.readInt();
		isSelect = in.readByte() != 0;
		isAllPrac = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(spid);
		dest.writeString(code);
		dest.writeString(name);
		dest.writeInt(itype);
		dest.writeDouble(price);
		dest.writeInt(memotypeid);
		dest.writeInt(status);
		dest.writeString(updatetime);
		dest.writeInt(appupdateflag);
		dest.writeByte((byte) (isSelect ? 1 : 0));
		dest.writeByte((byte) (isAllPrac ? 1 : 0));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Public static field Android reads by name to rebuild instances; it forwards to the Parcel
	 * constructor, and newArray returns an array of nulls.
	 */
	public static final Creator<PracticeInfoBean> CREATOR = new Creator<PracticeInfoBean>() {
		@Override
		public PracticeInfoBean createFromParcel(Parcel in) {
			return new PracticeInfoBean(in);
		}

		@Override
		public PracticeInfoBean[] newArray(int size) {
			return new PracticeInfoBean[size];
		}
	};

	public boolean isAllPrac() {
		return isAllPrac;
	}

	public void setAllPrac(boolean allPrac) {
		isAllPrac = allPrac;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public int getAppupdateflag() {
		return appupdateflag;
	}

	public void setAppupdateflag(int appupdateflag) {
		this.appupdateflag = appupdateflag;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public int getItype() {
		return itype;
	}

	public void setItype(int itype) {
		this.itype = itype;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getMemotypeid() {
		return memotypeid;
	}

	public void setMemotypeid(int memotypeid) {
		this.memotypeid = memotypeid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}


}
