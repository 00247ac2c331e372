/*
 * Turns receipt data into lists of GB2312-encoded byte chunks framed by printer command bytes, and
 * sends them to the printer driver that matches the machine type reported by the application. Each
 * page builder starts with the init command, then adds a head, item rows, totals and a footer that
 * depends on the machine type. Row layout uses column widths picked from the PRINT_PAPER_SIZE
 * setting and counts GB2312 bytes, so a Chinese character takes two columns. A single static
 * instance, made by getInstance, initializes the printer and display drivers for that machine type
 * and holds the Context that printData passes on. reload and close drop that instance, so the next
 * getInstance call runs driver setup again.
 */
package com.example.bycloudrestaurant.dev;

import android.content.Context;

import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.MallOrder;
import com.example.bycloudrestaurant.bean.MallOrderGoods;
import com.example.bycloudrestaurant.bean.PaymentDetail;
import com.example.bycloudrestaurant.bean.SellLogRela;
import com.example.bycloudrestaurant.constant.ConstantKey;
import com.example.bycloudrestaurant.dev.gprinter.PrintData;
import com.example.bycloudrestaurant.dev.kspos_40.KSPOS_CustomDisplay;
import com.example.bycloudrestaurant.dev.kspos_40.KSPOS_PrintData;
import com.example.bycloudrestaurant.dev.rictos.CustomDisplay;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.MathUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;
import com.example.bycloudrestaurant.utils.TLog;
import com.posin.device.SDK;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrintMemberDev {
	
	public static final byte[] CMD_INIT = {0x1B, 0x40};// 初始化 恢复默认设置 
	public static final byte[] CMD_CUT = {0x1D, 0x56, 0x00};// 切纸 
	
	/**
	 * Alignment codes for fillStr; any value other than ALIGN_CENTER or ALIGN_LEFT is treated as
	 * right alignment.
	 */
	public final static int ALIGN_LEFT = 11;
    public final static int ALIGN_CENTER = 12;
    public final static int ALIGN_RIGHT = 13;
	    
	/**
	 * Shared instance built by getInstance; it is null until then, and again after reload, close
	 * or a failed setup.
	 */
	static PrintMemberDev instance;
	/**
	 * Context kept for the drivers that need one when printing (MACH_POSIN and MACH_GP in
	 * printData).
	 */
	Context ctx;
	
	/**
	 * Paper width values matched against the PRINT_PAPER_SIZE setting to choose line length,
	 * column widths and split lines.
	 */
	public static final String PAPER80 = "80";
	public static final String PAPER76 = "76";
	public static final String PAPER58 = "58";
	
	/**
	 * Column widths, in GB2312 bytes, for the four columns of an item row; the constructor takes
	 * them in name, price, count, total order.
	 */
	public static class PrintStyle {
		public int nameWidth, priceWidth, totalWidth, numWidth;
		
		public PrintStyle(int nameWidth, int priceWidth, int numWidth, int totalWidth) {
			super();
			this.nameWidth = nameWidth;
			this.priceWidth = priceWidth;
			this.numWidth = numWidth;
			this.totalWidth = totalWidth;
		}
	}
	
	// 打印样式：名称/价格/数量/小计 各列宽度
	static PrintStyle PS80 = new PrintStyle(22, 6, 6, 6);
	static PrintStyle PS76 = new PrintStyle(18, 6, 6, 6);
	static PrintStyle PS58 = new PrintStyle(13, 4, 4, 4);
	
	private PrintMemberDev(Context ctx) {
		this.ctx = ctx;
	}
	
	/**
	 * Drops the current instance and builds a new one, so driver init runs again; returns null
	 * when setup fails.
	 */
	public static PrintMemberDev reload(Context ctx) {
		if (instance != null) {
			instance = null;
		}
		PrintMemberDev dev = null;
		try {
			dev = PrintMemberDev.getInstance(ctx);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i("报错: " + e.getMessage());
			DLLog.i("报错：", e.getMessage());
			System.out.println("reload 出现异常");
		}
		return dev;
	}
	
	//重置实例，机型2时重新初始化打印机
	public static void close(Context ctx) {
		if (instance != null) {
			try {
				if (ByCloundApplication.getMachType() == ConstantKey.MACH_GP) {
					PrintData.init(ctx);
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.i("报错: " + e.getMessage());
				DLLog.i("报错：", e.getMessage());
				System.out.println("初始化异常");
				instance = null;
			}
		}
		instance = null;
	}
	
	//初始化信息
	public static PrintMemberDev getInstance(Context ctx) {
		// The instance is assigned before driver setup, so if any setup call throws it is reset to
		// null and callers get null. For MACH_NORMAL the printer and display drivers start only
		// when their port setting is not the "无设备" marker. An error from SDK.init on MACH_POSIN is
		// caught inside its own case and leaves the instance in place.
		if (instance == null) {
			try {
				instance = new PrintMemberDev(ctx);
				switch (ByCloundApplication.getMachType()) {
				case ConstantKey.MACH_NORMAL:
					if (getPrintPort().equals("无设备")) {
					} else {
						com.example.bycloudrestaurant.dev.rictos.PrintData.init();
					}
					if (getDisplayPort().equals("无设备")) {
					} else {
						CustomDisplay.init();
					}
					break;
				case ConstantKey.MACH_POSIN:
					try {
						SDK.init(ctx);
					} catch (Throwable e) {
						e.printStackTrace();
						LogUtils.i("报错: " + e.getMessage());
						DLLog.i("报错：", e.getMessage());
					}
					break;
				case ConstantKey.MACH_GP:
					PrintData.init(ctx);
					break;
				case ConstantKey.MACH_RICTOS:
					com.example.bycloudrestaurant.dev.rictos.PrintData.init();
					CustomDisplay.init();
					break;
				case ConstantKey.MACH_KSPOS40:
					KSPOS_PrintData.init();
					KSPOS_CustomDisplay.init();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.i("报错: " + e.getMessage());
				DLLog.i("报错：", e.getMessage());
				System.out.println("初始化异常");
				instance = null;
			}
		}
		return instance;
	}
	
	/**
	 * Characters per line used to center text. MACH_POSIN gets 48 whatever the paper, and an
	 * unknown or missing paper value falls back to 42, the 80 mm width.
	 */
	public static int getPageSize(String paper) {
		if (ByCloundApplication.getMachType() == ConstantKey.MACH_POSIN) {
			return 48;
		} else if (PAPER58.equals(paper)) {
			return 32;
		} else if (PAPER76.equals(paper)) {
			return 40;
		} else if (PAPER80.equals(paper)) {
			return 42;
		}
		
		return 42;
	}
	
	/**
	 * Pads source to length columns counted in GB2312 bytes; text that is already that wide or
	 * wider, or that cannot be encoded, comes back unchanged. Example: "谢谢惠顾" is 8 bytes, so
	 * centering it in 42 puts 17 fill characters on each side; when the leftover is odd, the extra
	 * one goes on the right.
	 */
	public static String fillStr(String source, int length, 
		int align, char fillc) {
		int len = 0;
		try {
			len = source.getBytes("GB2312").length;
		} catch (UnsupportedEncodingException e) {
			return source;
		}
		
		if (len >= length) {
			return source;
		}
		String ret = "";
		if (align == ALIGN_CENTER) {
			int add = (length - len) / 2;
			ret = fill(add, fillc) + source + fill(length-len-add, fillc);
		} else if (align == ALIGN_LEFT) {
			ret = source + fill(length-len, fillc);
		} else {
			ret = fill(length-len, fillc) + source;
		}
		return ret;
	}
	
	/**
	 * Returns fillc repeated length times; a zero or negative length gives an empty string.
	 */
	public static String fill(int length, char fillc) {
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<length; i++) {
			sb = sb.append(fillc);
		}
		return sb.toString();
	}
	
	//返回订单的byte[]字符窜数组
	public static List<byte[]> getMallPrintPage(MallOrder order) {
		// The mall receipt uses fixed widths (22 for the name, 6 for the others) through getSpace
		// and getPrice, whatever the paper size; only the split lines follow the PRINT_PAPER_SIZE
		// setting.
		List<byte[]> list = new ArrayList<byte[]>();
		list.add(CMD_INIT);
		String storeName = ByCloundApplication.getInstance().getStoreName();
		// The store line and the order number, contact and address lines are printed only when a
		// store name is set.
		if (StringUtils.isNotBlank(storeName)) {
			try {
				list.add(("  " + storeName + "            " + "移动商城订单" + "  \n").
					getBytes("gb2312"));
				list.add(("  NO:" + order.getOrderno() + "        用户名:" + order.getUsername() + "\n").
						getBytes("gb2312"));
				list.add(("联系方式 :" + order.getContact() + "\n").
						getBytes("gb2312"));
				list.add(("地址:" + order.getAddress() + "\n").
						getBytes("gb2312"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				LogUtils.i("报错: " + e.getMessage());
				DLLog.i("报错：", e.getMessage());
			}
		}
		// Date.toLocaleString formats the current time in the device's default locale.
		Date d = new Date();
		String date = d.toLocaleString();
		try {
			list.add((date + "\n").getBytes("gb2312"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			LogUtils.i("报错: " + e.getMessage());
			DLLog.i("报错：", e.getMessage());
		}
		list.add(formatPrintSplitLine().getBytes());
		
		// The header row pads each caption with the same width helpers as the item rows, so the
		// columns line up.
		String s = "商品名"
				+ getSpace("商品名") + "  " + "价格"
				+ getPrice("价格") + " " + "数量"
				+ getPrice("数量") + "   " + "小计" + "\n";
		try {
			list.add(s.getBytes("gb2312"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			LogUtils.i("报错: " + e.getMessage());
			DLLog.i("报错：", e.getMessage());
		}
		list.add(formatPrintSplitLine().getBytes());
		
		List<MallOrderGoods> goods = order.getGoodsList();
		if (goods != null) {
			for (int i = 0; i < goods.size(); i++) {
				MallOrderGoods bo = goods.get(i);
				// The price is padded after its value, while count and total are padded before
				// theirs, so the price column reads left-aligned and the others right-aligned. An
				// encoding failure skips only that row.
				String info = bo.goodsname
						+ getSpace(bo.goodsname) + "  "
						+ bo.price + getPrice(bo.price + "")
						+ "  " + getPrice(bo.goodsnum + "")+bo.goodsnum
						+ "  " + getPrice(bo.totalprice + "")+ bo.totalprice+"\n";
				TLog.i("line:" + info);
				try {
					list.add(info.getBytes("gb2312"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					LogUtils.i("报错: " + e.getMessage());
					DLLog.i("报错：", e.getMessage());
				}
			}
		}
		list.add(formatPrintSplitLine().getBytes());
		try {
			list.add(("总金额:" + order.getOrderamount() + "\n")
					.getBytes("gb2312"));
			list.add(formatPrintSplitLine().getBytes());
			list.add(("                          谢谢惠顾\n").getBytes("gb2312"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			LogUtils.i("报错: " + e.getMessage());
			DLLog.i("报错：", e.getMessage());
		}
		// Adds feed lines and, on machines that cut, the cut command.
		getFooter(list);
		return list;
	}

	// 按 gb2312 字节宽度计算需补齐的空格
	public static String getSpaceInfo(String name, int width){
		// The result is width minus the encoded length, in spaces, and is empty when the text is
		// already as wide or wider. Example: "价格" is 4 bytes, so width 6 gives 2 spaces.
		byte[] bytes = null;
		try {
			bytes = name.getBytes("gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			LogUtils.i("报错: " + e.getMessage());
			DLLog.i("报错：", e.getMessage());
		}
		String space = "";
		if (name != null) {
			int remain = width - bytes.length;
			for (int i = 0; i < remain; i++) {
				space = space + " ";
			}
		}
		return space;
	}

	// 按纸张宽度格式化一行：名称/价格/数量/小计
	public static String formatPrintLine(String... lines){
		// Unknown paper sizes keep the 80 mm style with a two-space separator; 58 mm uses one
		// space to fit its narrower widths.
		String size = SharedPreferencesUtil.getString("PRINT_PAPER_SIZE", "80");
		String line = "";
		if (lines != null){
			PrintStyle ps = PS80;
			String split = "  ";
			if (PAPER80.equals(size)){
				ps = PS80;
			} else if (PAPER76.equals(size)){
				ps = PS76;				
			} else if (PAPER58.equals(size)){
				split = " ";
				ps = PS58;
			}
			// The first value is cut to the name width and padded after; the next three are padded
			// before, so they right-align, and any values past the fourth are ignored. Example at
			// 80 mm: "可乐", "3.00", "1", "3.00" gives the name plus 18 spaces, then each number
			// right-aligned in 6 columns with two spaces between, 46 columns in all.
			for (int i = 0; i < lines.length; i++) {
				String content = lines[i];
				if(i == 0){
					content = subChineseString(content, ps.nameWidth);
					line = line + content + getSpaceInfo(content, ps.nameWidth) + split;
				} else if(i == 1){
					line = line + getSpaceInfo(content, ps.priceWidth) + content + split;
				} else if(i == 2){
					line = line + getSpaceInfo(content, ps.numWidth) + content + split;
				} else if(i == 3){
					line = line + getSpaceInfo(content, ps.totalWidth) + content;
				}
			}
		}
		return line;
	}

	/**
	 * Pads to the 6-column width used by the mall receipt.
	 */
	public static String getPrice(String price){
		return getSpaceInfo(price,6);
	}

	/**
	 * Pads to the 22-column name width used by the mall receipt.
	 */
	public static String getSpace(String name){
		return getSpaceInfo(name, 22);
	}

	/**
	 * Cuts data to at most size GB2312 bytes. Bytes past the limit become spaces, and the final
	 * trim removes them along with any leading or trailing blanks of the name. Negative bytes are
	 * counted only inside the limit, because later bytes are already spaces when checked. An odd
	 * count means the cut fell inside a two-byte character, so its first byte is blanked too.
	 * Example: "红烧牛肉面" with size 5 keeps bytes 0-4, counts 5 and blanks byte 4, giving "红烧".
	 * Returns an empty string on any exception.
	 */
	public static String subChineseString(String data, int size) {
		String result = "";
		try {
			byte[] mData = data.getBytes("gb2312");
			int chinese = 0;
			for (int i = 0; i < mData.length; i++) {
				if (i >= size) {
					mData[i] = ' ';
				}
				if (mData[i] < 0)
					chinese++;
			}
			if (chinese % 2 != 0)
				if (chinese >= 0)
					mData[size - 1] = ' ';
			result = new String(mData, "gb2312");
			result = result.trim();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i("报错: " + e.getMessage());
			DLLog.i("报错：", e.getMessage());
		}
		return result;
	}

	/**
	 * Blank prefix used by the last fallback for the closing line in getPrintPage; it is narrower
	 * on 58 mm paper.
	 */
	public static String formatPrintSpace() {
		String size = SharedPreferencesUtil.getString("PRINT_PAPER_SIZE", "80");
		String line = "                       " + "\n";
		if (PAPER80.equals(size)){
			line = "                       " + "\n";
		} else if (PAPER76.equals(size)){
			line = "                       " + "\n";
		} else if (PAPER58.equals(size)){
			line = "            " + "\n";
		}
		return line;
	}
	
	//生成打印分割线
	public static String formatPrintSplitLine() {
		// Dash counts are 48 for 80 mm, 44 for 76 mm and 32 for 58 mm; an unknown size uses the 80
		// mm line.
		String size = SharedPreferencesUtil.getString("PRINT_PAPER_SIZE", "80");
		String line = "------------------------------------------------" + "\n";
		if (PAPER80.equals(size)){
			line = "------------------------------------------------" + "\n";
		} else if (PAPER76.equals(size)){
			line = "--------------------------------------------" + "\n";
		} else if (PAPER58.equals(size)){
			line = "--------------------------------" + "\n";
		}
		return line;
	}

	/**
	 * Builds a checkout receipt in this order: head, time, bill number and a header row. Next come
	 * rows from orders, details and sellLogRelas, each list optional, then totals, attachments,
	 * the centered thank-you line and the footer. Money values are printed as passed in.
	 */
	public static List<byte[]> getPrintPage(
			String billno, String billMoney, String getMoney, 
			String returnMoney, String[] attachs, 
			ArrayList<BillOrder> orders, 
			ArrayList<PaymentDetail> details, 
			List<SellLogRela> sellLogRelas)
	{
		List<byte[]> list = new ArrayList<byte[]>();
		list.add(CMD_INIT);
		String size = SharedPreferencesUtil.getString("PRINT_PAPER_SIZE", "80");
		int lineSize = getPageSize(size);
		String storeName = ByCloundApplication.getInstance().getStoreName();
		getHead(list, storeName, lineSize);
		Date d=new Date();
		String date = d.toLocaleString();
		try {
			list.add((date + "\n").getBytes("gb2312"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			LogUtils.i("报错: " + e.getMessage());
			DLLog.i("报错：", e.getMessage());
		}
		list.add(("   NO:" + billno + "\n").getBytes());
		list.add(formatPrintSplitLine().getBytes());

		// A column is hidden only when its setting is exactly "0"; a missing setting reads as ""
		// and keeps the column. Hidden columns are passed as empty strings, so formatPrintLine
		// still pads them and the visible columns stay in place.
		boolean printNum = !"0".equals(SharedPreferencesUtil.getString("SYS_PRINT_NUM_IMG", ""));
		boolean printPrice = !"0".equals(SharedPreferencesUtil.getString("SYS_PRINT_PRICE_IMG", ""));
		boolean printTotal = !"0".equals(SharedPreferencesUtil.getString("SYS_PRINT_TOTAL_IMG", ""));
		boolean printCode = !"0".equals(SharedPreferencesUtil.getString("SYS_PRINT_CODE_IMG", ""));
		String title = formatPrintLine("商品名", printPrice ? "价格" : "",
				printNum ? "数量" : "", printTotal ? "小计" : "") + "\n";

		TLog.i("line:" + title);
		try {
			list.add(title.getBytes("gb2312"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			LogUtils.i("报错: " + e.getMessage());
			DLLog.i("报错：", e.getMessage());
		}
		list.add(formatPrintSplitLine().getBytes());
		if (orders != null) {
			for (int i = 0; i < orders.size(); i++) {
				BillOrder bo = orders.get(i);
				String info = formatPrintLine(bo.goods.name,
						printPrice ? MathUtils.getFormat2(bo.goods.price1) : "",
						printNum ? MathUtils.getFormat2(bo.num) : "",
						printTotal ? MathUtils.getFormat2(bo.totalprice) : "") + "\n";
				TLog.i("line:" + info);
				try {
					list.add(info.getBytes("gb2312"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					LogUtils.i("报错: " + e.getMessage());
					DLLog.i("报错：", e.getMessage());
				}
			}
		}
		if (details != null) {
			for (int i = 0; i < details.size(); i++) {
				PaymentDetail bo = details.get(i);
				String info = formatPrintLine(bo.goodsname,
						printPrice ? MathUtils.getFormat2(bo.price) : "",
						printNum ? MathUtils.getFormat2(bo.count) : "",
						printTotal ? MathUtils.getFormat2(bo.total) : "") + "\n";
				TLog.i("line:" + info);
				try {
					// With the code setting on, each payment detail gets its product id on its own
					// line above the item row; the other two lists never print codes.
					if (printCode) {
						list.add((bo.productid + "\n").getBytes("gb2312"));
					}
					list.add(info.getBytes("gb2312"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					LogUtils.i("报错: " + e.getMessage());
					DLLog.i("报错：", e.getMessage());
				}
			}
		}
		if (sellLogRelas != null) {
			for (int i = 0; i < sellLogRelas.size(); i++) {
				SellLogRela bo = sellLogRelas.get(i);
				// The count here uses getFormatPlainString rather than getFormat2.
				String info = formatPrintLine(bo.getProductname(),
						printPrice ? MathUtils.getFormat2(bo.getSellprice()) : "",
						printNum ? MathUtils.getFormatPlainString(bo.getCount()) : "",
						printTotal ? MathUtils.getFormat2(bo.getTotal()) : "") + "\n";
				TLog.i("line:" + info);
				try {
					list.add(info.getBytes("gb2312"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					LogUtils.i("报错: " + e.getMessage());
					DLLog.i("报错：", e.getMessage());
				}
			}
		}
		//单据底部
		list.add(formatPrintSplitLine().getBytes());
		try {
			list.add(("总金额:" + billMoney + "\n").getBytes("gb2312"));
			list.add(("收  款:" + getMoney + "\n").getBytes("gb2312"));
			list.add(("找  零:" + returnMoney + "\n").getBytes("gb2312"));
			list.add(formatPrintSplitLine().getBytes());

			// Attachment strings are added as given, with no line break appended.
			if (attachs != null) {
				for (String s : attachs) {
					list.add(s.getBytes("gb2312"));
				}
			}
			// If centering fails, the plain text is tried next and then the formatPrintSpace
			// prefix; an encoding error from that last step is caught by the outer handler.
			try {
				list.add(fillStr("谢谢惠顾", lineSize, ALIGN_CENTER, ' ').getBytes("gb2312"));
			} catch (UnsupportedEncodingException e) {
				try {
					list.add(("谢谢惠顾").getBytes("gb2312"));
				} catch (UnsupportedEncodingException e1) {
					list.add((formatPrintSpace() + "谢谢惠顾" + "\n").getBytes("gb2312"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			LogUtils.i("报错: " + e.getMessage());
			DLLog.i("报错：", e.getMessage());
		}
		getFooter(list);
		return list;
	}

	/**
	 * Appends feed lines after the content, then the cut command on machines that use one.
	 * MACH_POSIN feeds five lines and MACH_GP four before cutting, while MACH_RICTOS and
	 * MACH_KSPOS40 feed six with no cut. MACH_NORMAL feeds the configured blank-line count and
	 * cuts only when the cut setting is "1".
	 */
	private static void getFooter(List<byte[]> list) {
		try {
			if (ByCloundApplication.getMachType() == ConstantKey.MACH_POSIN) {
				list.add("\n\n\n\n\n".getBytes("gb2312"));
				list.add(CMD_CUT);
			} 
			
			if (ByCloundApplication.getMachType() == ConstantKey.MACH_GP) {
				list.add("\n\n\n\n".getBytes("gb2312"));
				list.add(CMD_CUT);
			}
			
			
			if(ByCloundApplication.getMachType() == ConstantKey.MACH_RICTOS) {
				list.add("\n\n\n\n\n\n".getBytes("gb2312"));
			}
			if(ByCloundApplication.getMachType() == ConstantKey.MACH_KSPOS40) {
				list.add("\n\n\n\n\n\n".getBytes("gb2312"));
			}
			
			if(ByCloundApplication.getMachType() == ConstantKey.MACH_NORMAL) {
				StringBuilder blank = new StringBuilder();
				for (int i = 0; i < getPrintBlankLine(); i++) {
					blank.append("\n");
				}
				if (blank.length() > 0) {
					list.add(blank.toString().getBytes("gb2312"));
				}
				if (getPrintCut()) {
					list.add(CMD_CUT);
				}
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i("报错: " + e.getMessage());
			DLLog.i("报错：", e.getMessage());
		}
	}
	
	/**
	 * Adds the store name line, with a leading blank line first on MACH_GP. With the big-title
	 * setting, the name is wrapped in command bytes: bold, large font and centering before it,
	 * then normal font, bold off and left alignment after, so the rest of the receipt prints
	 * normally. Otherwise the name is centered by padding it to lineSize.
	 */
	private static void getHead(List<byte[]> list, String storeName, int lineSize) {
		try {
			if (ByCloundApplication.getMachType() == ConstantKey.MACH_GP) {
				list.add("\n".getBytes("gb2312"));
			}
			if (getPrintTitleBig()) {
				byte[] fontSize2Big = PrintMemberDev.fontBig();
				byte[] boldOn = PrintMemberDev.boldOn();
				byte[] boldOff = PrintMemberDev.boldOff();
				byte[] fontSize2Small = PrintMemberDev.fontNormal();
				byte[] center = PrintMemberDev.alignCenter();
				byte[] left = PrintMemberDev.alignLeft();
				// The helper arrays are new on each call, so overwriting their bytes here for
				// MACH_POSIN does not affect later receipts.
				if (ByCloundApplication.getMachType() == ConstantKey.MACH_POSIN) {
					fontSize2Big[0] = 29;
					fontSize2Big[1] = 33;
					fontSize2Big[2] = 0x11;
					fontSize2Small[0] = 29;
					fontSize2Small[1] = 33;
					fontSize2Small[2] = 0x00;
				}
				// The command bytes are turned into text and back through GB2312 so they can be
				// joined with the name into one chunk.
				try {
					storeName = new String(boldOn, "gb2312") + 
							new String(fontSize2Big, "gb2312") + 
							new String(center, "gb2312") + storeName + 
							"\n" + 
							new String(fontSize2Small, "gb2312") + 
							new String(boldOff, "gb2312") + 
							new String(left, "gb2312");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				list.add(storeName.getBytes("gb2312"));
				if (ByCloundApplication.getMachType() == ConstantKey.MACH_POSIN) {
					list.add("\n".getBytes("gb2312"));
				}
			} else {
				list.add(fillStr(storeName, lineSize, ALIGN_CENTER, ' ').getBytes("gb2312"));
			}
		} catch (UnsupportedEncodingException e) {
			// If padding or encoding fails, the bare store name is tried once more.
			try {
				list.add(storeName.getBytes("gb2312"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				LogUtils.i("报错: " + e1.getMessage());
				DLLog.i("报错：", e1.getMessage());
			}
		}
	
	}

	/**
	 * A value of "无设备" is treated elsewhere in this class as no printer connected on MACH_NORMAL.
	 */
	public static String getPrintPort(){
		return SharedPreferencesUtil.getString("SYS_COM_PRINT_PORT", "");
	}
	
	public static String getPrintbaudrate(){
		return SharedPreferencesUtil.getString("SYS_COM_PRINT_BAUDRATE", "");
	}

	public static String getDisplayPort(){
		return SharedPreferencesUtil.getString("SYS_COM_DISPLAY_PORT", "");
	}
	
	public static String getDisplaybaudrate(){
		return SharedPreferencesUtil.getString("SYS_COM_DISPLAY_BAUDRATE", "");
	}
	
	/**
	 * Number of blank lines fed after a MACH_NORMAL receipt; a missing or non-numeric setting
	 * gives 0.
	 */
	public static int getPrintBlankLine(){
		try {
			return Integer.parseInt(SharedPreferencesUtil.getString("SYSCOM_PRINT_BLANKLINE", "0"));
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i("报错: " + e.getMessage());
			DLLog.i("报错：", e.getMessage());
		}
		return 0;
	}

	/**
	 * True only when the cut setting is exactly "1"; anything else, including a missing value,
	 * means no cut.
	 */
	public static boolean getPrintCut(){
		try {
			String cut = SharedPreferencesUtil.getString("SYSCOM_PRINT_CUTPAPER", "0");
			if (cut == null){
				cut = "";
			}
			if ("1".equals(cut)){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i("报错: " + e.getMessage());
			DLLog.i("报错：", e.getMessage());
		}
		return false;
	}

	/**
	 * True only when the setting is exactly "1".
	 */
	public static boolean getPrintTitleBig(){
		try {
			String titleBig = SharedPreferencesUtil.getString("SYS_PRINT_TITLE_BIG", "0");
			if (titleBig == null){
				titleBig = "";
			}
			if ("1".equals(titleBig)){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i("报错: " + e.getMessage());
			DLLog.i("报错：", e.getMessage());
		}
		return false;
	}
	/**
	 * Each command helper returns a new three-byte array that starts with the ESC byte, which
	 * callers may modify.
	 */
	public static byte[] fontBig(){
		byte[] result = { 0x1b, (byte) '!', (byte) '!' };
		return result;
	}
	
	/**
	 * The third byte stays zero from array initialization.
	 */
	public static byte[] fontNormal(){
		byte[] result = new byte[3];
		result[0] = 0x1b;
		result[1] = (byte) '!';
		return result;
	}

	public static byte[] boldOn(){
		byte[] result = { 
				0x1b, (byte) 'E', (byte) 0xf };
		return result;
	}
	
	public static byte[] boldOff(){
		byte[] result = { 
				0x1b, ((byte) 'E'), 0x0 };
		return result;
	}

	public static byte[] alignLeft(){
		byte[] result = { 
				0x1b, (byte) 'a', 0x0 };
		return result;
	}

	public static byte[] alignCenter(){
		byte[] result = { 
				0x1b, 'a', 0x1 };
		return result;
	}

	public static byte[] alignRight(){
		byte[] result = new byte[3];
		result[0] = 0x1b;
		result[1] = (byte) 'a';
		result[2] = 0x2;
		return result;
	}

	/**
	 * Returns false without printing when order is null.
	 */
	public boolean printMallOrder(MallOrder order) {
		boolean ret = false;
		if (order != null){
			List<byte[]> bytes = getMallPrintPage(order);
			ret = printData(bytes);
		}			
		return ret;
	}
	//打开钱箱
	public boolean openKickOutCashDrawer(){
		// Picks the drawer call for the machine type. MACH_NORMAL with no printer port, and any
		// unlisted type, return false; MACH_POSIN opens the drawer through PIN2.
		boolean ret = false;
		switch(ByCloundApplication.getMachType()){
		case ConstantKey.MACH_NORMAL:
			if (getPrintPort().equals("无设备")) {
				ret = false;
			} else {
				ret = com.example.bycloudrestaurant.dev.rictos.PrintData.openKickOutCashDrawer();
			}
			break;
		case ConstantKey.MACH_POSIN:
			ret = com.example.bycloudrestaurant.dev.posin.PrintData.openKickOutCashDrawer(com.example.bycloudrestaurant.dev.posin.PrintData.PIN2);
			break;
		case ConstantKey.MACH_GP:
			ret = PrintData.openKickOutCashDrawer();
			break;
		case ConstantKey.MACH_RICTOS:
			ret = com.example.bycloudrestaurant.dev.rictos.PrintData.openKickOutCashDrawer();
			break;
		case ConstantKey.MACH_KSPOS40:
			ret = KSPOS_PrintData.openKickOutCashDrawer();
			break;
		}
		return ret;
	}
	
	//收银小票
	public boolean printTicket(
			String billno, String billMoney,
			String getMoney, String returnMoney,
			ArrayList<BillOrder> ticket) {
		// The items go in as orders; there are no attachments, payment details or sell log rows.
		boolean ret = false;
		List<byte[]> bytes = getPrintPage(billno, billMoney,
				getMoney, returnMoney, null, ticket, null, null);
		ret = printData(bytes);
		return ret;
	}

	//传入订单小票
	private boolean printData(List<byte[]> bytes) {
		// ret starts true, so an unlisted machine type, or MACH_NORMAL with no printer, reports
		// success without printing; any exception from a driver makes it false.
		boolean ret = true;
		try {
			switch (ByCloundApplication.getMachType()) {
			case ConstantKey.MACH_NORMAL:
				if (!getPrintPort().equals("无设备")) {
					ret = com.example.bycloudrestaurant.dev.rictos.PrintData.printData(bytes);
				}
				break;
			case ConstantKey.MACH_POSIN:
				ret = com.example.bycloudrestaurant.dev.posin.PrintData.printData(ctx, bytes);
				break;
			case ConstantKey.MACH_GP:
				System.out.println("得到的byte是：" + bytes);
				ret = PrintData.printData(ctx, bytes);
				break;
			case ConstantKey.MACH_RICTOS:
				ret = com.example.bycloudrestaurant.dev.rictos.PrintData.printData(bytes);
				break;		
			case ConstantKey.MACH_KSPOS40:
				ret = KSPOS_PrintData.printData(bytes);
				break;
			}
		} catch (Exception e) {
			ret = false;
			System.out.println("++++++++++++++printdata++++++++++++++++++");
			e.printStackTrace();
			LogUtils.i("报错: " + e.getMessage());
			DLLog.i("报错：", e.getMessage());
			System.out.println("++++++++++++++printdata++++++++++++++++++");
		}
		return ret;
	}
}
