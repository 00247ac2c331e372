/*
 * Lays out and prints restaurant tickets (checkout, take-out and pre-checkout bills, cashier
 * handover summaries, handwork records, member-card issue and recharge slips) by sending text
 * lines, ESCUtil alignment bytes, QR codes and line feeds to the AidlUtil printer singleton.
 * Column layout rests on the static helpers: formatPrintLine picks a column style from the
 * PRINT_PAPER_SIZE preference and pads each field by its GB2312 byte length through
 * subChineseString and getSpaceInfo, so each Chinese character counts as two columns. The public
 * sumPri* methods loop over the copy count from getPrintPageCount, and every ticket builder except
 * pirntPayTicket finishes with getFooter. The code sends alignCenter or alignLeft before each
 * block and relies on that setting carrying over to the lines printed after it.
 */
package com.sunmi.printerhelper.utils;

import android.content.Context;
import android.text.TextUtils;

import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.HandworkBean;
import com.example.bycloudrestaurant.bean.ItemBean;
import com.example.bycloudrestaurant.bean.MemberInfoBean;
import com.example.bycloudrestaurant.bean.MemberTypeBean;
import com.example.bycloudrestaurant.bean.PaymentBean;
import com.example.bycloudrestaurant.bean.PaymentDetail;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.bean.SalePracticeBean;
import com.example.bycloudrestaurant.constant.ConstantKey;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.MemberTypeDB;
import com.example.bycloudrestaurant.dev.PrintStyle;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.GetNorNum;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.MathUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;
import com.example.bycloudrestaurant.utils.TLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Sunmi Print Device (Thermal) */
public class SunmiPrintDev {
	
	/**
	 * Replaced by a new object on every getInstance call, so it holds no state from one caller to
	 * the next.
	 */
	private static SunmiPrintDev instance;
	Context context;
    /**
     * Read once when the object is built; getPrintPage uses it for goods-name and member-type
     * lookups, so a later change to the stored value is not seen by an existing instance.
     */
    String parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
	/**
	 * Values compared with the PRINT_PAPER_SIZE preference by formatPrintLine,
	 * formatPrintSplitLine and getPageSize.
	 */
	public final static String PAPER58 = "58";
	public final static String PAPER76 = "76";
	public final static String PAPER80 = "80";

	/**
	 * Font sizes passed to AidlUtil.printText: body text, ordinary titles, and the larger size
	 * used for the flow/table mark and big titles.
	 */
	private int normalTextSize = 30;
	private int titleTextSize = 35;
	private int titleBigText = 40;
	
	/**
	 * Standard ESC/POS initialize-printer command, ESC @.
	 */
	public static final byte[] CMD_INIT = {0x1B, 0x40};  // ESC @
	
	public static final byte[] CMD_CUT = {};

	/**
	 * Every call builds a new instance and re-runs initPrinter through AidlUtil, so fetching it
	 * repeatedly re-initialises the printer each time.
	 */
	public static SunmiPrintDev getInstance(Context context) {
		instance = new SunmiPrintDev(context);
		AidlUtil.getInstance().initPrinter();
		return instance;
	}
	
	/**
	 * Keeps the context for the GoodsDB and MemberTypeDB lookups done while printing.
	 */
	public SunmiPrintDev(Context context) {
		this.context = context;
	}

	/**
	 * Column widths read back as nameWidth, priceWidth, numWidth and totalWidth in
	 * formatPrintLine; 80 mm and 76 mm paper share identical values, and 58 mm uses smaller ones.
	 */
	static PrintStyle PS80 = new PrintStyle(14, 6, 6, 6);
	static PrintStyle PS76 = new PrintStyle(14, 6, 6, 6);
	static PrintStyle PS58 = new PrintStyle(10, 4, 4, 4);
	
	/**
	 * Pads a value to a 22-byte column; the handwork record ticket uses it for both of its
	 * columns.
	 */
	public static String getSpace(String name) {
		return getSpaceInfo(name, 22);
	}
	
	/** ------- Format String for Print Line ------- */
	public static String formatPrintLine(String... infos) {
        // Builds one row of up to four columns: the first is cut to nameWidth bytes and
        // left-aligned, the next three are right-aligned to priceWidth, numWidth and totalWidth,
        // with a separator after each column except the fourth. Arguments past the fourth are
        // ignored, and a null array returns an empty line. Widths are GB2312 bytes, so a Chinese
        // character takes two columns.
        String paperStr = SharedPreferencesUtil.getString("PRINT_PAPER_SIZE", "80");//判断纸张宽度是哪种80？58？
        String line = "";
		if (infos != null) {

			// An unrecognised paper value keeps the 80 mm style and the two-space separator; only
			// 58 mm paper switches to a single space.
			PrintStyle ps = PS80;
			String split = "  ";
			if (PAPER80.equals(paperStr)) {
                ps = PS80;
            } else if (PAPER76.equals(paperStr)) {
                ps = PS76;
            } else if (PAPER58.equals(paperStr)) {
                split = " ";
                ps = PS58;
            }

			for (int i = 0; i < infos.length; i++) {

				String content = infos[i];
				// Truncating the name before padding keeps it within nameWidth so the later
				// columns start at a fixed position; the other columns are not truncated, and a
				// value wider than its column simply gets no padding and pushes the row wider.
				if (i == 0) {
					content = subChineseString(content, ps.nameWidth);
					line += content + getSpaceInfo(content, ps.nameWidth) + split;
				} else if (i == 1) {
					line += getSpaceInfo(content, ps.priceWidth) + content + split;
				} else if (i == 2) {
					line += getSpaceInfo(content, ps.numWidth) + content+ split;
				} else if (i == 3) {
					line += getSpaceInfo(content, ps.totalWidth) + content;
				}
			}

		}
		return line;
	}

	
	/**
	 * Cuts a string to at most size GB2312 bytes without leaving half of a double-byte character.
	 * Bytes past size are overwritten with spaces, and bytes with the high bit set (negative as
	 * Java bytes) within the kept part are counted; an odd count means the cut split a character,
	 * so the last kept byte is blanked too. With size 14, one ASCII letter plus eight Chinese
	 * characters is 17 bytes; 13 high bytes remain, so byte 13 becomes a space and the result is
	 * the letter plus six characters. Returns an empty string if encoding fails.
	 */
	public static String subChineseString(String data,int size){
		byte[] _data;
		int chinese = 0;
		String _result = "";
		try
		{
			
			_data = data.getBytes("gb2312");
			for(int i = 0; i < _data.length; i ++)
			{
				
				// Bytes are replaced before the sign test below, so only high bytes inside the
				// kept part are counted.
				if(i >= size)
				{
					_data[i] = 32;
				}
				if(_data[i] < 0)
				{
					chinese ++;
				}
			}
			// A whole GB2312 string always holds an even number of high bytes, so an odd count
			// arises only after truncation, which also means the array is longer than size and
			// index size-1 exists.
			if(chinese % 2 != 0)
			{
				//如果有奇数个中文字符
				if(chinese >= 0){
				_data[size - 1] = 32;
				}
			}
			_result = new String(_data,"gb2312");
			// Trimming drops the spaces written above, so the caller gets the shortened text and
			// pads it itself.
			_result = _result.trim();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			LogUtils.i(""+e.getMessage());
			DLLog.i("",e.getMessage());
		}
		return _result;
	}
	
	/** ------- Get Space String ------- */
	public static String getSpaceInfo(String name, int width) {
		
		// Returns as many spaces as width minus the GB2312 byte length of name: "ab" at width 6
		// gives four spaces, and one Chinese character at width 6 also gives four because it takes
		// two bytes. A value at or beyond width yields an empty string since the loop never runs.
		byte[] b = null;
		try {
			b = name.getBytes("gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			LogUtils.i(""+e.getMessage());
			DLLog.i("",e.getMessage());
			
		}
		String space = "";
		if (name != null) {			
			int remain = width - b.length;
			for (int i = 0; i < remain; i++) {
				space += " ";
			}
		}
		return space;
	}

	/**
	 * Characters per line: the POS-in machine type always gets 48 whatever the paper; otherwise 58
	 * mm gives 32, 76 mm gives 40, and 80 mm or any unrecognised value gives 42.
	 */
	public static int getPageSize(String s)
	{
		int pageSize;
		if (ByCloundApplication.getMachType() == ConstantKey.MACH_POSIN) {
		    pageSize = 48;
        } else if (PAPER58.equals(s)) {
            pageSize = 32;
        } else
		// 一行为多少个字符
        if (PAPER76.equals(s)) {
            pageSize = 40;
        } else
		// 一行为多少个字符
        if (PAPER80.equals(s)) {
            pageSize = 42;
        } else {
            pageSize = 42;
        }
		return pageSize;
	}

    /**
     * Pads source to length GB2312 bytes with fillc. Centre alignment puts the smaller half on the
     * left, so "ab" padded to 7 gets 2 fill characters before and 3 after. ALIGN_LEFT pads on the
     * right, and any other align value right-aligns. A string already at or over length, or one
     * that cannot be encoded, is returned unchanged.
     */
    public static String fillStr(String source,int length,int align,char fillc){
        int _sourceLen;
        try {
			_sourceLen = source.getBytes("gb2312").length;
		} catch (UnsupportedEncodingException e) {
			return source;
		}
        if(_sourceLen >= length){
            return source;
        }
        String _ret;
        if(align == ALIGN_CENTER){
            // Integer division rounds the left share down, leaving any odd extra column on the
            // right.
            int _add = (length-_sourceLen) /2;
            _ret = fill(_add, fillc) + source + fill(length - _sourceLen - _add, fillc);
        }else if(align == ALIGN_LEFT){
            _ret = source + fill(length - _sourceLen, fillc);
        }else{
            _ret = fill(length - _sourceLen, fillc) + source;
        }
        return _ret;
    }
    /**填充.
    	@param length 总长度
    	@param fillc	填充物*/
    public static String fill(int length,char fillc){
        // A zero or negative length gives an empty string.
        StringBuffer sb = new StringBuffer();
        for(int i = 0;i < length;i ++){
            sb = sb.append(fillc);
        }
        return sb.toString();
    }

	/**
	 * Only fillStr compares against these; ALIGN_RIGHT is reached as its fallback branch rather
	 * than through an explicit test.
	 */
	public static final int ALIGN_LEFT = 0x0B;
	public static final int ALIGN_CENTER = 0x0C;
	public static final int ALIGN_RIGHT = 0x0D;

	/**
	 * Copies to print, from the COM_PRINT_PAGECOUNT preference with default 1. A value that does
	 * not parse returns 0, and the copy loops in sumPriTicket and sumPriCheckTicket then print
	 * nothing.
	 */
	public static int getPrintPageCount(){
		try{
			return Integer.parseInt(SharedPreferencesUtil.getString("COM_PRINT_PAGECOUNT", "1"));
		}catch(Exception e){
			e.printStackTrace();
			LogUtils.i(""+e.getMessage());
			DLLog.i("",e.getMessage());
		}
		return 0;
	}

	/** ------- Print Split Line ------- */
	public static String formatPrintSplitLine() {

		// Uses the same paper-size preference as formatPrintLine to pick the separator row for
		// that width; an unrecognised size keeps the initial value.
		String paperStr = SharedPreferencesUtil.getString("PRINT_PAPER_SIZE", "80");//判断纸张宽度是哪种80？58？
		String line = "";
		if (PAPER80.equals(paperStr))
			line = "";
		else if (PAPER76.equals(paperStr))
			line = "";
		else if (PAPER58.equals(paperStr))
			line = "";
		return line;
	}
	
	/**
	 * 打开钱箱
	 */
	public static boolean openSunmiKickOutCashDrawer() {
		// Sends the drawer bytes through AidlUtil; any exception is logged and reported as false,
		// otherwise the method returns true.
		byte[] drawerBytes = {};
		try {
			AidlUtil.getInstance().sendRawData(drawerBytes);
		} catch (Exception e1) {
			e1.printStackTrace();
			LogUtils.i(""+e1.getMessage());
			DLLog.i("",e1.getMessage());
			return false;
		}
		return true;
	}
	
	/**
	 * 打印付款单
	 */
	public void pirntPayTicket(String billno, String billMoney, String getMoney,
			String returnMoney, String membername, String membercode,
			String memberpoints, String nowmoney, ArrayList<BillOrder> orders) {
		// Each column flag is on unless its preference is exactly "0", so a missing key shows the
		// column; the big-title flag defaults to "0" and therefore starts off.
		boolean printNum = !"0".equals(SharedPreferencesUtil.getString("SYS_PRINT_NUM_IMG", ""));
        boolean printPrice = !"0".equals(SharedPreferencesUtil.getString("SYS_PRINT_PRICE_IMG", ""));
        boolean printTotal = !"0".equals(SharedPreferencesUtil.getString("SYS_PRINT_TOTAL_IMG", ""));
        boolean printTitleBig =  !"0".equals(SharedPreferencesUtil.getString("SYS_PRINT_TITLE_BIG", "0"));
		
		String size = SharedPreferencesUtil.getString("PRINT_PAPER_SIZE", "80");	
		int pageSize = getPageSize(size);	
		
		// Centre alignment covers the first separator, then left alignment applies to the date,
		// bill number and item rows that follow.
		AidlUtil.getInstance().sendRawData(ESCUtil.alignCenter());
		AidlUtil.getInstance().printText(SunmiPrintDev.formatPrintSplitLine(), normalTextSize, false, false);
		Date d = new Date();
		// Date.toLocaleString follows the device locale, so the printed date layout changes with
		// it.
		String date = d.toLocaleString();
		AidlUtil.getInstance().sendRawData(ESCUtil.alignLeft());
		AidlUtil.getInstance().printText(date, normalTextSize, false, false);
		AidlUtil.getInstance().printText(billno+"", normalTextSize, false, false);
		
		AidlUtil.getInstance().printText(SunmiPrintDev.formatPrintSplitLine(), normalTextSize, false, false);
		
		// Header row uses the same four-column layout as the items so the two line up; a disabled
		// column is passed empty but still padded to its width.
		String title = SunmiPrintDev.formatPrintLine("",printPrice ? "" : "",printNum ? "" : "",printTotal ? "" : "") + "\n";
		AidlUtil.getInstance().printText(title, normalTextSize, false, false);
		AidlUtil.getInstance().lineWrap(1);

		if (orders != null) {
			for (int i = 0; i < orders.size(); i++) {
				BillOrder bo = orders.get(i);
				// Item row: goods name, unit price from goods.price1, quantity and line total,
				// each blank when its flag is off.
				String info = SunmiPrintDev.formatPrintLine(
						bo.goods.name, printPrice ? MathUtils.getFormatPlainString(bo.goods.price1) : "", printNum ? MathUtils.getFormatPlainString(bo.num) : "", 
						printTotal ? MathUtils.getFormatPlainString(bo.totalprice) : "")+ "\n";
				
				AidlUtil.getInstance().printText(info, normalTextSize, false, false);				
			}
		}

		AidlUtil.getInstance().printText(SunmiPrintDev.formatPrintSplitLine(), normalTextSize, false, false);
		
		// Failures in the totals and member block are logged here so that the closing raw-data
		// send below still runs.
		try {
			AidlUtil.getInstance().printText(billMoney+"", normalTextSize, false, false);
			AidlUtil.getInstance().printText(getMoney+"", normalTextSize, false, false);
			AidlUtil.getInstance().printText(returnMoney+"", normalTextSize, false, false);
			
			// The member block depends only on a non-blank member code; name, points and balance
			// are printed whatever their values.
			if (StringUtils.isNotBlank(membercode)) {
				AidlUtil.getInstance().lineWrap(1);
				AidlUtil.getInstance().printText(membername+"", normalTextSize, false, false);
				AidlUtil.getInstance().printText(membercode+"", normalTextSize, false, false);
				AidlUtil.getInstance().printText(memberpoints+"", normalTextSize, false, false);
				AidlUtil.getInstance().printText(nowmoney+"", normalTextSize, false, false);
			}

			AidlUtil.getInstance().printText(SunmiPrintDev.formatPrintSplitLine(), normalTextSize, false, false);
			AidlUtil.getInstance().sendRawData(ESCUtil.alignCenter());
			AidlUtil.getInstance().printText("", normalTextSize, false, false);
			
			AidlUtil.getInstance().lineWrap(3);
		} catch (Exception e1) {
			e1.printStackTrace();
			LogUtils.i(""+e1.getMessage());
			DLLog.i("",e1.getMessage());
		}
		// Placed after the try block so it is sent even when the totals section failed.
		AidlUtil.getInstance().sendRawData(new byte[]{});
	}

	/**
	 * Chooses titleBigText (40) or titleTextSize (35) for a title line.
	 */
	private void setTitlePrint(boolean isTitleBig, String title) {
		if (isTitleBig) {
			AidlUtil.getInstance().printText(title, titleBigText, false, false);
		} else {
			AidlUtil.getInstance().printText(title, titleTextSize, false, false);
		}
	}

	/**
	 * 收银员交班打印数据
	 */
	public void pintCheckCashierTicket(String storename, String userid, String cashierchecktime,String firsttime,String lasttime,
								  int cash_number, double cash_amount,int bank_number, double bank_amount,int weixin_number, double weixin_amount,
								  int zhifubao_number, double zhifubao_amount,int valuecard_number, double valuecard_amount,
								  int other_number, double other_amount,int returnmoney_number, double returnmoney_amount,
								  int order_number, double order_amount,int reject_number, double reject_amount,
								  double recharge_total_amount,double recharge_cash_amount,double recharge_bank_amount,double recharge_weixin_amount,double recharge_zhifubao_amount,double recharge_other_amount,
								  ArrayList<SaleDetailBean> dishList, ArrayList<ItemBean> categoryList) throws UnsupportedEncodingException {

		// Prints the cashier handover summary: store, user and times, counts and amounts per
		// payment type, optional dish and category sales tables, refunds, orders and rejections,
		// then recharge totals, ending with getFooter.
		AidlUtil.getInstance().sendRawData(ESCUtil.alignCenter());

		AidlUtil.getInstance().printText("", titleTextSize, false, false);
		AidlUtil.getInstance().printText("-----------------------------", normalTextSize, false, false);

		AidlUtil.getInstance().sendRawData(ESCUtil.alignLeft());
		AidlUtil.getInstance().printText(storename+"", normalTextSize, false, false);
		AidlUtil.getInstance().printText(userid+"", normalTextSize, false, false);
		AidlUtil.getInstance().printText(cashierchecktime+"", normalTextSize, false, false);//交班时间
		AidlUtil.getInstance().printText(lasttime+"", normalTextSize, false, false);
		AidlUtil.getInstance().printText(formatPrintSplitLine(), normalTextSize, false, false);

		//开始记录交易相关的数据
		AidlUtil.getInstance().sendRawData(ESCUtil.alignLeft());
		AidlUtil.getInstance().printText("", normalTextSize, false, false);
		AidlUtil.getInstance().printText(cash_number+""+cash_amount, normalTextSize, false, false);
		AidlUtil.getInstance().printText("", normalTextSize, false, false);
		AidlUtil.getInstance().printText(bank_number+""+bank_amount, normalTextSize, false, false);
		AidlUtil.getInstance().printText("", normalTextSize, false, false);
		AidlUtil.getInstance().printText(weixin_number+""+weixin_amount, normalTextSize, false, false);
		AidlUtil.getInstance().printText("", normalTextSize, false, false);
		AidlUtil.getInstance().printText(zhifubao_number+""+zhifubao_amount, normalTextSize, false, false);
		AidlUtil.getInstance().printText("", normalTextSize, false, false);
		AidlUtil.getInstance().printText(valuecard_number+""+valuecard_amount, normalTextSize, false, false);
		AidlUtil.getInstance().printText("", normalTextSize, false, false);
		AidlUtil.getInstance().printText(other_number+""+other_amount, normalTextSize, false, false);
		AidlUtil.getInstance().printText(SunmiPrintDev.formatPrintSplitLine(), normalTextSize, false, false);

		//打印主要菜品销量
		if (dishList != null) {
			// Three-argument header: the second and third columns of formatPrintLine carry
			// quantity and amount here, and the total column is left out.
			String title = SunmiPrintDev.formatPrintLine("","","") + "\n";
			AidlUtil.getInstance().printText(title, normalTextSize, false, false);

			// Items whose suitflag is 1 get a marker prefixed to the name before the length check.
			for (SaleDetailBean bean : dishList) {
				String name = bean.getName();
				if (bean.suitflag == 1) name = "" + name;
				String info ="";



				// Length counts characters, not bytes: a name of more than seven characters is
				// printed on its own line and the figures follow on a row with an empty name
				// column, so long names are not cut by subChineseString.
				if(name.length() > 7) {
					name = name + "\n";
					info = name + SunmiPrintDev.formatPrintLine("",
							"   " + MathUtils.getFormatPlainString(bean.getQty()), "   " + MathUtils.getFormat2(bean.getRramt())) + "\n";
				}else{
					info = SunmiPrintDev.formatPrintLine(name,
							"   "+MathUtils.getFormatPlainString(bean.getQty()), "   "+MathUtils.getFormat2(bean.getRramt())) + "\n";
				}

				TLog.i("line:" + info);
				AidlUtil.getInstance().printText(info, normalTextSize, false, false);
				TLog.i("line:" + info);
			}

			AidlUtil.getInstance().printText(formatPrintSplitLine(), normalTextSize, false, false);
		}

		//打印分类销量
		if (categoryList != null) {
			String title = SunmiPrintDev.formatPrintLine("","","") + "\n";
			AidlUtil.getInstance().printText(title, normalTextSize, false, false);

			// Category rows use the same three-column layout with item name, count and total, with
			// no long-name wrapping.
			for (ItemBean bean : categoryList) {
				String info = SunmiPrintDev.formatPrintLine(bean.getItem_name(),
						"   "+MathUtils.getFormatPlainString(bean.getItem_number()), "   "+MathUtils.getFormat2(bean.getItem_total())) + "\n";
				TLog.i("line:" + info);
				AidlUtil.getInstance().printText(info, normalTextSize, false, false);
				TLog.i("line:" + info);
			}
			AidlUtil.getInstance().printText(formatPrintSplitLine(), normalTextSize, false, false);
		}

		//打印其他流量信息
		AidlUtil.getInstance().printText("", normalTextSize, false, false);
		AidlUtil.getInstance().printText(returnmoney_number+""+returnmoney_amount, normalTextSize, false, false);
		AidlUtil.getInstance().printText("", normalTextSize, false, false);
		AidlUtil.getInstance().printText(order_number+""+order_amount, normalTextSize, false, false);
		// A rejected amount of exactly zero prints the two fixed lines instead of the count and
		// amount.
		if (reject_amount==0){
			AidlUtil.getInstance().printText("", normalTextSize, false, false);
			AidlUtil.getInstance().printText("", normalTextSize, false, false);
		}else{
			AidlUtil.getInstance().printText(reject_number+"", normalTextSize, false, false);
			AidlUtil.getInstance().printText(reject_amount+"", normalTextSize, false, false);
		}
		AidlUtil.getInstance().printText(formatPrintSplitLine(), normalTextSize, false, false);

		AidlUtil.getInstance().sendRawData(ESCUtil.alignLeft());
		//打印充值流量信息
		if(recharge_total_amount!=0){
			// Per-method recharge lines print only when the total is non-zero; a zero total prints
			// the fixed no-records message instead.
			AidlUtil.getInstance().printText(recharge_total_amount+"", normalTextSize, false, false);
			AidlUtil.getInstance().printText(recharge_cash_amount+"", normalTextSize, false, false);
			AidlUtil.getInstance().printText(recharge_bank_amount+"", normalTextSize, false, false);
			AidlUtil.getInstance().printText(recharge_zhifubao_amount+"", normalTextSize, false, false);
			AidlUtil.getInstance().printText(recharge_weixin_amount+"", normalTextSize, false, false);
			AidlUtil.getInstance().printText(recharge_other_amount+"", normalTextSize, false, false);

		}else{
			//如果是0则表示，无相关得充值记录
			AidlUtil.getInstance().printText("无相应得充值记录！", normalTextSize, false, false);
		}
		getFooter();

	}

	/**
	 * Prints handwork records, one line each with creation time and cashier padded to 22 bytes by
	 * getSpace. A null list throws inside the try, so the ticket stops after the header and the
	 * error is logged; an empty list prints just the header, separators and footer.
	 */
	public void sunmiPrintHandWorkRecords(ArrayList<HandworkBean> handworkList) {
        try {
        	AidlUtil.getInstance().sendRawData(ESCUtil.alignCenter());
        	AidlUtil.getInstance().printText("", titleTextSize, false, false);
    		AidlUtil.getInstance().sendRawData(ESCUtil.alignLeft());
    		AidlUtil.getInstance().printText(SunmiPrintDev.formatPrintSplitLine(), normalTextSize, false, false);
    		String title = "" + getSpace("") + "";
    		AidlUtil.getInstance().printText(title, normalTextSize, false, false);
    		AidlUtil.getInstance().printText(SunmiPrintDev.formatPrintSplitLine(), normalTextSize, false, false);

    		for (HandworkBean bean : handworkList) {
    			// A field already 22 bytes or longer gets no padding and shifts the cashier column
    			// to the right.
    			String info = bean.getCreatetime() + getSpace(bean.getCreatetime())
    					+ bean.getCashier() + getSpace(bean.getCashier()) + "\n";
    			AidlUtil.getInstance().printText(info, normalTextSize, false, false);
    		}

    		AidlUtil.getInstance().printText(SunmiPrintDev.formatPrintSplitLine(), normalTextSize, false, false);
    		getFooter();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i(""+e.getMessage());
			DLLog.i("",e.getMessage());
		}
	}

	/**
	 * 结账时重复相同打印次数
	 * @param srcAmount	原金额
	 * @param ispreprint 是不是预结单打印
	 * @param payUrl 打印二维码
	 * @param tableno 餐台编号
	 */
    public void sumPriTicket(String billno, String billMoney, String srcAmount, String getMoney, String returnMoney, MemberInfoBean bean, ArrayList<BillOrder> ticket,
    		ArrayList<PaymentBean> payways, boolean ispreprint, String payUrl, String tableno, int payMethod){

		// Prints the checkout ticket getPrintPageCount times. Take-out fields, attachments,
		// payment details, sale details and bill time are passed as null, so getPrintPage uses the
		// current time and picks the pre-checkout, configured, payMethod 1 or return title.
		int pages = getPrintPageCount();
		for(int i=0; i<pages; i++) {
			try {
			    getPrintPage(billno,billMoney,srcAmount,getMoney,returnMoney, bean, null, null, null, null, null, ticket, null, null, null, payways, ispreprint, payUrl, tableno, payMethod);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				LogUtils.i(""+e.getMessage());
				DLLog.i("",e.getMessage());
			}
			try {
				// The 100 ms pause blocks the calling thread; an interrupt is logged and the next
				// copy still prints.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
				LogUtils.i(""+e.getMessage());
				DLLog.i("",e.getMessage());
			}
		}
	}

    public void sumPriTakeOutTicket(String billno, String billMoney,
                                    String getMoney, String returnMoney, String takeoutName,
                                    String takeoutPhone, String takeoutAddr, String takeoutMemo, ArrayList<BillOrder> ticket) {
        try {
            // Prints a single copy; when takeoutName is non-null it selects the take-out title in
            // getPrintPage and adds the name, phone, address and memo lines, while payMethod 1 and
            // ispreprint false keep it off the return path.
            getPrintPage(billno, billMoney, "",getMoney, returnMoney, null, takeoutName, takeoutPhone, takeoutAddr, takeoutMemo, null, ticket, null, null, null, null, false, "", "", 1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.i(""+e.getMessage());
            DLLog.i("",e.getMessage());
        }
    }

    /**
     * 结账
     * @param srcAmount	原金额
     * @throws UnsupportedEncodingException
     */
    public void getPrintPage(String billno, String billMoney, String srcAmount, String getMoney, String returnMoney, MemberInfoBean memberinfo
                             , String takeoutName, String takeoutPhone, String takeoutAddr, String takeoutMemo, String[] attachs, ArrayList<BillOrder> orders, ArrayList<PaymentDetail> details,
                             List<SaleDetailBean> saleDetailList, String billTime, ArrayList<PaymentBean> payways, boolean ispreprint, String payUrl, String tableno, int payMethod)
            throws UnsupportedEncodingException {
        // Shared layout for the bill-style tickets: title, configured header lines, flow mark,
        // optional payment QR, date, bill number and cashier, then item rows from each non-null
        // list among orders, details and saleDetailList, then amounts, payment ways, member info,
        // attachments and configured tail lines. isReturn is set only by the title choice and
        // flips the sign of quantities and totals in the orders rows.
        boolean isReturn = false;

        // Header and tail texts come from preferences; any that is blank is skipped below.
        String print_title = SharedPreferencesUtil.getString("PRINT_TITLE", "");
        String head_one = SharedPreferencesUtil.getString("PRINT_HEAD_ONE", "");
        String head_two = SharedPreferencesUtil.getString("PRINT_HEAD_TWO", "");
        String head_three = SharedPreferencesUtil.getString("PRINT_HEAD_THREE", "");
        String tail_one = SharedPreferencesUtil.getString("PRINT_TAIL_ONE", "");
        String tail_two = SharedPreferencesUtil.getString("PRINT_TAIL_TWO", "");
        String tail_three = SharedPreferencesUtil.getString("PRINT_TAIL_THREE", "");

        AidlUtil.getInstance().printText("\n", titleTextSize, false, false);
		AidlUtil.getInstance().sendRawData(ESCUtil.alignCenter());
        // Title priority: pre-checkout first, then take-out when takeoutName is non-null;
        // otherwise a non-blank PRINT_TITLE wins, then payMethod 1, and any other payMethod marks
        // the ticket as a return.
        if (ispreprint) {
            AidlUtil.getInstance().printText("", titleTextSize, false, false);
        }else
        if (takeoutName == null) {
            if (StringUtils.isNotBlank(print_title)) {
                AidlUtil.getInstance().printText(print_title, titleTextSize, false, false);
            } else if (payMethod == 1) {
                AidlUtil.getInstance().printText("", titleTextSize, false, false);
            } else {
                AidlUtil.getInstance().printText("", titleTextSize, false, false);
                // The only place isReturn becomes true: a non-preprint, non-take-out ticket with a
                // blank PRINT_TITLE and payMethod other than 1.
                isReturn = true;
            }
        } else {
            AidlUtil.getInstance().printText("", titleTextSize, false, false);
        }
		
		String date = "";
		// Sales-history reprints pass the stored bill time; live tickets use the current time in
		// the device locale.
		if (billTime != null) {
			date = billTime;
		} else {
			Date d = new Date();
			date = d.toLocaleString();
		}
		
		if (StringUtils.isNotBlank(head_one)) {
			AidlUtil.getInstance().printText(head_one, titleTextSize, false, false);
		}
		if (StringUtils.isNotBlank(head_two)) {
			AidlUtil.getInstance().printText(head_two, titleTextSize, false, false);
		}
		if (StringUtils.isNotBlank(head_three)) {
			AidlUtil.getInstance().printText(head_three, titleTextSize, false, false);
		}
		
		// The flow mark defaults to the stored TABLE_NO_CURRENT_NUM counter ("0" if unset), is
		// replaced by tableno when that is non-empty, and prints in the large text size.
		String flowmarkStr = SharedPreferencesUtil.getString("TABLE_NO_CURRENT_NUM", "0");
		if(!TextUtils.isEmpty(tableno)){
			flowmarkStr = tableno;
		}
		AidlUtil.getInstance().sendRawData(ESCUtil.alignLeft());
		AidlUtil.getInstance().printText(""+flowmarkStr, titleBigText, false, false);

        if (ispreprint) {
            LogUtils.i(""+payUrl+",PAYINTERFLAG="+ SharedPreferencesUtil.getString("PAYINTERFLAG", "")
            			+",MODE_CHOICE="+ SharedPreferencesUtil.getString("mode_choice", "")
            			+",MAINMACHINE="+ SharedPreferencesUtil.getString("MAINMACHINE", ""));
            // The QR code prints only on a pre-checkout slip with a non-blank payUrl when
            // PAYINTERFLAG and MAINMACHINE are both "1" and mode_choice is not "1"; the log line
            // above records those three values.
            if (StringUtils.isNotBlank(payUrl)
                    && "1".equals(SharedPreferencesUtil.getString("PAYINTERFLAG", ""))
                    && !SharedPreferencesUtil.getString("mode_choice", "").equals("1")
                    && "1".equals(SharedPreferencesUtil.getString("MAINMACHINE", ""))
				) {//主机打印
                try {
                    AidlUtil.getInstance().printText("", normalTextSize, false, false);//先多打印一行，再打印二维码
	                // A failure printing the QR is logged and the rest of the ticket continues.
	                AidlUtil.getInstance().printQr(payUrl,10, 1);//二维码
                } catch (Exception e) {
					e.printStackTrace();
					LogUtils.i(""+e.getMessage());
					DLLog.i("",e.getMessage());
				}
            }

        }
		// Alignment is set to left again because the QR branch may have run in between.
		AidlUtil.getInstance().sendRawData(ESCUtil.alignLeft());
		AidlUtil.getInstance().printText(""+date, normalTextSize, false, false);
		AidlUtil.getInstance().printText(""+billno, normalTextSize, false, false);
		AidlUtil.getInstance().printText(""+ByCloundApplication.getInstance().getCashier(), normalTextSize, false, false);

        if (takeoutName != null) {
            AidlUtil.getInstance().printText(""+takeoutName, normalTextSize, false, false);
            AidlUtil.getInstance().printText(""+takeoutPhone, normalTextSize, false, false);
            AidlUtil.getInstance().printText(""+takeoutAddr, normalTextSize, false, false);
            AidlUtil.getInstance().printText(""+takeoutMemo, normalTextSize, false, false);
        }
		AidlUtil.getInstance().printText(SunmiPrintDev.formatPrintSplitLine(), normalTextSize, false, false);


		// Same show-unless-"0" rule as pirntPayTicket, plus printCode, which prints each payment
		// detail's productid above its row.
		boolean printNum = !"0".equals(SharedPreferencesUtil.getString("SYS_PRINT_NUM_IMG", ""));
        boolean printPrice = !"0".equals(SharedPreferencesUtil.getString("SYS_PRINT_PRICE_IMG", ""));
        boolean printTotal = !"0".equals(SharedPreferencesUtil.getString("SYS_PRINT_TOTAL_IMG", ""));
        boolean printCode = !"0".equals(SharedPreferencesUtil.getString("SYS_PRINT_CODE_IMG", ""));//是否显示编号
		
		String title =  SunmiPrintDev.formatPrintLine("",printPrice ? "" : "",printNum ? "" : "",printTotal ? "" : "") + "\n";
		TLog.i("line:"+title);
		AidlUtil.getInstance().printText(title, normalTextSize, false, false);
		AidlUtil.getInstance().printText(SunmiPrintDev.formatPrintSplitLine(), normalTextSize, false, false);

		// The callers here pass orders or saleDetailList, not both, but each non-null list is
		// printed in turn if several are given.
		if (orders != null) {
			for (int i = 0; i < orders.size(); i++) {
				BillOrder bo = orders.get(i);
				String name = bo.goods.name;
				if (bo.goods.suitflag == 1) name = "" + name;

				String info ="";

				// Same seven-character wrapping rule as the handover ticket.
				if(name.length() > 7) {
					name = name + "\n";
					// Return tickets negate quantity and line total but keep the unit price:
					// quantity 2 with total 30 prints as -2 and -30 in getFormat2's format.
					if (isReturn) {
						info = name + SunmiPrintDev.formatPrintLine("",
							printPrice ? MathUtils.getFormat2(bo.goods.price1) : "", printNum ? MathUtils.getFormatPlainString(-bo.num) : "",
							printTotal ? MathUtils.getFormat2(-bo.totalprice) : "") + "\n";
					} else {
						info = name + SunmiPrintDev.formatPrintLine("",
							printPrice ? MathUtils.getFormat2(bo.goods.price1) : "", printNum ? MathUtils.getFormatPlainString(bo.num) : "",
							printTotal ? MathUtils.getFormat2(bo.totalprice) : "") + "\n";
					}
				}else{
					if (isReturn) {
						info = SunmiPrintDev.formatPrintLine(name,
							printPrice ? MathUtils.getFormat2(bo.goods.price1) : "", printNum ? MathUtils.getFormatPlainString(-bo.num) : "",
							printTotal ? MathUtils.getFormat2(-bo.totalprice) : "") + "\n";
					} else {
						info = SunmiPrintDev.formatPrintLine(name,
							printPrice ? MathUtils.getFormat2(bo.goods.price1) : "", printNum ? MathUtils.getFormatPlainString(bo.num) : "",
							printTotal ? MathUtils.getFormat2(bo.totalprice) : "") + "\n";
					}
				}

				TLog.i("line:"+info);
				AidlUtil.getInstance().printText(info, normalTextSize, false, false);						

                // Cooking-practice notes for the item go on one extra line shaped like "
                // name(price)  name(price)  ", printed only when the list has entries.
                StringBuilder builder = new StringBuilder();

                ArrayList<SalePracticeBean> salePracList = bo.getSalePracList();

                if (salePracList.size() > 0) {
                    builder.append("  ");
                    for (SalePracticeBean salePracticeBean : salePracList) {
                        builder.append(salePracticeBean.getMemoname());
                        builder.append("(");
                        builder.append(salePracticeBean.getPrice());
                        builder.append(")  ");
                    }
                    builder.append("\n");
                    AidlUtil.getInstance().printText(builder.toString(), normalTextSize, false, false);//打印菜品的做法
                }
			}
		}
		
		// Payment-detail rows are printed with their full name and no wrapping, unlike the orders
		// rows.
		if (details != null) {
			for (int i = 0; i < details.size(); i++) {
				PaymentDetail bo = details.get(i);
				String info = SunmiPrintDev.formatPrintLine(bo.goodsname,
						printPrice ? MathUtils.getFormat2(bo.price) : "", printNum ? MathUtils.getFormatPlainString(bo.count) : "",
						printTotal ? MathUtils.getFormat2(bo.total) : "") + "\n";

				TLog.i("line:" + info);

                if (printCode) {//打印编号
                    AidlUtil.getInstance().printText("" + bo.productid, normalTextSize, false, false);
                }

				AidlUtil.getInstance().printText(info, normalTextSize, false, false);	
				
			}
		}
		
		if (saleDetailList != null) {
			// Sale-detail names come from the local GoodsDB by product id under parentstoreid, and
			// only rows with isSelect true are printed.
			GoodsDB goodsdb = new GoodsDB(context);
			for (int i = 0; i < saleDetailList.size(); i++) {
				SaleDetailBean bo = saleDetailList.get(i);
				if (bo.isSelect()) {
					String name = goodsdb.getSuitGoodsName(parentstoreid, ""+bo.getProductid());
					if (bo.suitflag == 1) name = "" + name;
					
					String info ="";
					if(name.length() > 7) {//名称长度大于7时，换行打印
						name = name + "\n";
						info = name + SunmiPrintDev.formatPrintLine("",
								printPrice ? MathUtils.getFormat2(bo.getPrice()) : "", printNum ? MathUtils.getFormatPlainString(bo.getQty()) : "",
								printTotal ? MathUtils.getFormat2(bo.getRramt()) : "") + "\n";
					}else{
						info = SunmiPrintDev.formatPrintLine(name,
								printPrice ? MathUtils.getFormat2(bo.getPrice()) : "", printNum ? MathUtils.getFormatPlainString(bo.getQty()) : "",
								printTotal ? MathUtils.getFormat2(bo.getRramt()) : "") + "\n";
					}
					TLog.i("line:"+info);
					AidlUtil.getInstance().printText(info, normalTextSize, false, false);	
				}
			}
		}

        AidlUtil.getInstance().printText(SunmiPrintDev.formatPrintSplitLine(), normalTextSize, false, false);


        // The original amount appears before the bill amount only for a member with a card number
        // and a non-blank srcAmount.
        if (memberinfo != null && StringUtils.isNotBlank(memberinfo.getCardno()) && StringUtils.isNotBlank(srcAmount)) {
            AidlUtil.getInstance().printText("" + srcAmount, normalTextSize, false, false);
            AidlUtil.getInstance().printText("" + billMoney, normalTextSize, false, false);
        } else {
            AidlUtil.getInstance().printText("" + billMoney, normalTextSize, false, false);
        }

        // With payment ways present, the per-method lines from getPayDetail print in place of the
        // tendered amount; without them getMoney prints only when non-blank.
        if(payways != null){
			String paywaysStr = getPayDetail(payways);
			if(paywaysStr != null){
				AidlUtil.getInstance().printText(""+paywaysStr, normalTextSize, false, false);
			}else{
				AidlUtil.getInstance().printText(""+getMoney, normalTextSize, false, false);
			}
		}else if(StringUtils.isNotBlank(getMoney)){
            AidlUtil.getInstance().printText("" + getMoney, normalTextSize, false, false);
        }
        // Change is printed only when returnMoney is non-blank.
        if (StringUtils.isNotBlank(returnMoney)) {
            AidlUtil.getInstance().printText("" + returnMoney, normalTextSize, false, false);
        }
        // The member section needs a non-blank card number; the type name prints only if the
        // member type is found, and the balance only when getMoney is non-null.
        if(memberinfo != null && StringUtils.isNotBlank(memberinfo.getCardno())){
        	MemberTypeDB membertypedb = new MemberTypeDB(context);
        	MemberTypeBean typeBean = membertypedb.getMemberTypeBean(parentstoreid, ""+memberinfo.getTypeid());
			AidlUtil.getInstance().printText(SunmiPrintDev.formatPrintSplitLine(), normalTextSize, false, false);
		AidlUtil.getInstance().printText("" + memberinfo.getCardno(), normalTextSize, false, false);//会员卡号
		AidlUtil.getInstance().printText("" + memberinfo.getCardname(), normalTextSize, false, false);//会员名称
		if(typeBean != null){
			AidlUtil.getInstance().printText("" + typeBean.getName(), normalTextSize, false, false);//会员类型
		}
	  	if(getMoney!= null){
		  AidlUtil.getInstance().printText("" + memberinfo.getNowmoney(), normalTextSize, false, false);//当前余额
	  	}
		AidlUtil.getInstance().printText("" + memberinfo.getNowzf(), normalTextSize, false, false);//累计积分
        }
        AidlUtil.getInstance().printText(SunmiPrintDev.formatPrintSplitLine(), normalTextSize, false, false);

        // Caller-supplied extra lines, printed as given before the tail.
        if (attachs != null) {
            for (String line : attachs) {
                AidlUtil.getInstance().printText(line, normalTextSize, false, false);
            }
        }
		// Tail lines are centred; each blank one is skipped.
		AidlUtil.getInstance().sendRawData(ESCUtil.alignCenter());
		AidlUtil.getInstance().printText("", normalTextSize, false, false);
		
		if (StringUtils.isNotBlank(tail_one)) {
			AidlUtil.getInstance().printText(tail_one, normalTextSize, false, false);
		}
		if (StringUtils.isNotBlank(tail_two)) {
			AidlUtil.getInstance().printText(tail_two, normalTextSize, false, false);
		}
		if (StringUtils.isNotBlank(tail_three)) {
			AidlUtil.getInstance().printText(tail_three, normalTextSize, false, false);
		}
		
		getFooter();

	}

	/**
	 * Repeats the handover ticket for each configured copy with a 100 ms pause. An
	 * UnsupportedEncodingException from one copy propagates and stops the remaining copies. The
	 * lists arrive as raw ArrayLists, so their elements must be SaleDetailBean and ItemBean or the
	 * loops in pintCheckCashierTicket fail with a ClassCastException.
	 */
	public void sumPriCheckTicket(String storename, String userid, String cashierchecktime,String firsttime,String lasttime,
							  int cash_number, double cash_amount,int bank_number, double bank_amount,int weixin_number, double weixin_amount,
							  int zhifubao_number, double zhifubao_amount,int valuecard_number, double valuecard_amount,
							  int other_number, double other_amount,int returnmoney_number, double returnmoney_amount,
							  int order_number, double order_amount,int reject_number, double reject_amount,
							  double recharge_total_amount,double recharge_cash_amount,double recharge_bank_amount,double recharge_weixin_amount,double recharge_zhifubao_amount,double recharge_other_amount,
							  ArrayList dishList,ArrayList categoryList) throws UnsupportedEncodingException {

		int pages = getPrintPageCount();
		for(int i=0; i<pages; i++) {
			pintCheckCashierTicket(storename, userid, cashierchecktime, firsttime, lasttime,
					cash_number,cash_amount,bank_number,bank_amount,weixin_number,weixin_amount,
					zhifubao_number,zhifubao_amount,valuecard_number,valuecard_amount,
					other_number,other_amount,returnmoney_number,returnmoney_amount,
					order_number,order_amount,reject_number,reject_amount,
					recharge_total_amount,recharge_cash_amount,recharge_bank_amount,recharge_weixin_amount,recharge_zhifubao_amount,recharge_other_amount,dishList,categoryList);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
				LogUtils.i(""+e.getMessage());
				DLLog.i("",e.getMessage());
			}
		}
	}

	/**
	 * Prints the member-card issue slip. The title, time, cashier and separator print first; if
	 * the bean is null, reading its fields throws and the outer handler logs it with nothing
	 * further printed. The type name is looked up with the PARENTSTOREID preference read at call
	 * time, not the field cached at construction.
	 */
	private void getPubMemberCard(MemberInfoBean memberinfobean) {
		try {
			AidlUtil.getInstance().sendRawData(ESCUtil.alignCenter());
			AidlUtil.getInstance().printText("会员发卡凭证", normalTextSize, false, false);
			AidlUtil.getInstance().sendRawData(ESCUtil.alignLeft());
			String date = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
			AidlUtil.getInstance().printText(""+date, normalTextSize, false, false);
			AidlUtil.getInstance().printText(""+ByCloundApplication.getInstance().getCashier(), normalTextSize, false, false);
			AidlUtil.getInstance().printText(formatPrintSplitLine(), normalTextSize, false, false);
			String cardNo = memberinfobean.getCardno();
			int typeid = memberinfobean.getTypeid();
			MemberTypeDB memberTypeDB = new MemberTypeDB(ByCloundApplication.getInstance());
			MemberTypeBean memberTypeBean = memberTypeDB.getMemberTypeBean(SharedPreferencesUtil.getString("PARENTSTOREID", ""), typeid + "");
			String typeName = memberTypeBean != null ? memberTypeBean.getName() : "";
			String sexName = memberinfobean.getSex();
			double cardAmt = memberinfobean.getRechargeamt();
			double saleAmt = memberinfobean.getAppamt();

            String MemName = memberinfobean.getCardname();
            String phone = memberinfobean.getMobile();
            String birTh = memberinfobean.getBirthday();

            if (memberinfobean != null) {

                if (StringUtils.isNotBlank(cardNo)) {
                    AidlUtil.getInstance().printText("" + cardNo, normalTextSize, false, false);
                }
                if (StringUtils.isNotBlank(MemName)) {
				    AidlUtil.getInstance().printText( "" + MemName, normalTextSize, false, false);
                }
                // Type name and phone are shown only when a card number exists.
                if (StringUtils.isNotBlank(cardNo)) {
                    AidlUtil.getInstance().printText(""+typeName, normalTextSize, false, false);
                }
                if (StringUtils.isNotBlank(cardNo)) {
					AidlUtil.getInstance().printText("会员手机号：" + phone, normalTextSize, false, false);
                }
                if (StringUtils.isNotBlank(sexName)) {
                    AidlUtil.getInstance().printText("" + sexName, normalTextSize, false, false);
                }
                if (StringUtils.isNotBlank(birTh)) {
                    AidlUtil.getInstance().printText("" + birTh, normalTextSize, false, false);
                }
                AidlUtil.getInstance().printText("会员状态：已发行", normalTextSize, false, false);
                // Recharge and sale amounts are rounded to two places by GetNorNum.
                AidlUtil.getInstance().printText("" + GetNorNum.getNormalAmount(cardAmt, 2), normalTextSize, false, false);
                AidlUtil.getInstance().printText("" + GetNorNum.getNormalAmount(saleAmt, 2), normalTextSize, false, false);
                AidlUtil.getInstance().printText(formatPrintSplitLine(), normalTextSize, false, false);
                AidlUtil.getInstance().printText("", normalTextSize, false, false);
                // print3Line runs here and again inside getFooter, so this slip ends with a longer
                // feed than the others.
                AidlUtil.getInstance().print3Line();
                getFooter();
            }
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i(""+e.getMessage());
			DLLog.i("",e.getMessage());
		}
	}

	/**
	 * Wrapper that logs any exception escaping getPubMemberCard.
	 */
	public void sumPriPublishMemberCard(MemberInfoBean memberinfobean) {
        try {
            getPubMemberCard(memberinfobean);
        } catch (Exception e) {
        	e.printStackTrace();
			LogUtils.i(""+e.getMessage());
			DLLog.i("",e.getMessage());
        }
    }
	
	/**
	 * Prints the recharge slip: name, code, phone, recharge and bonus amounts, new balance,
	 * payment method, current time and operator, then getFooter. The title and separator print
	 * outside the try, so a failure there reaches the caller.
	 */
	private void getMemcharge(String membername, String membercode,
			String memberphone, String rechargemoney, String sendmoney,
			float nowmoney, String paymethod,String operator) {

		AidlUtil.getInstance().sendRawData(ESCUtil.alignCenter());
		AidlUtil.getInstance().printText("会员卡充值凭证", normalTextSize, false, false);
		AidlUtil.getInstance().printText(formatPrintSplitLine(), normalTextSize, false, false);
		AidlUtil.getInstance().sendRawData(ESCUtil.alignLeft());
		Date d = new Date();
		String date = d.toLocaleString();

		try {

			AidlUtil.getInstance().printText("" + membername, normalTextSize, false, false);
			AidlUtil.getInstance().printText("" + membercode, normalTextSize, false, false);
			AidlUtil.getInstance().printText("" + memberphone, normalTextSize, false, false);
			AidlUtil.getInstance().printText("" + rechargemoney, normalTextSize, false, false);
			AidlUtil.getInstance().printText("" + sendmoney, normalTextSize, false, false);
			// nowmoney is a float and prints with Java's default float formatting, for example
			// 100.5f as "100.5".
			AidlUtil.getInstance().printText("" + nowmoney, normalTextSize, false, false);
			AidlUtil.getInstance().printText("" + paymethod, normalTextSize, false, false);
			AidlUtil.getInstance().printText("" + date, normalTextSize, false, false);
			AidlUtil.getInstance().printText("" + operator, normalTextSize, false, false);
			AidlUtil.getInstance().printText(formatPrintSplitLine(), normalTextSize, false, false);

			getFooter();

		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i(""+e.getMessage());
			DLLog.i("",e.getMessage());
		}
	}

	/**
	 * Passes straight through to getMemcharge; unlike sumPriPublishMemberCard it adds no exception
	 * handling of its own.
	 */
	public void sumPriMemberCharge(String membername, String membercode,String memberphone, String rechargemoney, String sendmoney,
			float nowmoney, String paymethod, String operator) {
		getMemcharge(membername, membercode, memberphone, rechargemoney, sendmoney, nowmoney, paymethod, operator);
	}	

	public void sumPriTicketSellLogDetails(String billno, String billMoney,
			String getMoney, String billTime, String returnMoney,String tableno,ArrayList<SaleDetailBean> details) {
		try {
			// Reprints a sales-history bill: one copy, the details passed as saleDetailList, the
			// stored billTime instead of the current time, and payMethod 1 so the return sign flip
			// never applies.
			getPrintPage(billno, billMoney, "", getMoney, returnMoney, null, null, null, null, null, null, null, null, details, billTime, null, false, "", tableno, 1);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			LogUtils.i(""+e.getMessage());
			DLLog.i("",e.getMessage());
		}
	}
	
	/**
	 * Common ending for the tickets: print3Line feeds paper, then a final raw-data block is sent.
	 */
	private void getFooter() {
		AidlUtil.getInstance().print3Line();
		AidlUtil.getInstance().sendRawData(new byte[]{});
	}

	/**
	 * Joins one line per payment way, each starting with a newline and two spaces. Padding depends
	 * on the name's character count so amounts line up for double-width names: 2 characters plus 6
	 * spaces and 3 characters plus 4 spaces both reach 10 columns. Longer names get 2 spaces, and
	 * names of one or zero characters add nothing. An empty list returns an empty string.
	 */
	private String getPayDetail(ArrayList<PaymentBean> payways){
		String paywaysStr = "";
		for(PaymentBean bean : payways){
			if(bean.getPayname().length() == 3){
				paywaysStr += "\n  " + bean.getPayname()+"    "+bean.getPayamt();
			}else if(bean.getPayname().length() == 2){
				paywaysStr += "\n  " + bean.getPayname()+"      "+bean.getPayamt();
			}else if(bean.getPayname().length() > 3){
				paywaysStr += "\n  " + bean.getPayname()+"  "+bean.getPayamt();
			}
		}
		return paywaysStr;
	}

}
