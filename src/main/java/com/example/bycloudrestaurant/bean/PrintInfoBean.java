/*
 * Describes one configured printer. It records how the printer is reached (ip, port, connection
 * type), paper cutting and page layout, beep settings, usage counters and state. It is a plain
 * holder with public fields and getter/setter pairs. Unlike the other beans in this package it
 * does not implement Parcelable, so it cannot travel through a Parcel as it is. Every setter
 * stores exactly what it is given.
 */
package com.example.bycloudrestaurant.bean;

public class PrintInfoBean {
	public int id ;	//	int	主键
	public int sid ;//	int	商户编码
	public String name;//	名称
	public String printtitle ;
	public String ip ;//	char	打印机IP
	/**
	 * Stored as text rather than an int; no parsing happens in this class, so a non-numeric port
	 * is held without complaint.
	 */
	public String port ;//	打印机端口
	public int cut ;//	int	是否切纸:1是,0否
	public int freecount ;//	int	剩余打印次数
	public int pagetype ;//	int	0收据  1标签
	public int printtype ;//	int	打印来源:0全部 1点菜打印 2登单打印
	public int printway ;
	public int printertype ;//	int	打印机类型:0本地,1wifi,2局域网 ,3网络打印机
	public int stopflag ;//	int	启用标志:0未启用,1启用,99删除
	public int updateid ;
	public String updatetime ;
	public int status ;//	int	0 表示更新到本地 
	public int printcount ;//	int	已打印次数
	public int noprintnumber ;//	int	0 正常  1非正常
	/**
	 * Kept as a String even though the note lists numeric states, so a check must compare against
	 * text such as "0" with equals, not against the int 0.
	 */
	public String printerstatus ;//	varchar	打印机状态：0 空闲 1 忙,可用 ，2打印机侦测到错误 ，3底座打印机正在初始化 ，4底座打印机已被侦测到，但打印机不能撷取信息
	public int pagecharnum ;//	int	字符数
	public String statuscmd ;//	varchar	检测状态指令
	/**
	 * setBeeptimes and setBeeptimelen accept any int; the 1~9 and 1~255 limits in these notes are
	 * not enforced in this class.
	 */
	public int beeptimes ;//	int	1~9
	public int beeptimelen ;//	int	1~255
	public int chkstatus ;//	int	0 否  1是
	public int printtimes ;//	int	打印次数

	/**
	 * Starts with a capital letter, unlike the other fields. Its setter assigns it without this.,
	 * which works because the parameter name printerPortType differs in case.
	 */
	public int PrinterPortType;

	/**
	 * Defaults to false; its accessors are isSelect() and setSelect(), following the boolean bean
	 * naming.
	 */
	public boolean isSelect;//控制按钮
	public String sPrinterName;//远程打印机名称
	public String sPrnRepName;//远程打印模板文件名称

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	public int getPrinttimes() {
		return printtimes;
	}

	public void setPrinttimes(int printtimes) {
		this.printtimes = printtimes;
	}

	public String getStatuscmd() {
		return statuscmd;
	}

	public void setStatuscmd(String statuscmd) {
		this.statuscmd = statuscmd;
	}

	public int getBeeptimes() {
		return beeptimes;
	}

	public void setBeeptimes(int beeptimes) {
		this.beeptimes = beeptimes;
	}

	public int getBeeptimelen() {
		return beeptimelen;
	}

	public void setBeeptimelen(int beeptimelen) {
		this.beeptimelen = beeptimelen;
	}

	public int getChkstatus() {
		return chkstatus;
	}

	public void setChkstatus(int chkstatus) {
		this.chkstatus = chkstatus;
	}

	public int getPagecharnum() {
		return pagecharnum;
	}

	public void setPagecharnum(int pagecharnum) {
		this.pagecharnum = pagecharnum;
	}

	public String getPrinterstatus() {
		return printerstatus;
	}

	public void setPrinterstatus(String printerstatus) {
		this.printerstatus = printerstatus;
	}

	public int getNoprintnumber() {
		return noprintnumber;
	}

	public void setNoprintnumber(int noprintnumber) {
		this.noprintnumber = noprintnumber;
	}

	public int getPrintcount() {
		return printcount;
	}

	public void setPrintcount(int printcount) {
		this.printcount = printcount;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrinttitle() {
		return printtitle;
	}

	public void setPrinttitle(String printtitle) {
		this.printtitle = printtitle;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public int getCut() {
		return cut;
	}

	public void setCut(int cut) {
		this.cut = cut;
	}

	public int getFreecount() {
		return freecount;
	}

	public void setFreecount(int freecount) {
		this.freecount = freecount;
	}

	public int getPagetype() {
		return pagetype;
	}

	public void setPagetype(int pagetype) {
		this.pagetype = pagetype;
	}

	public int getPrinttype() {
		return printtype;
	}

	public void setPrinttype(int printtype) {
		this.printtype = printtype;
	}

	public int getPrintway() {
		return printway;
	}

	public void setPrintway(int printway) {
		this.printway = printway;
	}

	public int getPrintertype() {
		return printertype;
	}

	public void setPrintertype(int printertype) {
		this.printertype = printertype;
	}

	public int getStopflag() {
		return stopflag;
	}

	public void setStopflag(int stopflag) {
		this.stopflag = stopflag;
	}

	public int getUpdateid() {
		return updateid;
	}

	public void setUpdateid(int updateid) {
		this.updateid = updateid;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPrinterPortType() {
		return PrinterPortType;
	}

	public void setPrinterPortType(int printerPortType) {
		PrinterPortType = printerPortType;
	}

	public String getsPrinterName() {
		return sPrinterName;
	}

	public void setsPrinterName(String sPrinterName) {
		this.sPrinterName = sPrinterName;
	}

	public String getsPrnRepName() {
		return sPrnRepName;
	}

	public void setsPrnRepName(String sPrnRepName) {
		this.sPrnRepName = sPrnRepName;
	}
}
