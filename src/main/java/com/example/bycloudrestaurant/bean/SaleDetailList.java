/*
 * Holds one sale detail line as a mutable bean built from a SaleDetailBean. The constructor copies
 * most values across and gives a few fields fixed starting values. It also turns three time values
 * into Date objects and converts the bean's practice list into SaleMemoList entries. After that,
 * state changes only through plain setters that do no checks and recompute nothing. Amounts such
 * as Amt, DscAmt or PresentAmt therefore stay exactly as the bean or a caller left them.
 */
package com.example.bycloudrestaurant.bean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SaleDetailList {
	/**
	 * Not filled from the bean, so it starts as false until setIsSelected is called.
	 */
	private boolean IsSelected;
	private int hurryflag;
	private int ID;
	private int SID;
	private int SPID;
	private int MasterID;
	private int ProductID;
	private String Unit;
	private int SpecID;
	private double Qty;
	private double SubQty;
	private double Rcount;
	private int Icount;
	private double PriceOrg;
	private double Price;
	private double Discount;
	private int DisOperID;
	private double Amt;
	private double DscAmt;
	private double OtherAmt;
	private double RRAmt;
	private int SuitFlag;
	private int SuitID;
	private int SuitGroupID;
	private int SuitDetailFlag;
	private int PresentOperID;
	private Date PresentTime;
	private int PresentFlag;
	private String MachNo;
	private int OperID;
	private double SaleDuctAmt;
	private double ToGoDuctAmt;
	private Date CreateTime;
	private int CancelID;
	private Date CancelTime;
	private int CurFlag;
	private int EditNumFlag;
	private int FavourID;
	private int FavourFlag;
	private int SpecpriceFlag;
	private int PackFlag;
	/**
	 * Initialised with an empty list before the constructor body runs, which lets addPractict
	 * append to it straight away.
	 */
	private List<SaleMemoList> SaleMemoList= new ArrayList<>();
	private double PresentAmt;
	private String ProductName;
	private double AddAmt;
	private int PrintFlag;
	private int LabelFlag;
	private int TypeID;
	private int Seq;
	private double DeliverAmt;
	private double PackageAmt;
	private int SqlFlag;
	private String LocalBillNo;
	private String TableNo;
	private int OriginalFlag;
	private int DscFlag;
	private double DecAmt;
	private int PromProductID;
	private int PromSpecID;
	private int PromFlag;
	private String PromBatchNo;
	private double PromUsedQty;
	private int OrgTableID;
	private int servetype;
	private double serveamt;

	private int HurryFlag;  //催菜标志
	private int HangDishFlag; //挂单和赠送类增菜标志，同时也是该菜需要打单标志
	private int CallDishFlag;  //叫起标志
	private int HangPrnFlag;	//增菜是否打印过挂单标志（=1 打印过，=0 未打印过）
	private int CallPrnFlag;//叫起打印标志

	/**
	 * Reads saleDetailBean's fields directly, so the argument must not be null. Some fields ignore
	 * the bean and start at fixed values: Rcount, Icount, SaleDuctAmt, Seq and OrgTableID are
	 * zero, LabelFlag is 1, and LocalBillNo and TableNo are null.
	 */
	public SaleDetailList(SaleDetailBean saleDetailBean) {
		this.ID = saleDetailBean.id;
		this.SID = saleDetailBean.sid;
		this.SPID = saleDetailBean.spid;
		this.MasterID = saleDetailBean.masterid;
		this.ProductID = saleDetailBean.productid;
		this.Unit = saleDetailBean.unit;
		this.SpecID=saleDetailBean.specid;
		this.Qty = saleDetailBean.qty;
		this.SubQty = saleDetailBean.subqty;
		this.Rcount = 0.0;
		this.Icount = 0;
		this.PriceOrg = saleDetailBean.priceorg;
		this.Price = saleDetailBean.price;
		this.Discount = saleDetailBean.discount;
		this.DisOperID = saleDetailBean.disoperid;
		this.Amt = saleDetailBean.amt;
		this.DscAmt = saleDetailBean.dscamt;
		this.OtherAmt = saleDetailBean.otheramt;
		this.RRAmt = saleDetailBean.rramt;
		this.SuitFlag = saleDetailBean.suitflag;
		this.SuitID = saleDetailBean.suitid;
		this.SuitGroupID = saleDetailBean.suitgroupid;
		this.SuitDetailFlag = saleDetailBean.suitDetailFlag;
		this.PresentOperID = saleDetailBean.presentoperid;
		// A null present time falls back to the moment of construction, so PresentTime is never
		// null right after the constructor.
		if (saleDetailBean.presenttime != null) {
			this.PresentTime = new Date(saleDetailBean.presenttime);
		} else {
			this.PresentTime = new Date();
		}

		this.PresentFlag = saleDetailBean.presentflag;
		this.MachNo = saleDetailBean.machno;
		this.OperID = saleDetailBean.operid;
		this.SaleDuctAmt = 0.0;
		this.ToGoDuctAmt = saleDetailBean.togoductamt;

		// Same fallback as PresentTime: a missing creation time becomes the time this object was
		// built.
		if (saleDetailBean.createtime != null) {
			this.CreateTime = new Date(saleDetailBean.createtime);
		} else {
			this.CreateTime = new Date();
		}

		this.CancelID = saleDetailBean.cancelid;

		// The fallback applies here too, so a line whose bean has no cancel time still gets a
		// non-null CancelTime equal to its construction time.
		if (saleDetailBean.canceltime != null) {
			this.CancelTime = new Date(saleDetailBean.canceltime);
		} else {
			this.CancelTime = new Date();
		}

		this.CurFlag = saleDetailBean.curflag;
		this.EditNumFlag = saleDetailBean.editnumflag;
		this.FavourID = saleDetailBean.favourid;
		this.FavourFlag = saleDetailBean.favourflag;
		this.SpecpriceFlag = saleDetailBean.specpriceflag;
		this.PackFlag = saleDetailBean.packflag;
		// Runs after SaleMemoList already holds its empty list. Each practice entry becomes one
		// SaleMemoList entry, and a null practice list leaves the memo list empty.
		addPractict(saleDetailBean.getSalePracticeBeanList());
		this.PresentAmt = saleDetailBean.presentamt;
		this.ProductName = saleDetailBean.name;
		this.AddAmt = saleDetailBean.addamt;
		this.PrintFlag = saleDetailBean.printflag;
		// Always starts at 1 whatever the bean holds; only setLabelFlag changes it afterwards.
		this.LabelFlag = 1;
		this.TypeID = saleDetailBean.typeid;
		// Seq is not taken from the bean and starts at 0.
		this.Seq = 0;
		this.DeliverAmt = saleDetailBean.deliveramt;
		this.PackageAmt = saleDetailBean.packageamt;
		this.SqlFlag = saleDetailBean.sqlflag;
		// Bill number and table number are not carried over from the bean and stay null until
		// their setters are called.
		this.LocalBillNo = null;
		this.TableNo = null;
		this.OriginalFlag = saleDetailBean.originalflag;
		this.DscFlag = saleDetailBean.dscflag;
		this.DecAmt = saleDetailBean.decamt;
		this.PromProductID = saleDetailBean.promproductid;
		this.PromSpecID = saleDetailBean.promspecid;
		this.PromFlag = saleDetailBean.promflag;
		this.PromBatchNo = saleDetailBean.prombatchno;
		this.PromUsedQty = saleDetailBean.promusedqty;
		// Starts at 0 regardless of the bean; setOrgTableID is the only way to change it.
		this.OrgTableID=0;
		this.servetype=saleDetailBean.servetype;
		this.serveamt=saleDetailBean.serveamt;

		// The bean's hurryflag goes into HurryFlag, which is the field read by getHurryFlag and
		// written by setHurryFlag.
		this.HurryFlag = saleDetailBean.hurryflag;  //催菜标志
		this.HangDishFlag = saleDetailBean.hangdishflag; //挂单和赠送类增菜标志，同时也是该菜需要打单标志
		this.CallDishFlag = saleDetailBean.calldishflag;  //叫起标志
		this.HangPrnFlag = saleDetailBean.hangprnflag;	//增菜是否打印过挂单标志（=1 打印过，=0 未打印过）
		// Copied like the other print and call flags above.
		this.CallPrnFlag = saleDetailBean.callprnflag;
	}

	/**
	 * Appends in list order, one SaleMemoList per element, and keeps duplicates. It never clears
	 * the list first, so calling it twice would double the entries.
	 */
	private void addPractict(List<SalePracticeBean> salePracticeBeanList) {
		// A null list is skipped, so a bean without practices produces an empty memo list rather
		// than a failure.
		if (salePracticeBeanList != null) {
			for (SalePracticeBean SalePracticeBean : salePracticeBeanList) {
				this.SaleMemoList.add(new SaleMemoList(SalePracticeBean));
			}
		}
	}

	/**
	 * Selection state lives only in this object; nothing in the constructor or other setters
	 * changes it.
	 */
	public void setIsSelected(boolean IsSelected) {
		this.IsSelected = IsSelected;
	}

	public boolean getIsSelected() {
		return IsSelected;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public int getID() {
		return ID;
	}

	public void setSID(int SID) {
		this.SID = SID;
	}

	public int getSID() {
		return SID;
	}

	public void setSPID(int SPID) {
		this.SPID = SPID;
	}

	public int getSPID() {
		return SPID;
	}

	public void setMasterID(int MasterID) {
		this.MasterID = MasterID;
	}

	public int getMasterID() {
		return MasterID;
	}

	public void setProductID(int ProductID) {
		this.ProductID = ProductID;
	}

	public int getProductID() {
		return ProductID;
	}

	public void setUnit(String Unit) {
		this.Unit = Unit;
	}

	public String getUnit() {
		return Unit;
	}

	public void setSpecID(int SpecID) {
		this.SpecID = SpecID;
	}

	public int getSpecID() {
		return SpecID;
	}

	/**
	 * Stores the quantity as given; Amt and the other totals are not recalculated here.
	 */
	public void setQty(double Qty) {
		this.Qty = Qty;
	}

	public double getQty() {
		return Qty;
	}

	public void setSubQty(double SubQty) {
		this.SubQty = SubQty;
	}

	public double getSubQty() {
		return SubQty;
	}

	public void setRcount(double Rcount) {
		this.Rcount = Rcount;
	}

	public double getRcount() {
		return Rcount;
	}

	public void setIcount(int Icount) {
		this.Icount = Icount;
	}

	public int getIcount() {
		return Icount;
	}

	public void setPriceOrg(double PriceOrg) {
		this.PriceOrg = PriceOrg;
	}

	public double getPriceOrg() {
		return PriceOrg;
	}

	/**
	 * Stores the price as given; PriceOrg, Discount and Amt are left unchanged.
	 */
	public void setPrice(double Price) {
		this.Price = Price;
	}

	public double getPrice() {
		return Price;
	}

	public void setDiscount(double Discount) {
		this.Discount = Discount;
	}

	public double getDiscount() {
		return Discount;
	}

	public void setDisOperID(int DisOperID) {
		this.DisOperID = DisOperID;
	}

	public int getDisOperID() {
		return DisOperID;
	}

	public void setAmt(double Amt) {
		this.Amt = Amt;
	}

	public double getAmt() {
		return Amt;
	}

	public void setDscAmt(double DscAmt) {
		this.DscAmt = DscAmt;
	}

	public double getDscAmt() {
		return DscAmt;
	}

	public void setOtherAmt(double OtherAmt) {
		this.OtherAmt = OtherAmt;
	}

	public double getOtherAmt() {
		return OtherAmt;
	}

	public void setRRAmt(double RRAmt) {
		this.RRAmt = RRAmt;
	}

	public double getRRAmt() {
		return RRAmt;
	}

	public void setSuitFlag(int SuitFlag) {
		this.SuitFlag = SuitFlag;
	}

	public int getSuitFlag() {
		return SuitFlag;
	}

	public void setSuitID(int SuitID) {
		this.SuitID = SuitID;
	}

	public int getSuitID() {
		return SuitID;
	}

	public void setSuitGroupID(int SuitGroupID) {
		this.SuitGroupID = SuitGroupID;
	}

	public int getSuitGroupID() {
		return SuitGroupID;
	}

	public void setSuitDetailFlag(int SuitDetailFlag) {
		this.SuitDetailFlag = SuitDetailFlag;
	}

	public int getSuitDetailFlag() {
		return SuitDetailFlag;
	}

	public void setPresentOperID(int PresentOperID) {
		this.PresentOperID = PresentOperID;
	}

	public int getPresentOperID() {
		return PresentOperID;
	}

	/**
	 * Keeps the caller's Date reference without copying it, so later changes to that Date object
	 * show through getPresentTime.
	 */
	public void setPresentTime(Date PresentTime) {
		this.PresentTime = PresentTime;
	}

	/**
	 * Returns the stored Date itself, so changing the returned object changes this line's present
	 * time.
	 */
	public Date getPresentTime() {
		return PresentTime;
	}

	public void setPresentFlag(int PresentFlag) {
		this.PresentFlag = PresentFlag;
	}

	public int getPresentFlag() {
		return PresentFlag;
	}

	/**
	 * Writes HurryFlag, the field the constructor fills from the bean's hurryflag.
	 */
	public void setHurryFlag(int HurryFlag) {
		this.HurryFlag = HurryFlag;
	}

	public int getHurryFlag() {
		return HurryFlag;
	}

	public void setMachNo(String MachNo) {
		this.MachNo = MachNo;
	}

	public String getMachNo() {
		return MachNo;
	}

	public void setOperID(int OperID) {
		this.OperID = OperID;
	}

	public int getOperID() {
		return OperID;
	}

	public void setSaleDuctAmt(double SaleDuctAmt) {
		this.SaleDuctAmt = SaleDuctAmt;
	}

	public double getSaleDuctAmt() {
		return SaleDuctAmt;
	}

	public void setToGoDuctAmt(double ToGoDuctAmt) {
		this.ToGoDuctAmt = ToGoDuctAmt;
	}

	public double getToGoDuctAmt() {
		return ToGoDuctAmt;
	}

	/**
	 * Accepts null, unlike the constructor, which always stores a Date.
	 */
	public void setCreateTime(Date CreateTime) {
		this.CreateTime = CreateTime;
	}

	public Date getCreateTime() {
		return CreateTime;
	}

	public void setCancelID(int CancelID) {
		this.CancelID = CancelID;
	}

	public int getCancelID() {
		return CancelID;
	}

	/**
	 * Can set CancelTime to null, which the constructor never does.
	 */
	public void setCancelTime(Date CancelTime) {
		this.CancelTime = CancelTime;
	}

	public Date getCancelTime() {
		return CancelTime;
	}

	public void setCurFlag(int CurFlag) {
		this.CurFlag = CurFlag;
	}

	public int getCurFlag() {
		return CurFlag;
	}

	public void setEditNumFlag(int EditNumFlag) {
		this.EditNumFlag = EditNumFlag;
	}

	public int getEditNumFlag() {
		return EditNumFlag;
	}

	public void setFavourID(int FavourID) {
		this.FavourID = FavourID;
	}

	public int getFavourID() {
		return FavourID;
	}

	public void setFavourFlag(int FavourFlag) {
		this.FavourFlag = FavourFlag;
	}

	public int getFavourFlag() {
		return FavourFlag;
	}

	public void setSpecpriceFlag(int SpecpriceFlag) {
		this.SpecpriceFlag = SpecpriceFlag;
	}

	public int getSpecpriceFlag() {
		return SpecpriceFlag;
	}

	public void setPackFlag(int PackFlag) {
		this.PackFlag = PackFlag;
	}

	public int getPackFlag() {
		return PackFlag;
	}

	/**
	 * Replaces the whole list reference rather than copying entries. Passing null makes later
	 * getSaleMemoList calls return null.
	 */
	public void setSaleMemoList(List<SaleMemoList> SaleMemoList) {
		this.SaleMemoList = SaleMemoList;
	}

	/**
	 * Returns the live list, so adding to or removing from it changes this line's memo entries
	 * directly.
	 */
	public List<SaleMemoList> getSaleMemoList() {
		return SaleMemoList;
	}

	public void setPresentAmt(double PresentAmt) {
		this.PresentAmt = PresentAmt;
	}

	public double getPresentAmt() {
		return PresentAmt;
	}

	public void setProductName(String ProductName) {
		this.ProductName = ProductName;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setAddAmt(double AddAmt) {
		this.AddAmt = AddAmt;
	}

	public double getAddAmt() {
		return AddAmt;
	}

	public void setPrintFlag(int PrintFlag) {
		this.PrintFlag = PrintFlag;
	}

	public int getPrintFlag() {
		return PrintFlag;
	}

	/**
	 * Overrides the fixed value of 1 set by the constructor.
	 */
	public void setLabelFlag(int LabelFlag) {
		this.LabelFlag = LabelFlag;
	}

	public int getLabelFlag() {
		return LabelFlag;
	}

	public void setTypeID(int TypeID) {
		this.TypeID = TypeID;
	}

	public int getTypeID() {
		return TypeID;
	}

	/**
	 * Seq starts at 0 from the constructor; this is the only place it changes.
	 */
	public void setSeq(int Seq) {
		this.Seq = Seq;
	}

	public int getSeq() {
		return Seq;
	}

	public void setDeliverAmt(double DeliverAmt) {
		this.DeliverAmt = DeliverAmt;
	}

	public double getDeliverAmt() {
		return DeliverAmt;
	}

	public void setPackageAmt(double PackageAmt) {
		this.PackageAmt = PackageAmt;
	}

	public double getPackageAmt() {
		return PackageAmt;
	}

	public void setHangDishFlag(int HangDishFlag) {
		this.HangDishFlag = HangDishFlag;
	}

	public int getHangDishFlag() {
		return HangDishFlag;
	}

	public void setSqlFlag(int SqlFlag) {
		this.SqlFlag = SqlFlag;
	}

	public int getSqlFlag() {
		return SqlFlag;
	}

	/**
	 * LocalBillNo is null after construction until set here.
	 */
	public void setLocalBillNo(String LocalBillNo) {
		this.LocalBillNo = LocalBillNo;
	}

	public String getLocalBillNo() {
		return LocalBillNo;
	}

	/**
	 * TableNo is null after construction until set here.
	 */
	public void setTableNo(String TableNo) {
		this.TableNo = TableNo;
	}

	public String getTableNo() {
		return TableNo;
	}

	public void setOriginalFlag(int OriginalFlag) {
		this.OriginalFlag = OriginalFlag;
	}

	public int getOriginalFlag() {
		return OriginalFlag;
	}

	public void setDscFlag(int DscFlag) {
		this.DscFlag = DscFlag;
	}

	public int getDscFlag() {
		return DscFlag;
	}

	public void setDecAmt(double DecAmt) {
		this.DecAmt = DecAmt;
	}

	public double getDecAmt() {
		return DecAmt;
	}

	public void setPromProductID(int PromProductID) {
		this.PromProductID = PromProductID;
	}

	public int getPromProductID() {
		return PromProductID;
	}

	public void setPromSpecID(int PromSpecID) {
		this.PromSpecID = PromSpecID;
	}

	public int getPromSpecID() {
		return PromSpecID;
	}

	public void setPromFlag(int PromFlag) {
		this.PromFlag = PromFlag;
	}

	public int getPromFlag() {
		return PromFlag;
	}

	public void setPromBatchNo(String PromBatchNo) {
		this.PromBatchNo = PromBatchNo;
	}

	public String getPromBatchNo() {
		return PromBatchNo;
	}

	public void setPromUsedQty(double PromUsedQty) {
		this.PromUsedQty = PromUsedQty;
	}

	public double getPromUsedQty() {
		return PromUsedQty;
	}

	/**
	 * Replaces the 0 the constructor always stores.
	 */
	public void setOrgTableID(int OrgTableID) {
		this.OrgTableID = OrgTableID;
	}

	public int getOrgTableID() {
		return OrgTableID;
	}

	/**
	 * Overwrites the serve type copied from the bean; serveamt is not adjusted alongside it.
	 */
	public void setServetype(int servetype){
		this.servetype=servetype;
	}

	public int getServetype(){
		return this.servetype;
	}

	/**
	 * Stores the serve amount as given, independent of servetype and the other amount fields.
	 */
	public void setServeamt(double serveamt){
		this.serveamt=serveamt;
	}

	public double getServeamt(){
		return this.serveamt;
	}
}
