/*
 * Holds one print item's layout and content settings as a plain data holder. Every field is public
 * and mutable, and each has a getter and a setter that only reads or writes it, with no checks and
 * no derived values. Nothing in the code ties the fields to one another, so a caller that sets
 * widths, rows, columns or sort numbers must keep them consistent itself. An instance built with
 * the default constructor starts with every int at 0 and every String at null.
 */
package com.example.bycloudrestaurant.bean;

/**
 * Accessor names keep each field's prefix, i for the int fields and s for the String fields,
 * straight after get or set, as in getiPrnType and setsMemo. A field named iX therefore pairs with
 * getiX and setiX, and renaming a field means renaming both accessors to keep that pattern.
 */
public class PrintItemSetBean {
    /**
     * Plain int with no range or uniqueness check in this class; it stays 0 until a caller sets
     * it.
     */
    public int iPrintItemSetID;
    public String sStoreID;//门店编号
    public String sTerminalNo;//打印机台号
    public String sRepName;//替换名称
    public String sItemName;//打印项目名称
    /**
     * Kept apart from sItemName and stored exactly as given; no code here falls back from one name
     * to the other.
     */
    public String sItemOtherName;
    /**
     * Free-form String with no length or format check; a null here prints as 'null' in toString.
     */
    public String sUserDefStr;
    public int iRepType;//替换类型
    public int iPrnType;//打印类型
    public int iSumWidth;//行合计宽度
    public int iRepWidth;//替换字串占用宽度
    public int iRepHeight;//替换字串占用高度
    public int iPrnSortNo;//打印排序号
    public int iPrnSumLines;//打印汇总行数
    public int iPrnSumItems;//打印汇总项数
    public int iPrnItemRow;//打印行号
    public int iPrnItemCol;//打印列号
    public int iLinePosY;//打印行位置
    public int iLineHeight;//打印行高度
    public int iPrnFontNo;//打印字体
    /**
     * Kept as an int rather than a boolean, so any value a caller stores is kept as is. The class
     * never checks it against a yes/no range, and the same holds for iAutoWordrap and
     * iItemNamePrnYN.
     */
    public int iSolid;//是否字背景反色
    /**
     * The field and its accessors are spelled iHeigtTimes, getiHeigtTimes and setiHeigtTimes. Any
     * code or mapping that refers to them by name must use that exact spelling.
     */
    public int iHeigtTimes;//打印项目高度倍数
    public int iWidthTimes;//打印项目倍数
    public int iPrnAlign;//打印对齐方式
    public int iItemWidth;//打印项目宽度
    public int iOverWidth;//打印超宽额度
    public int iAreaSort;//打印项目分区排序号
    public int iAutoWordrap;//是否自动换行
    /**
     * Nothing in this class applies this count to sItemValue, which stays the raw String it was
     * given; any rounding or formatting happens outside.
     */
    public int iItemDigits;//打印项目小数位
    public int iItemValueType;//打印项目内容类型
    public int iItemNamePrnYN;//是否打印项目名称
    /**
     * Held as a String even when it carries a number, so parsing and formatting are left to the
     * code that reads it.
     */
    public String sItemValue;//项目数值
    public String sMemo;//备注说明

    /**
     * Each accessor from here to toString only returns or assigns its own field. Because the
     * fields are public, code may also read or write them directly, and both routes see the same
     * value.
     */
    public int getiPrintItemSetID() {
        return iPrintItemSetID;
    }

    public void setiPrintItemSetID(int iPrintItemSetID) {
        this.iPrintItemSetID = iPrintItemSetID;
    }

    public String getsStoreID() {
        return sStoreID;
    }

    public void setsStoreID(String sStoreID) {
        this.sStoreID = sStoreID;
    }

    public String getsTerminalNo() {
        return sTerminalNo;
    }

    public void setsTerminalNo(String sTerminalNo) {
        this.sTerminalNo = sTerminalNo;
    }

    public String getsRepName() {
        return sRepName;
    }

    public void setsRepName(String sRepName) {
        this.sRepName = sRepName;
    }

    public String getsItemName() {
        return sItemName;
    }

    public void setsItemName(String sItemName) {
        this.sItemName = sItemName;
    }

    public String getsItemOtherName() {
        return sItemOtherName;
    }

    public void setsItemOtherName(String sItemOtherName) {
        this.sItemOtherName = sItemOtherName;
    }

    public String getsUserDefStr() {
        return sUserDefStr;
    }

    public void setsUserDefStr(String sUserDefStr) {
        this.sUserDefStr = sUserDefStr;
    }

    public int getiRepType() {
        return iRepType;
    }

    public void setiRepType(int iRepType) {
        this.iRepType = iRepType;
    }

    public int getiPrnType() {
        return iPrnType;
    }

    public void setiPrnType(int iPrnType) {
        this.iPrnType = iPrnType;
    }

    public int getiSumWidth() {
        return iSumWidth;
    }

    public void setiSumWidth(int iSumWidth) {
        this.iSumWidth = iSumWidth;
    }

    public int getiRepWidth() {
        return iRepWidth;
    }

    public void setiRepWidth(int iRepWidth) {
        this.iRepWidth = iRepWidth;
    }

    public int getiRepHeight() {
        return iRepHeight;
    }

    public void setiRepHeight(int iRepHeight) {
        this.iRepHeight = iRepHeight;
    }

    public int getiPrnSortNo() {
        return iPrnSortNo;
    }

    public void setiPrnSortNo(int iPrnSortNo) {
        this.iPrnSortNo = iPrnSortNo;
    }

    public int getiPrnSumLines() {
        return iPrnSumLines;
    }

    public void setiPrnSumLines(int iPrnSumLines) {
        this.iPrnSumLines = iPrnSumLines;
    }

    public int getiPrnSumItems() {
        return iPrnSumItems;
    }

    public void setiPrnSumItems(int iPrnSumItems) {
        this.iPrnSumItems = iPrnSumItems;
    }

    public int getiPrnItemRow() {
        return iPrnItemRow;
    }

    public void setiPrnItemRow(int iPrnItemRow) {
        this.iPrnItemRow = iPrnItemRow;
    }

    public int getiPrnItemCol() {
        return iPrnItemCol;
    }

    public void setiPrnItemCol(int iPrnItemCol) {
        this.iPrnItemCol = iPrnItemCol;
    }

    public int getiLinePosY() {
        return iLinePosY;
    }

    public void setiLinePosY(int iLinePosY) {
        this.iLinePosY = iLinePosY;
    }

    public int getiLineHeight() {
        return iLineHeight;
    }

    public void setiLineHeight(int iLineHeight) {
        this.iLineHeight = iLineHeight;
    }

    public int getiPrnFontNo() {
        return iPrnFontNo;
    }

    public void setiPrnFontNo(int iPrnFontNo) {
        this.iPrnFontNo = iPrnFontNo;
    }

    public int getiSolid() {
        return iSolid;
    }

    public void setiSolid(int iSolid) {
        this.iSolid = iSolid;
    }

    public int getiHeigtTimes() {
        return iHeigtTimes;
    }

    public void setiHeigtTimes(int iHeigtTimes) {
        this.iHeigtTimes = iHeigtTimes;
    }

    public int getiWidthTimes() {
        return iWidthTimes;
    }

    public void setiWidthTimes(int iWidthTimes) {
        this.iWidthTimes = iWidthTimes;
    }

    public int getiPrnAlign() {
        return iPrnAlign;
    }

    public void setiPrnAlign(int iPrnAlign) {
        this.iPrnAlign = iPrnAlign;
    }

    public int getiItemWidth() {
        return iItemWidth;
    }

    public void setiItemWidth(int iItemWidth) {
        this.iItemWidth = iItemWidth;
    }

    public int getiOverWidth() {
        return iOverWidth;
    }

    public void setiOverWidth(int iOverWidth) {
        this.iOverWidth = iOverWidth;
    }

    public int getiAreaSort() {
        return iAreaSort;
    }

    public void setiAreaSort(int iAreaSort) {
        this.iAreaSort = iAreaSort;
    }

    public int getiAutoWordrap() {
        return iAutoWordrap;
    }

    public void setiAutoWordrap(int iAutoWordrap) {
        this.iAutoWordrap = iAutoWordrap;
    }

    public int getiItemDigits() {
        return iItemDigits;
    }

    public void setiItemDigits(int iItemDigits) {
        this.iItemDigits = iItemDigits;
    }

    public int getiItemValueType() {
        return iItemValueType;
    }

    public void setiItemValueType(int iItemValueType) {
        this.iItemValueType = iItemValueType;
    }

    public int getiItemNamePrnYN() {
        return iItemNamePrnYN;
    }

    public void setiItemNamePrnYN(int iItemNamePrnYN) {
        this.iItemNamePrnYN = iItemNamePrnYN;
    }

    public String getsItemValue() {
        return sItemValue;
    }

    public void setsItemValue(String sItemValue) {
        this.sItemValue = sItemValue;
    }

    public String getsMemo() {
        return sMemo;
    }

    public void setsMemo(String sMemo) {
        this.sMemo = sMemo;
    }

    /**
     * Builds a one-line dump of every field in declaration order, wrapping each String in single
     * quotes. String concatenation turns null into the text null, so a null sMemo prints as
     * sMemo='null', the same as a memo holding that word. Example: with only iPrintItemSetID set
     * to 5, the output begins PrintItemSetBean{iPrintItemSetID=5, sStoreID='null'.
     */
    @Override
    public String toString() {
        return "PrintItemSetBean{" +
                "iPrintItemSetID=" + iPrintItemSetID +
                ", sStoreID='" + sStoreID + '\'' +
                ", sTerminalNo='" + sTerminalNo + '\'' +
                ", sRepName='" + sRepName + '\'' +
                ", sItemName='" + sItemName + '\'' +
                ", sItemOtherName='" + sItemOtherName + '\'' +
                ", sUserDefStr='" + sUserDefStr + '\'' +
                ", iRepType=" + iRepType +
                ", iPrnType=" + iPrnType +
                ", iSumWidth=" + iSumWidth +
                ", iRepWidth=" + iRepWidth +
                ", iRepHeight=" + iRepHeight +
                ", iPrnSortNo=" + iPrnSortNo +
                ", iPrnSumLines=" + iPrnSumLines +
                ", iPrnSumItems=" + iPrnSumItems +
                ", iPrnItemRow=" + iPrnItemRow +
                ", iPrnItemCol=" + iPrnItemCol +
                ", iLinePosY=" + iLinePosY +
                ", iLineHeight=" + iLineHeight +
                ", iPrnFontNo=" + iPrnFontNo +
                ", iSolid=" + iSolid +
                ", iHeigtTimes=" + iHeigtTimes +
                ", iWidthTimes=" + iWidthTimes +
                ", iPrnAlign=" + iPrnAlign +
                ", iItemWidth=" + iItemWidth +
                ", iOverWidth=" + iOverWidth +
                ", iAreaSort=" + iAreaSort +
                ", iAutoWordrap=" + iAutoWordrap +
                ", iItemDigits=" + iItemDigits +
                ", iItemValueType=" + iItemValueType +
                ", iItemNamePrnYN=" + iItemNamePrnYN +
                ", sItemValue='" + sItemValue + '\'' +
                ", sMemo='" + sMemo + '\'' +
                '}';
    }
}
