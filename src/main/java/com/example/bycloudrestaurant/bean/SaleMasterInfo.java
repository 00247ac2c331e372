/*
 * Holds one bill header as a flat set of private fields, built from a SaleMasterBean, with a
 * getter and a setter for each field. The constructor copies most values straight from the bean's
 * public fields. It stamps three Date fields with the current time and gives the rest fixed zeros
 * or empty strings. Every field can be overwritten later through its setter, so those defaults
 * only last until a caller changes them. No method reads one field to work out another, and the
 * class does no validation or arithmetic of its own.
 */
package com.example.bycloudrestaurant.bean;

import java.util.Date;

/**
 * Money fields mix double and int. RRAmt, DscAmt, Amt and the fee fields are double, while
 * DueinAmt, ChangeAmt and both report totals are int, so values stored in the int ones keep no
 * fraction.
 */
public class SaleMasterInfo {
    private double RRAmt; // 实收
    private String TableNo; // 桌名
    private double DscAmt; // 折扣额
    private double PresentAmt; // 赠送额
    private double OtherAmt; // 优惠额
    private double Amt; // 应收
    /**
     * Not taken from the bean: the constructor always sets it to 0, so it stays zero until
     * setDueinAmt is called.
     */
    private int DueinAmt;
    /**
     * Held as an int, so change of 1.5 cannot be stored as such; each new instance starts at 0.
     */
    private int ChangeAmt; // 找零
    private int ID; // masterbill表的ID,不是sid
    private int SID; // masterbill表的sid
    private int SPID;
    private String BillNo; // 真实的账单号
    private int PayID; // 支付方式的ID
    private int TableID; // 桌面的ID
    private int PersonNum; // 用餐人数
    private int OperID; // 操作员的ID
    private double ServiceAmt; // 服务费
    private int ToGoFlag;
    private String ToGoUser;
    private String WDate; // 账单日期
    private int MemberID;
    private String CreateTime;
    private int UPFlag;
    private int HandOverFlag;
    /**
     * Filled from the bean's paymachno field, not from a bean field named machno.
     */
    private String MachNo;
    private Date UpdateTime; // 账单更新时间
    private int DscID;
    private int DscOperID;
    private int Discount;
    private int SuspendFlag;
    private int Status;
    private Date PayTime; // 支付时间
    private double AddAmt;
    /**
     * The accessors use this same spelling, getReportTotaAmt and setReportTotaAmt. The constructor
     * zeroes it together with ReportTotalDscAmt.
     */
    private int ReportTotaAmt;
    private int ReportTotalDscAmt;
    /**
     * Never read from the bean; it is 0 on every new instance until setSeq changes it.
     */
    private int Seq;
    private int SaleType;
    private String ToGoInfo;
    private int TakeOut;
    private String TakeOutOrder;
    private double DeliverAmt; // 配送费
    private double PackageAmt; // 餐盒费
    private String OperCode; // 操作员code
    private int PrintCount; // 打印次数
    private int HangDishFlag;
    private int UnionTableID;
    private String UnionTableNo;
    private String UnionTableNoList;
    private String PrintRemark; // 打印备注
    private int ProdChgFlag;
    private String ThirdOrderID;
    private String QrCodePath;
    private int BarCodeDishID;
    private int PrintReceiptType;
    private String RefundBillNo; // 退款账单号
    /**
     * Copied from bean.decamt, kept apart from OtherAmt, which is copied from bean.otheramt even
     * though both carry the same note.
     */
    private double DecAmt; // 优惠额
    private String Remark; // 备注
    private int BillType; // 账单类型
    private int RefundID; // 退款id
    private Date RefundTime; // 退款时间
    private String customername; // 客户名称
    private String tel; // 客户电话
    private String address; // 客户地址
    private String RealBillNo; // 实际账单号
    /**
     * Copied from bean.serveid, and its accessors are named getServeid and setServeid rather than
     * after this field.
     */
    private int serverid; // 服务器的masterbillid
    private String ordernumber; // 订单号
    /**
     * Copied from the bean, while RealBillNo and ordernumber, the other bill-number strings, start
     * empty.
     */
    private String localbillno; // 本地账单号

    /**
     * Reads bean.rramt before anything else, so a null bean throws NullPointerException at once.
     * Strings copied from the bean, such as TableNo or BillNo, are null whenever the bean's are,
     * but the fields set to "" here never start null.
     */
    public SaleMasterInfo(SaleMasterBean bean) {
        this.RRAmt = bean.rramt;
        this.TableNo = bean.tableno;
        this.DscAmt = bean.dscamt;
        this.PresentAmt = bean.presentamt;
        this.OtherAmt = bean.otheramt;
        this.Amt = bean.amt;
        // DueinAmt and ChangeAmt have no source in the bean, so a fresh record always shows 0
        // due-in and 0 change.
        this.DueinAmt = 0;
        this.ChangeAmt = 0;
        this.ID = bean.id;
        this.SID = bean.sid;
        this.SPID = bean.spid;
        this.BillNo = bean.billno;
        this.PayID = bean.payid;
        this.TableID = bean.tableid;
        this.PersonNum = bean.personnum;
        this.OperID = bean.operid;
        this.ServiceAmt = bean.serviceamt;
        this.ToGoFlag = bean.togoflag;
        this.ToGoUser = bean.togouser;
        this.WDate = bean.wdate;
        this.MemberID = bean.memberid;
        this.CreateTime = bean.createtime;
        this.UPFlag = bean.upflag;
        this.HandOverFlag = bean.handoverflag;
        // The source field has a different name: MachNo takes bean.paymachno.
        this.MachNo = bean.paymachno;
        // UpdateTime, PayTime and RefundTime each get their own new Date() while the constructor
        // runs. They hold the moment this object was built rather than any time stored in the
        // bean, and can differ from each other by a few milliseconds.
        this.UpdateTime = new Date();
        this.DscID = bean.dscid;
        this.DscOperID = bean.dscoperid;
        this.Discount = bean.discount;
        this.SuspendFlag = bean.suspendflag;
        this.Status = bean.status;
        this.PayTime = new Date();
        this.AddAmt = bean.addamt;
        // Both report totals and Seq are fixed at 0 here instead of being read from the bean.
        this.ReportTotaAmt = 0;
        this.ReportTotalDscAmt = 0;
        this.Seq = 0;
        this.SaleType = bean.saletype;
        // ToGoInfo, OperCode, UnionTableNoList, QrCodePath, Remark and the customer, phone,
        // address, RealBillNo and ordernumber fields all start as "". Their getters on a fresh
        // object therefore return an empty string, not null.
        this.ToGoInfo = "";
        this.TakeOut = bean.takeout;
        this.TakeOutOrder = bean.takeoutorder;
        this.DeliverAmt = bean.deliveramt;
        this.PackageAmt = bean.packageamt;
        this.OperCode = "";
        this.PrintCount = bean.printcount;
        this.HangDishFlag = bean.hangdishflag;
        this.UnionTableID = bean.uniontableid;
        this.UnionTableNo = bean.uniontableno;
        this.UnionTableNoList = "";
        // The bean field read here is the capitalized PrintRemark, unlike the lower-case bean
        // names used on the other lines.
        this.PrintRemark = bean.PrintRemark;
        this.ProdChgFlag = bean.prodchgflag;
        this.ThirdOrderID = bean.thirdorderid;
        this.QrCodePath = "";
        // BarCodeDishID and PrintReceiptType are fixed at 0 rather than taken from the bean.
        this.BarCodeDishID = 0;
        this.PrintReceiptType = 0;
        this.RefundBillNo = bean.refundbillno;
        this.DecAmt = bean.decamt;
        this.Remark = "";
        this.BillType = bean.billtype;
        this.RefundID = bean.refundid;
        this.RefundTime = new Date();
        this.customername = "";
        this.tel = "";
        this.address = "";
        this.RealBillNo = "";
        // The bean's field is spelled serveid while this one is serverid.
        this.serverid = bean.serveid;
        this.ordernumber = "";
        this.localbillno = bean.localbillno;
    }

    /**
     * Like every setter in this class, stores the value as given with no range or null check.
     * Negative amounts, a zero person count or null strings are all accepted.
     */
    public void setRRAmt(double RRAmt) {
        this.RRAmt = RRAmt;
    }
    public double getRRAmt() {
        return this.RRAmt;
    }
    public void setTableNo(String TableNo) {
        this.TableNo = TableNo;
    }
    public String getTableNo() {
        return this.TableNo;
    }
    public void setDscAmt(double DscAmt) {
        this.DscAmt = DscAmt;
    }
    public double getDscAmt() {
        return this.DscAmt;
    }
    public void setPresentAmt(double PresentAmt) {
        this.PresentAmt = PresentAmt;
    }
    public double getPresentAmt() {
        return this.PresentAmt;
    }
    public void setOtherAmt(double OtherAmt) {
        this.OtherAmt = OtherAmt;
    }
    public double getOtherAmt() {
        return this.OtherAmt;
    }
    public void setAmt(double Amt) {
        this.Amt = Amt;
    }
    public double getAmt() {
        return this.Amt;
    }
    /**
     * Takes an int, so a caller holding a double amount must convert it first, for example 12.8
     * cast to int becomes 12.
     */
    public void setDueinAmt(int DueinAmt) {
        this.DueinAmt = DueinAmt;
    }
    public int getDueinAmt() {
        return this.DueinAmt;
    }
    public void setChangeAmt(int ChangeAmt) {
        this.ChangeAmt = ChangeAmt;
    }
    public int getChangeAmt() {
        return this.ChangeAmt;
    }
    public void setID(int ID) {
        this.ID = ID;
    }
    public int getID() {
        return this.ID;
    }
    public void setSID(int SID) {
        this.SID = SID;
    }
    public int getSID() {
        return this.SID;
    }
    public void setSPID(int SPID) {
        this.SPID = SPID;
    }
    public int getSPID() {
        return this.SPID;
    }
    public void setBillNo(String BillNo) {
        this.BillNo = BillNo;
    }
    public String getBillNo() {
        return this.BillNo;
    }
    public void setPayID(int PayID) {
        this.PayID = PayID;
    }
    public int getPayID() {
        return this.PayID;
    }
    public void setTableID(int TableID) {
        this.TableID = TableID;
    }
    public int getTableID() {
        return this.TableID;
    }
    public void setPersonNum(int PersonNum) {
        this.PersonNum = PersonNum;
    }
    public int getPersonNum() {
        return this.PersonNum;
    }
    public void setOperID(int OperID) {
        this.OperID = OperID;
    }
    public int getOperID() {
        return this.OperID;
    }
    public void setServiceAmt(double ServiceAmt) {
        this.ServiceAmt = ServiceAmt;
    }
    public double getServiceAmt() {
        return this.ServiceAmt;
    }
    public void setToGoFlag(int ToGoFlag) {
        this.ToGoFlag = ToGoFlag;
    }
    public int getToGoFlag() {
        return this.ToGoFlag;
    }
    public void setToGoUser(String ToGoUser) {
        this.ToGoUser = ToGoUser;
    }
    public String getToGoUser() {
        return this.ToGoUser;
    }
    public void setWDate(String WDate) {
        this.WDate = WDate;
    }
    public String getWDate() {
        return this.WDate;
    }
    public void setMemberID(int MemberID) {
        this.MemberID = MemberID;
    }
    public int getMemberID() {
        return this.MemberID;
    }
    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }
    public String getCreateTime() {
        return this.CreateTime;
    }
    public void setUPFlag(int UPFlag) {
        this.UPFlag = UPFlag;
    }
    public int getUPFlag() {
        return this.UPFlag;
    }
    public void setHandOverFlag(int HandOverFlag) {
        this.HandOverFlag = HandOverFlag;
    }
    public int getHandOverFlag() {
        return this.HandOverFlag;
    }
    public void setMachNo(String MachNo) {
        this.MachNo = MachNo;
    }
    public String getMachNo() {
        return this.MachNo;
    }
    /**
     * Stores the caller's Date reference itself, so changing that Date object afterwards also
     * changes what getUpdateTime returns.
     */
    public void setUpdateTime(java.util.Date UpdateTime) {
        this.UpdateTime = UpdateTime;
    }
    /**
     * Returns the stored Date reference, so a caller that mutates it changes this record's update
     * time too.
     */
    public java.util.Date getUpdateTime() {
        return this.UpdateTime;
    }
    public void setDscID(int DscID) {
        this.DscID = DscID;
    }
    public int getDscID() {
        return this.DscID;
    }
    public void setDscOperID(int DscOperID) {
        this.DscOperID = DscOperID;
    }
    public int getDscOperID() {
        return this.DscOperID;
    }
    public void setDiscount(int Discount) {
        this.Discount = Discount;
    }
    public int getDiscount() {
        return this.Discount;
    }
    public void setSuspendFlag(int SuspendFlag) {
        this.SuspendFlag = SuspendFlag;
    }
    public int getSuspendFlag() {
        return this.SuspendFlag;
    }
    public void setStatus(int Status) {
        this.Status = Status;
    }
    public int getStatus() {
        return this.Status;
    }
    /**
     * Keeps the passed Date reference, and later changes to that object show through getPayTime.
     */
    public void setPayTime(java.util.Date PayTime) {
        this.PayTime = PayTime;
    }
    public java.util.Date getPayTime() {
        return this.PayTime;
    }
    public void setAddAmt(double AddAmt) {
        this.AddAmt = AddAmt;
    }
    public double getAddAmt() {
        return this.AddAmt;
    }
    public void setReportTotaAmt(int ReportTotaAmt) {
        this.ReportTotaAmt = ReportTotaAmt;
    }
    public int getReportTotaAmt() {
        return this.ReportTotaAmt;
    }
    public void setReportTotalDscAmt(int ReportTotalDscAmt) {
        this.ReportTotalDscAmt = ReportTotalDscAmt;
    }
    public int getReportTotalDscAmt() {
        return this.ReportTotalDscAmt;
    }
    public void setSeq(int Seq) {
        this.Seq = Seq;
    }
    public int getSeq() {
        return this.Seq;
    }
    public void setSaleType(int SaleType) {
        this.SaleType = SaleType;
    }
    public int getSaleType() {
        return this.SaleType;
    }
    public void setToGoInfo(String ToGoInfo) {
        this.ToGoInfo = ToGoInfo;
    }
    public String getToGoInfo() {
        return this.ToGoInfo;
    }
    public void setTakeOut(int TakeOut) {
        this.TakeOut = TakeOut;
    }
    public int getTakeOut() {
        return this.TakeOut;
    }
    public void setTakeOutOrder(String TakeOutOrder) {
        this.TakeOutOrder = TakeOutOrder;
    }
    public String getTakeOutOrder() {
        return this.TakeOutOrder;
    }
    public void setDeliverAmt(double DeliverAmt) {
        this.DeliverAmt = DeliverAmt;
    }
    public double getDeliverAmt() {
        return this.DeliverAmt;
    }
    public void setPackageAmt(double PackageAmt) {
        this.PackageAmt = PackageAmt;
    }
    public double getPackageAmt() {
        return this.PackageAmt;
    }
    public void setOperCode(String OperCode) {
        this.OperCode = OperCode;
    }
    public String getOperCode() {
        return this.OperCode;
    }
    public void setPrintCount(int PrintCount) {
        this.PrintCount = PrintCount;
    }
    public int getPrintCount() {
        return this.PrintCount;
    }
    public void setHangDishFlag(int HangDishFlag) {
        this.HangDishFlag = HangDishFlag;
    }
    public int getHangDishFlag() {
        return this.HangDishFlag;
    }
    public void setUnionTableID(int UnionTableID) {
        this.UnionTableID = UnionTableID;
    }
    public int getUnionTableID() {
        return this.UnionTableID;
    }
    public void setUnionTableNo(String UnionTableNo) {
        this.UnionTableNo = UnionTableNo;
    }
    public String getUnionTableNo() {
        return this.UnionTableNo;
    }
    public void setUnionTableNoList(String UnionTableNoList) {
        this.UnionTableNoList = UnionTableNoList;
    }
    public String getUnionTableNoList() {
        return this.UnionTableNoList;
    }
    public void setPrintRemark(String PrintRemark) {
        this.PrintRemark = PrintRemark;
    }
    public String getPrintRemark() {
        return this.PrintRemark;
    }
    public void setProdChgFlag(int ProdChgFlag) {
        this.ProdChgFlag = ProdChgFlag;
    }
    public int getProdChgFlag() {
        return this.ProdChgFlag;
    }
    public void setThirdOrderID(String ThirdOrderID) {
        this.ThirdOrderID = ThirdOrderID;
    }
    public String getThirdOrderID() {
        return this.ThirdOrderID;
    }
    public void setQrCodePath(String QrCodePath) {
        this.QrCodePath = QrCodePath;
    }
    public String getQrCodePath() {
        return this.QrCodePath;
    }
    public void setBarCodeDishID(int BarCodeDishID) {
        this.BarCodeDishID = BarCodeDishID;
    }
    public int getBarCodeDishID() {
        return this.BarCodeDishID;
    }
    public void setPrintReceiptType(int PrintReceiptType) {
        this.PrintReceiptType = PrintReceiptType;
    }
    public int getPrintReceiptType() {
        return this.PrintReceiptType;
    }
    public void setRefundBillNo(String RefundBillNo) {
        this.RefundBillNo = RefundBillNo;
    }
    public String getRefundBillNo() {
        return this.RefundBillNo;
    }
    public void setDecAmt(double DecAmt) {
        this.DecAmt = DecAmt;
    }
    public double getDecAmt() {
        return this.DecAmt;
    }
    public void setRemark(String Remark) {
        this.Remark = Remark;
    }
    public String getRemark() {
        return this.Remark;
    }
    public void setBillType(int BillType) {
        this.BillType = BillType;
    }
    public int getBillType() {
        return this.BillType;
    }
    public void setRefundID(int RefundID) {
        this.RefundID = RefundID;
    }
    public int getRefundID() {
        return this.RefundID;
    }
    /**
     * Keeps the passed Date reference, as the other two Date setters do, and null is accepted.
     */
    public void setRefundTime(java.util.Date RefundTime) {
        this.RefundTime = RefundTime;
    }
    public java.util.Date getRefundTime() {
        return this.RefundTime;
    }
    public void setCustomername(String customername) {
        this.customername = customername;
    }
    public String getCustomername() {
        return this.customername;
    }
    public void setTel(String tel) {
        this.tel = tel;
    }
    public String getTel() {
        return this.tel;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getAddress() {
        return this.address;
    }
    public void setRealBillNo(String RealBillNo) {
        this.RealBillNo = RealBillNo;
    }
    public String getRealBillNo() {
        return this.RealBillNo;
    }
    /**
     * Named after serveid even though it writes the serverid field. Callers must use this
     * spelling.
     */
    public void setServeid(int serverid) {
        this.serverid = serverid;
    }
    public int getServeid() {
        return this.serverid;
    }
    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }
    public String getOrdernumber() {
        return this.ordernumber;
    }
    public void setLocalbillno(String localbillno) {
        this.localbillno = localbillno;
    }
    public String getLocalbillno() {
        return this.localbillno;
    }

}
