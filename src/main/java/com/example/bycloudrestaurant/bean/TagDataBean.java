/*
 * Holds the data for one printed bill: amounts, create and pay times, table, operator, takeaway
 * contact fields, and the sale master record with its detail and payment lists. The constructor
 * fills the bill fields from its arguments and sets the contact, member and order-number strings
 * to empty values, so only the setters change them afterwards. The print remark is copied from the
 * master record passed in, so that record must not be null. TagRootBean carries one instance in
 * its data list together with a method name.
 */
package com.example.bycloudrestaurant.bean;

import java.util.List;

public class TagDataBean
{

    /**
     * Amt, DscAmt, PresentAmt, DecAmt, RRAmt and OtherAmt are doubles, and the constructor sets
     * all of them from its amount arguments.
     */
    private double Amt;
    private double DscAmt;
    private String BillNo;
    private double PresentAmt;
    private double DecAmt;
    private double RRAmt;
    private String CreateTime;
    private String PayTime;
    private int PersonNum;
    private String TableName;
    private String OperCode;
    private String OperName;
    private String PrnSaoMaTitle;
    private double OtherAmt;
    private int OperID;
    /**
     * ReportTotalDscAmt, PersonSaleAmt and SaleMinutes are ints. The constructor sets
     * ReportTotalDscAmt to 0 explicitly and leaves the other two at Java's default of 0 until
     * their setters run.
     */
    private int ReportTotalDscAmt;
    private int PersonSaleAmt;
    private int SaleMinutes;
    private boolean IsRePrint;
    private SaleMasterInfo saleMasterInfo;
    /**
     * These list fields have the same names as their element types. Java keeps them apart because
     * a type argument is looked up as a type, while an assignment target is looked up as a field.
     */
    private List<SaleDetailList> SaleDetailList;
    private List<SalePayWayList> SalePayWayList;

    private String ToGoUser;
    private String ToGoCustomer;
    private String ToGoAddress;
    private String ToGoTel;
    private String MemberInfo;

    private String PrintRemark;
    private boolean PrinterCheck;
    private int MemberCurrentSalePoint;
    /**
     * This flag is an int rather than a boolean. The constructor turns its boolean argument into 1
     * or 0, but setIsPrePrint accepts any int and stores it unchanged.
     */
    private int IsPrePrint;
    private String ordernumber;

    public double getOtherAmt()
    {
        return OtherAmt;
    }

    public void setOtherAmt(double otherAmt)
    {
        OtherAmt = otherAmt;
    }

    public String getPrintRemark()
    {
        return PrintRemark;
    }

    public void setPrintRemark(String printRemark)
    {
        PrintRemark = printRemark;
    }

    public int getIsPrePrint()
    {
        return IsPrePrint;
    }

    public void setIsPrePrint(int isPrePrint)
    {
        IsPrePrint = isPrePrint;
    }


    public void setBillNo(String BillNo)
    {
        this.BillNo = BillNo;
    }

    public String getBillNo()
    {
        return BillNo;
    }

    public void setPrnSaoMaTitle(String PrnSaoMaTitle)
    {
        this.PrnSaoMaTitle = PrnSaoMaTitle;
    }

    public String getPrnSaoMaTitle()
    {
        return PrnSaoMaTitle;
    }

    public void setCreateTime(String CreateTime)
    {
        this.CreateTime = CreateTime;
    }

    public String getCreateTime()
    {
        return CreateTime;
    }

    public void setPayTime(String PayTime)
    {
        this.PayTime = PayTime;
    }

    public String getPayTime()
    {
        return PayTime;
    }

    public void setPersonNum(int PersonNum)
    {
        this.PersonNum = PersonNum;
    }

    public int getPersonNum()
    {
        return PersonNum;
    }

    public void setTableName(String TableName)
    {
        this.TableName = TableName;
    }

    public String getTableName()
    {
        return TableName;
    }

    public void setOperID(int OperID)
    {
        this.OperID = OperID;
    }

    public int getOperID()
    {
        return OperID;
    }

    public void setOperCode(String OperCode)
    {
        this.OperCode = OperCode;
    }

    public String getOperCode()
    {
        return OperCode;
    }

    public void setOperName(String OperName)
    {
        this.OperName = OperName;
    }

    public String getOperName()
    {
        return OperName;
    }

    public void setToGoUser(String ToGoUser)
    {
        this.ToGoUser = ToGoUser;
    }

    public String getToGoUser()
    {
        return ToGoUser;
    }

    public void setToGoCustomer(String ToGoCustomer)
    {
        this.ToGoCustomer = ToGoCustomer;
    }

    public String getToGoCustomer()
    {
        return ToGoCustomer;
    }

    public void setToGoAddress(String ToGoAddress)
    {
        this.ToGoAddress = ToGoAddress;
    }

    public String getToGoAddress()
    {
        return ToGoAddress;
    }

    public void setToGoTel(String ToGoTel)
    {
        this.ToGoTel = ToGoTel;
    }

    public String getToGoTel()
    {
        return ToGoTel;
    }

    public void setAmt(double Amt)
    {
        this.Amt = Amt;
    }

    public double getAmt()
    {
        return Amt;
    }

    public void setDscAmt(double DscAmt)
    {
        this.DscAmt = DscAmt;
    }

    public double getDscAmt()
    {
        return DscAmt;
    }

    public void setPresentAmt(double PresentAmt)
    {
        this.PresentAmt = PresentAmt;
    }

    public double getPresentAmt()
    {
        return PresentAmt;
    }

    public void setDecAmt(double DecAmt)
    {
        this.DecAmt = DecAmt;
    }

    public double getDecAmt()
    {
        return DecAmt;
    }

    public void setRRAmt(double RRAmt)
    {
        this.RRAmt = RRAmt;
    }

    public double getRRAmt()
    {
        return RRAmt;
    }

    public void setReportTotalDscAmt(int ReportTotalDscAmt)
    {
        this.ReportTotalDscAmt = ReportTotalDscAmt;
    }

    public int getReportTotalDscAmt()
    {
        return ReportTotalDscAmt;
    }

    public void setPersonSaleAmt(int PersonSaleAmt)
    {
        this.PersonSaleAmt = PersonSaleAmt;
    }

    public int getPersonSaleAmt()
    {
        return PersonSaleAmt;
    }

    public void setSaleMinutes(int SaleMinutes)
    {
        this.SaleMinutes = SaleMinutes;
    }

    public int getSaleMinutes()
    {
        return SaleMinutes;
    }

    public void setSaleMasterInfo(SaleMasterInfo saleMasterInfo)
    {
        this.saleMasterInfo = saleMasterInfo;
    }

    public SaleMasterInfo getSaleMasterInfo()
    {
        return saleMasterInfo;
    }

    /**
     * Stores the caller's list reference as it is, so later changes the caller makes to that list
     * show up through getSaleDetailList.
     */
    public void setSaleDetailList(List<SaleDetailList> saleDetailList)
    {
        this.SaleDetailList = saleDetailList;
    }

    public List<SaleDetailList> getSaleDetailList()
    {
        return SaleDetailList;
    }

    public void setSalePayWayList(List<SalePayWayList> salePayWayList)
    {
        this.SalePayWayList = salePayWayList;
    }

    public List<SalePayWayList> getSalePayWayList()
    {
        return SalePayWayList;
    }

    public void setMemberInfo(String MemberInfo)
    {
        this.MemberInfo = MemberInfo;
    }

    public String getMemberInfo()
    {
        return MemberInfo;
    }

    public void setMemberCurrentSalePoint(int MemberCurrentSalePoint)
    {
        this.MemberCurrentSalePoint = MemberCurrentSalePoint;
    }

    public int getMemberCurrentSalePoint()
    {
        return MemberCurrentSalePoint;
    }


    public void setOrdernumber(String ordernumber)
    {
        this.ordernumber = ordernumber;
    }

    public String getOrdernumber()
    {
        return ordernumber;
    }

    /**
     * The arguments map onto fields mostly in declaration order, except that otheramt comes last,
     * after isPrePrint. tableNmae goes to TableName and persentAmt to PresentAmt. Fields without
     * an argument get empty strings or 0.
     */
    public TagDataBean(String billNo, String createtime, String paytime, int personNum,
                       String tableNmae, int operId,
                       String toGoUser, double amt, double dscamt, double persentAmt
            , double decAmt, double rrAmt, SaleMasterInfo saleMasterInfo,
                       List<SaleDetailList> salesaleDetails,
                       List<SalePayWayList> salePaylist
            , boolean isPrePrint, double otheramt)
    {
        BillNo = billNo;
        // These are set to empty strings, not null, so reading the getters right after
        // construction gives "" until a setter replaces the value.
        PrnSaoMaTitle = "";
        CreateTime = createtime;
        PayTime = paytime;
        PersonNum = personNum;
        TableName = tableNmae;
        OperID =operId;
        OperCode = "";
        OperName = "";
        ToGoUser = toGoUser;
        ToGoCustomer = "";
        ToGoAddress = "";
        ToGoTel = "";

        Amt = amt;
        DscAmt = dscamt;
        PresentAmt = persentAmt;
        OtherAmt = otheramt;
        DecAmt = decAmt;
        RRAmt = rrAmt;
        ReportTotalDscAmt = 0;

        this.saleMasterInfo = saleMasterInfo;
        this.SaleDetailList = salesaleDetails;
        this.SalePayWayList = salePaylist;
        MemberInfo = "";
        MemberCurrentSalePoint = 0;
        // Example: isPrePrint true stores 1 and false stores 0, so the constructor never produces
        // any other value.
        if (isPrePrint)
        {
            IsPrePrint = 1;
        }
        else
        {
            IsPrePrint = 0;
        }
        ordernumber = "";

        // This runs after every other field is assigned. If saleMasterInfo is null, it throws
        // NullPointerException here and the constructor does not complete.
        PrintRemark=saleMasterInfo.getPrintRemark();
    }
}
