/*
 * Builds print jobs for a restaurant order and sends them as JSON through SocketUtil: label jobs,
 * kitchen tickets and settlement receipts. Each print method turns the BillOrder list into a new
 * SaleMasterBean and a list of SaleDetailBean lines, expanding set-meal components through
 * GoodsDB. It wraps them in SaleMasterInfo, SaleDetailList and TagDataBean objects. It then
 * serialises a TagRootBean with a command string and hands it to SocketUtil.send with a what code
 * and the caller's Handler. All three print paths can advance the same rolling table number kept
 * in SharedPreferences. Kitchen printing runs printCookData once or three times, and each run ends
 * with setPrintFlag, which marks hung or called dishes of that master as printed in t_sale_detail.
 */
package com.example.bycloudrestaurant.utils;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.PascalNameFilter;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.PackageDishDetailBean;
import com.example.bycloudrestaurant.bean.PaymentBean;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.bean.SaleDetailList;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.SaleMasterInfo;
import com.example.bycloudrestaurant.bean.SalePayWayList;
import com.example.bycloudrestaurant.bean.SalePracticeBean;
import com.example.bycloudrestaurant.bean.TableInfoBean;
import com.example.bycloudrestaurant.bean.TagDataBean;
import com.example.bycloudrestaurant.bean.TagRootBean;
import com.example.bycloudrestaurant.constant.ConstantKey;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.MemberInfoDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.interf.ResultInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members and no per-call state. Each print call creates its own beans, its own
 * GoodsDB and its own SocketUtil.
 */
public class ConnectPCPrintUtil {

    /**
     * What codes passed to SocketUtil.send together with the Handler, one per kind of job.
     * TAG_WHAT is for labels, KITCHEN_WHAT for kitchen tickets from printCookData, TICKET_WAHT for
     * settlement receipts and TableChange_WAHT for the table-change job that printTag sends. They
     * are mutable statics, so a change anywhere affects every later send.
     */
    public static int TAG_WHAT = 999;
    public static int KITCHEN_WHAT = 998;
    public static int TICKET_WAHT = 997;
    public static int TableChange_WAHT = 996;

    /**
     * Command names stored in each TagRootBean next to the data. LABLE_PRINT is used for labels,
     * COOK_PRINT for kitchen jobs and for the table-change case in printTag, and PRINT_TICKET for
     * settlement receipts.
     */
    public static String LABLE_PRINT = "PrintLabelSocekt";
    public static String COOK_PRINT = "PrintKitChenSocekt";
    public static String PRINT_TICKET = "PrintPaymentScock";

    /**
     * 标签打印
     */
    public static void printTag(Context context, ArrayList<BillOrder> billOrders, TableInfoBean tableInfoBean, int hangdishflag, Handler handler,
                             String storeid,String parentstoreid,String billno,double total,SaleMasterBean saleMasterBeanFromMain,String isHangPrint,String isOrderPrint) throws IOException, InterruptedException {
        // Sends a label job for the items that still need printing. When billOrders is null or
        // empty nothing is built or sent, and the rolling table number is left untouched. storeid,
        // parentstoreid, the cashier, the operator and the machine number must all parse as
        // integers; otherwise a NumberFormatException leaves the method before anything is sent.
        // The GoodsDB is used only to look up set-meal components.
        GoodsDB goodsdb=new GoodsDB(context);
        if(billOrders!=null&&billOrders.size()>0){
            // A fresh master bean is sent instead of saleMasterBeanFromMain. Only id, decamt,
            // prodchgflag and PrintRemark are taken from the caller's bean, and createtime,
            // diancaiSJ and paytime are each set from DateUtils.getTimeStamp at call time.
            SaleMasterBean saleMasterBean=new SaleMasterBean();
            saleMasterBean.id = saleMasterBeanFromMain.getId();
            saleMasterBean.sid = Integer.valueOf(storeid);
            saleMasterBean.spid = Integer.valueOf(parentstoreid);
            saleMasterBean.createtime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
            saleMasterBean.diancaiSJ = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
            saleMasterBean.paytime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
            saleMasterBean.billno = billno;
            saleMasterBean.cashier = ByCloundApplication.getInstance().getCashier();
            saleMasterBean.payid = Integer.valueOf(ByCloundApplication.getInstance().getCashier());
            saleMasterBean.operid = Integer.valueOf(ByCloundApplication.getInstance().getOperid());
            // amt, dscamt, presentamt and addamt come from getAmountUtils over the whole
            // billOrders list, so they include items that the skip rules below leave out of the
            // detail lines. rramt is the caller's total, not a sum of the lines.
            saleMasterBean.amt = getAmountUtils.getAmount(billOrders);
            saleMasterBean.dscamt = getAmountUtils.getDscAmt(billOrders);
            saleMasterBean.decamt = saleMasterBeanFromMain.getDecamt();
            saleMasterBean.rramt = total;
            saleMasterBean.presentamt = getAmountUtils.getPresentAmt(billOrders);
            saleMasterBean.upflag = 0;
            saleMasterBean.paymachid = Integer.parseInt(ByCloundApplication.getInstance().getMachNo());
            saleMasterBean.saletype = 1;
            saleMasterBean.tableno = tableInfoBean.getCode();
            saleMasterBean.tableid = tableInfoBean.getId();
            saleMasterBean.addamt = getAmountUtils.getAddAmt(billOrders);
            saleMasterBean.hangdishflag = hangdishflag;
            saleMasterBean.prodchgflag = saleMasterBeanFromMain.prodchgflag;
            // The master's otheramt is the handleAmount of billOrders index 0; the detail loop
            // puts the same amount on the line built from index 0.
            saleMasterBean.otheramt = billOrders.get(0).handleAmount;
            saleMasterBean.PrintRemark = saleMasterBeanFromMain.PrintRemark;
            // The three counter settings are read and parsed here even when rolling mode is off,
            // so a non-numeric stored value throws before the mode check.
            String flowmarkStr=SharedPreferencesUtil.getString("TABLE_NO_CURRENT_NUM","0");
            int endNum= Integer.parseInt(SharedPreferencesUtil.getString("TABLE_NO_END_NUM","100"));
            int startNum= Integer.parseInt(SharedPreferencesUtil.getString("TABLE_NO_START_NUM","1"));
            int flowMarkInt=Integer.parseInt(flowmarkStr);

            // With mode_choice and FLOW_MARK both "1", tableno becomes a rolling number instead of
            // the table code. With start 1, end 100 and current 100, this print gets 100 and
            // stores 101. The next print gets 1 and stores 2. A current below the start (the default
            // "0") also restarts at the start number. Every call that reaches this step uses up a number.
            if("1".equals(SharedPreferencesUtil.getString("mode_choice","1")) && "1".equals(SharedPreferencesUtil.getString("FLOW_MARK","0"))){
                int tableno;
                if(flowMarkInt > endNum || flowMarkInt < startNum) {
                    tableno = startNum;
                    SharedPreferencesUtil.putString("TABLE_NO_CURRENT_NUM", "" + (++startNum));
                }else {
                    tableno = flowMarkInt;
                    SharedPreferencesUtil.putString("TABLE_NO_CURRENT_NUM", "" + (++flowMarkInt));
                }
                // The rolled number replaces the table code on the master, while tableid still
                // holds the real table's id.
                saleMasterBean.tableno = "" + tableno;
            }else {
                saleMasterBean.tableno = tableInfoBean.getCode();
            }
            ArrayList<SaleDetailBean> saleDetailBeans = new ArrayList<>();
            // Builds one detail line per order item that passes the skip rules, followed by one
            // line per set-meal component. The index i still counts skipped items, so the i==0
            // branches below refer to billOrders index 0, not to the first line added. If index 0
            // is skipped, no line carries the handle amount.
            for(int i=0;i<billOrders.size();++i){
                BillOrder orderItem=billOrders.get(i);
                // An item is skipped when it has no hurry, hang, call or ordering flag and its
                // sqlflag is 1. Any of those flags, or a sqlflag other than 1, lets it through
                // unless the hang or call setting turns it off. Because of the else-if order, an
                // item with both hang and call flags set is dropped when either isHangPrint or
                // isOrderPrint is "0".
                if(orderItem.hurryflag==0&&orderItem.hangdishflag==0&&orderItem.calldishflag==0&&orderItem.orderingflag==0&&orderItem.sqlflag==1){
                    //正常播单
                    continue;
                }else if(orderItem.hangdishflag==1&&"0".equals(isHangPrint)){
                    //已挂单打印，已设置为不打印
                    continue;
                }else if(orderItem.calldishflag==1&&"0".equals(isOrderPrint)){
                    //呼叫打印，已设置为不打印
                    continue;
                }
                // The line takes its id from goods.locNetItemId, product data from goods and state
                // flags from the order item. suitid is set to the goods id even for items that are
                // not set meals. salePracticeBeanList refers to the same list object as the order
                // item's salePracList.
                SaleDetailBean saleDetailBean=new SaleDetailBean();
                saleDetailBean.id = orderItem.goods.locNetItemId;
                saleDetailBean.sid = Integer.valueOf(storeid);
                saleDetailBean.spid = Integer.valueOf(parentstoreid);
                saleDetailBean.productid=orderItem.goods.getId();
                saleDetailBean.unit=orderItem.goods.getUnitname();
                saleDetailBean.name=orderItem.goods.getName();
                saleDetailBean.masterid = saleMasterBeanFromMain.getId();
                saleDetailBean.specid=orderItem.goods.getSpecid();
                saleDetailBean.qty=orderItem.num;
                saleDetailBean.price=orderItem.goods.getSourprice();
                saleDetailBean.curflag=orderItem.goods.curflag;
                saleDetailBean.specpriceflag=orderItem.specpriceflag;
                saleDetailBean.editnumflag=orderItem.goods.editnumflag;
                saleDetailBean.promflag=orderItem.promflag;
                saleDetailBean.printflag=orderItem.goods.printflag;
                saleDetailBean.hurryflag=orderItem.hurryflag;
                saleDetailBean.calldishflag=orderItem.calldishflag;
                saleDetailBean.hangdishflag=orderItem.hangdishflag;
                saleDetailBean.hangprnflag= orderItem.hangprnflag;
                saleDetailBean.priceorg=orderItem.goods.getSourprice();
                saleDetailBean.suitflag=orderItem.goods.getSuitflag();
                saleDetailBean.suitid=orderItem.goods.getId();
                saleDetailBean.operid=Integer.valueOf(ByCloundApplication.getInstance().getOperid());
                saleDetailBean.typeid=orderItem.goods.getTypeid();
                saleDetailBean.salePracticeBeanList=orderItem.salePracList;
                //处理赠送
                if(orderItem.presentflag==1){
                    saleDetailBean.presentoperid=Integer.valueOf(ByCloundApplication.getInstance().getOperid());
                    saleDetailBean.presentflag=1;
                    saleDetailBean.presentamt=orderItem.presentAmount;
                    if(i==0){
                        saleDetailBean.rramt=0-orderItem.handleAmount;
                        saleDetailBean.otheramt=orderItem.handleAmount;
                    }else{
                        saleDetailBean.rramt=0;
                    }
                    saleDetailBean.amt=orderItem.presentAmount;
                    saleDetailBean.addamt=0;
                    saleDetailBean.dscamt=0;
                    saleDetailBean.discount=100;
                }else{
                    //正常播单
                    saleDetailBean.discount=orderItem.getDiscountNum();
                    saleDetailBean.amt= GetNorNum.getNormalAmount(orderItem.num*orderItem.goods.sourprice,2);
                    saleDetailBean.addamt=orderItem.getAddAmount();
                    saleDetailBean.dscamt=orderItem.getDisAmount();
                    if(i==0){
                        saleDetailBean.rramt=orderItem.totalprice-orderItem.handleAmount;
                        saleDetailBean.otheramt=orderItem.handleAmount;
                    }else{
                        saleDetailBean.rramt=orderItem.totalprice;
                    }
                }
                saleDetailBean.saleDetailFalg=0;
                saleDetailBean.machno=ByCloundApplication.getInstance().getMachNo();
                saleDetailBeans.add(saleDetailBean);
                // Component lines are appended right after their parent line, so each parent and
                // its components stay together in the sent list.
                ArrayList<PackageDishDetailBean> suitDetailList=orderItem.getSuitDetailList();
                //套餐
                if(suitDetailList!=null&&suitDetailList.size()>0){
                    for(int k=0;k<suitDetailList.size();++k){
                        PackageDishDetailBean suitItem=suitDetailList.get(k);
                        // Each component is looked up by product id within the parent store, and a
                        // component with no GoodsBean is left out with no error. The name first
                        // copied from suitItem is then replaced by "[套]" plus the catalogue name,
                        // and unit, typeid and the print-related flags also come from the
                        // catalogue.
                        GoodsBean dishInfo=goodsdb.getDishInfo(""+suitItem.getProductid(),parentstoreid);
                        if(dishInfo!=null) {
                            SaleDetailBean saleDetailBean2 = new SaleDetailBean();
                            saleDetailBean2.masterid = Integer.valueOf(saleMasterBeanFromMain.getId());
                            saleDetailBean2.productid = suitItem.getProductid();
                            saleDetailBean2.specid = suitItem.getSpecid();
                            saleDetailBean2.qty = suitItem.getQty();
                            saleDetailBean2.name = suitItem.getName();
                            // Component lines carry no money: rramt, amt, addamt and dscamt are 0
                            // and discount is 100, so the amounts sit on the parent line. suitid
                            // links back to the parent's goods id, and suitgroupid takes the
                            // component's getSuitid().
                            saleDetailBean2.rramt = 0;
                            saleDetailBean2.suitid = orderItem.goods.getId();
                            saleDetailBean2.suitgroupid = suitItem.getSuitid();
                            saleDetailBean2.suitDetailFlag = 1;
                            saleDetailBean2.sid = Integer.valueOf(storeid);
                            saleDetailBean2.spid = Integer.valueOf(parentstoreid);
                            saleDetailBean2.unit = dishInfo.getUnitname();
                            saleDetailBean2.name = "[套]" + dishInfo.getName();
                            saleDetailBean2.typeid = dishInfo.getTypeid();
                            saleDetailBean2.operid = Integer.valueOf(ByCloundApplication.getInstance().getOperid());
                            saleDetailBean2.amt=0;
                            saleDetailBean2.addamt=0;
                            saleDetailBean2.curflag=dishInfo.curflag;
                            saleDetailBean2.editnumflag=dishInfo.editnumflag;
                            saleDetailBean2.printflag=dishInfo.printflag;
                            saleDetailBean2.dscamt=0;
                            saleDetailBean2.discount=100;
                            saleDetailBean2.memberid=0;
                            saleDetailBean2.machno = ByCloundApplication.getInstance().getMachNo();
                            saleDetailBean2.saleDetailFalg = 0;
                            saleDetailBeans.add(saleDetailBean2);
                        }
                    }
                }
            }
            //发送socket信息
            SaleMasterInfo info = new SaleMasterInfo(saleMasterBean);
            // Each detail bean is wrapped in a SaleDetailList in the same order, next to the
            // master wrapped in SaleMasterInfo.
            List<SaleDetailList> saleDetailLists = new ArrayList<>();
            for (SaleDetailBean saleDetailBean : saleDetailBeans) {
                SaleDetailList listBean = new SaleDetailList(saleDetailBean);
                saleDetailLists.add(listBean);
            }
            // The payload passes the table name rather than tableno. personnum and togouser are
            // not assigned in this method, so they carry whatever a new SaleMasterBean starts
            // with. No payment list is included, and the pre-print flag is false.
            TagDataBean tagDataBean = new TagDataBean(saleMasterBean.billno,
                    saleMasterBean.createtime,
                    saleMasterBean.paytime,
                    saleMasterBean.personnum,
                    tableInfoBean.getName(),
                    saleMasterBean.payid,
                    saleMasterBean.togouser,
                    saleMasterBean.amt,
                    saleMasterBean.dscamt,
                    saleMasterBean.presentamt,
                    saleMasterBean.decamt,
                    saleMasterBean.rramt,
                    info, saleDetailLists,null, false,saleMasterBean.otheramt);
            // When the caller's prodchgflag equals ConstantKey.TableChangePRINT, the same payload
            // is sent under COOK_PRINT with TableChange_WAHT; any other value sends it as a label
            // job with TAG_WHAT. fastjson's PascalNameFilter writes the field names with an
            // upper-case first letter. hangdishflag, the full billOrders list, the handler and the
            // table go to SocketUtil.send unchanged.
            if(saleMasterBeanFromMain.prodchgflag==ConstantKey.TableChangePRINT){
                TagRootBean tagRootBean = new TagRootBean(tagDataBean, COOK_PRINT);
                SocketUtil socketUtil = new SocketUtil();
                socketUtil.send(JSON.toJSONString(tagRootBean, new PascalNameFilter()),
                        TableChange_WAHT, hangdishflag, billOrders, handler, tableInfoBean);
            }else{
                TagRootBean tagRootBean = new TagRootBean(tagDataBean, LABLE_PRINT);
                SocketUtil socketUtil = new SocketUtil();
                socketUtil.send(JSON.toJSONString(tagRootBean, new PascalNameFilter()),
                        TAG_WHAT, hangdishflag, billOrders, handler, tableInfoBean);
            }

        }
    }

    /**
     * 厨打
     */
    public static void printCook(Context context, ArrayList<BillOrder> billOrders, TableInfoBean tableInfoBean, int hangdishflag, Handler handler,
                             String storeid,String parentstoreid,String billno,double total,SaleMasterBean saleMasterBeanFromMain,String isHangPrint,String isOrderPrint) throws IOException, InterruptedException {
        //printType  0：正常单据， 5：即起 4：挂起  7:催菜
        if(1==hangdishflag) { //挂起打印
            // With hangdishflag 1, a single kitchen pass of type 1 is sent, and printCookData
            // applies no item-state filter for that type, so all items reach the skip rules.
            printCookData(1,context, billOrders, tableInfoBean, hangdishflag, handler, storeid, parentstoreid, billno, total, saleMasterBeanFromMain,isHangPrint,isOrderPrint);
        }else{
            // Otherwise three passes run in order: type 0 for items not yet saved and neither hung
            // nor called, type 4 for hung items not yet printed, and type 5 for called items not
            // yet printed. Each pass is a separate socket send, and with rolling mode on each
            // advances the table number, so with the counter at 5 the three tickets get 5, 6 and
            // 7.
            printCookData(0,context, billOrders, tableInfoBean, hangdishflag, handler, storeid, parentstoreid, billno, total, saleMasterBeanFromMain,isHangPrint,isOrderPrint);
            printCookData(4,context, billOrders, tableInfoBean, hangdishflag, handler, storeid, parentstoreid, billno, total, saleMasterBeanFromMain,isHangPrint,isOrderPrint);
            printCookData(5,context, billOrders, tableInfoBean, hangdishflag, handler, storeid, parentstoreid, billno, total, saleMasterBeanFromMain,isHangPrint,isOrderPrint);
        }
    }

    /**
     * 厨打
     */
    public static void printCookData(int type,Context context, ArrayList<BillOrder> billOrders, TableInfoBean tableInfoBean, int hangdishflag, Handler handler,
                                 String storeid,String parentstoreid,String billno,double total,SaleMasterBean saleMasterBeanFromMain,String isHangPrint,String isOrderPrint) throws IOException, InterruptedException {
        // Builds and sends one kitchen ticket for the given type. The master's prodchgflag starts
        // as the type, items are filtered by type, and after the send setPrintFlag records types 4
        // and 5 as printed for the master id. When billOrders is null or empty, nothing is sent,
        // updated or counted.
        GoodsDB goodsdb=new GoodsDB(context);
        if(billOrders!=null&&billOrders.size()>0){
            // The bean is new, so the isBlank checks fill createtime and paytime with the current
            // time unless the SaleMasterBean constructor already set them. diancaiSJ and
            // PrintRemark are not set on this path.
            SaleMasterBean saleMasterBean=new SaleMasterBean();
            saleMasterBean.id = saleMasterBeanFromMain.getId();
            saleMasterBean.sid = Integer.valueOf(storeid);
            saleMasterBean.spid = Integer.valueOf(parentstoreid);
            if(StringUtils.isBlank(saleMasterBean.createtime)){
                saleMasterBean.createtime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
            }
            if(StringUtils.isBlank(saleMasterBean.paytime)){
                saleMasterBean.paytime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
            }
            saleMasterBean.billno = billno;
            saleMasterBean.cashier = ByCloundApplication.getInstance().getCashier();
            saleMasterBean.payid = Integer.valueOf(ByCloundApplication.getInstance().getCashier());
            saleMasterBean.operid = Integer.valueOf(ByCloundApplication.getInstance().getOperid());
            saleMasterBean.amt = getAmountUtils.getAmount(billOrders);
            saleMasterBean.dscamt = getAmountUtils.getDscAmt(billOrders);
            saleMasterBean.decamt = saleMasterBeanFromMain.getDecamt();
            saleMasterBean.rramt = total;
            saleMasterBean.presentamt = getAmountUtils.getPresentAmt(billOrders);
            saleMasterBean.upflag = 0;
            saleMasterBean.paymachid = Integer.parseInt(ByCloundApplication.getInstance().getMachNo());
            saleMasterBean.saletype = 1;
            saleMasterBean.tableno = tableInfoBean.getCode();
            saleMasterBean.tableid = tableInfoBean.getId();
            saleMasterBean.addamt = getAmountUtils.getAddAmt(billOrders);
            saleMasterBean.hangdishflag = hangdishflag;
            saleMasterBean.prodchgflag = saleMasterBeanFromMain.prodchgflag;
            saleMasterBean.otheramt = billOrders.get(0).handleAmount;
            // This is the same rolling counter as in printTag; each pass that reaches this point
            // consumes one number while the mode is on.
            String flowmarkStr=SharedPreferencesUtil.getString("TABLE_NO_CURRENT_NUM","0");
            int endNum= Integer.parseInt(SharedPreferencesUtil.getString("TABLE_NO_END_NUM","100"));
            int startNum= Integer.parseInt(SharedPreferencesUtil.getString("TABLE_NO_START_NUM","1"));
            int flowMarkInt=Integer.parseInt(flowmarkStr);
            if("1".equals(SharedPreferencesUtil.getString("mode_choice","1")) && "1".equals(SharedPreferencesUtil.getString("FLOW_MARK","0"))){
                int tableno;
                if(flowMarkInt > endNum || flowMarkInt < startNum) {
                    tableno = startNum;
                    SharedPreferencesUtil.putString("TABLE_NO_CURRENT_NUM", "" + (++startNum));
                }else {
                    tableno = flowMarkInt;
                    SharedPreferencesUtil.putString("TABLE_NO_CURRENT_NUM", "" + (++flowMarkInt));
                }
                saleMasterBean.tableno = "" + tableno;
            }else {
                saleMasterBean.tableno = tableInfoBean.getCode();
            }
            // This overwrites the prodchgflag copied from saleMasterBeanFromMain above, so a
            // kitchen ticket never carries the caller's value. It carries the pass type or, on
            // type 0, a value set by the loop.
            saleMasterBean.prodchgflag = type;
            ArrayList<SaleDetailBean> saleDetailBeans = new ArrayList<>();
            for(int i=0;i<billOrders.size();++i){
                // The pass filter keeps different items per type. Type 0 keeps items whose
                // sqlflag, hangdishflag and calldishflag are all not 1. Type 4 keeps hung items
                // with hangprnflag 0, type 5 keeps called items with callprnflag 0, and any other
                // type keeps every item. For example, an item with hangdishflag 1, hangprnflag 0
                // and calldishflag 0 appears only on the type 4 ticket of a normal printCook run.
                BillOrder orderItem=billOrders.get(i);
                //其他类型不按菜品状态筛选
                if(
                        (0 == type) ? (orderItem.sqlflag !=1 && orderItem.hangdishflag !=1 && orderItem.calldishflag !=1) :
                                (4 == type) ? (orderItem.hangdishflag ==1 && orderItem.hangprnflag == 0) :
                                (5 != type || (orderItem.calldishflag ==1 && orderItem.callprnflag == 0))) {
                    // The printTag skip rules run after the pass filter. On the type 0 pass the
                    // first rule cannot fire, because sqlflag is already known not to be 1. On
                    // types 4 and 5, the hang and call settings can still drop every filtered
                    // item.
                    if(orderItem.hurryflag==0&&orderItem.hangdishflag==0&&orderItem.calldishflag==0&&orderItem.orderingflag==0&&orderItem.sqlflag==1){
                        //正常播单
                        continue;
                    }else if(orderItem.hangdishflag==1&&"0".equals(isHangPrint)){
                        //已挂单打印，已设置为不打印
                        continue;
                    }else if(orderItem.calldishflag==1&&"0".equals(isOrderPrint)){
                        //呼叫打印，已设置为不打印
                        continue;
                    }
                    // The flag is still 0 only on the type 0 pass, and there the first qualifying
                    // item can raise it: a hurry flag gives ConstantKey.HURRYPRINT, and
                    // orderingflag 1 gives 5. The hang and call branches cannot match on this
                    // pass, because the type 0 filter already excludes those items. Once an item
                    // has set a nonzero value, later items leave it alone.
                    if(saleMasterBean.prodchgflag == 0) {//检查是否存在即起或催菜
                        if(orderItem.hurryflag == 1) {
                            saleMasterBean.prodchgflag = ConstantKey.HURRYPRINT;
                        } else if(orderItem.hangdishflag == 1 && orderItem.hangprnflag == 0) {
                            saleMasterBean.prodchgflag = 4;
                        } else if((orderItem.calldishflag == 1 && orderItem.callprnflag == 0) || orderItem.orderingflag == 1) {
                            saleMasterBean.prodchgflag = 5;
                        }
                    }
                    // Line fields, present handling and the index-0 handleAmount rule match
                    // printTag. Because i still counts items dropped by the filter, the handle
                    // amount appears on a kitchen ticket only when billOrders index 0 passes this
                    // pass's filter.
                    SaleDetailBean saleDetailBean=new SaleDetailBean();
                    saleDetailBean.id = orderItem.goods.locNetItemId;
                    saleDetailBean.sid = Integer.valueOf(storeid);
                    saleDetailBean.spid = Integer.valueOf(parentstoreid);
                    saleDetailBean.productid=orderItem.goods.getId();
                    saleDetailBean.unit=orderItem.goods.getUnitname();
                    saleDetailBean.name=orderItem.goods.getName();
                    saleDetailBean.masterid = saleMasterBeanFromMain.getId();
                    saleDetailBean.specid=orderItem.goods.getSpecid();
                    saleDetailBean.qty=orderItem.num;
                    saleDetailBean.price=orderItem.goods.getSourprice();
                    saleDetailBean.curflag=orderItem.goods.curflag;
                    saleDetailBean.specpriceflag=orderItem.specpriceflag;
                    saleDetailBean.editnumflag=orderItem.goods.editnumflag;
                    saleDetailBean.promflag=orderItem.promflag;
                    saleDetailBean.printflag=orderItem.goods.printflag;
                    saleDetailBean.hurryflag=orderItem.hurryflag;
                    saleDetailBean.calldishflag=orderItem.calldishflag;
                    saleDetailBean.hangdishflag=orderItem.hangdishflag;
                    saleDetailBean.hangprnflag= orderItem.hangprnflag;
                    saleDetailBean.priceorg=orderItem.goods.getSourprice();
                    saleDetailBean.suitflag=orderItem.goods.getSuitflag();
                    saleDetailBean.suitid=orderItem.goods.getId();
                    saleDetailBean.operid=Integer.valueOf(ByCloundApplication.getInstance().getOperid());
                    saleDetailBean.typeid=orderItem.goods.getTypeid();
                    saleDetailBean.salePracticeBeanList=orderItem.salePracList;
                    //处理赠送
                    if(orderItem.presentflag==1){
                        saleDetailBean.presentoperid=Integer.valueOf(ByCloundApplication.getInstance().getOperid());
                        saleDetailBean.presentflag=1;
                        saleDetailBean.presentamt=orderItem.presentAmount;
                        if(i==0){
                            saleDetailBean.rramt=0-orderItem.handleAmount;
                            saleDetailBean.otheramt=orderItem.handleAmount;
                        }else{
                            saleDetailBean.rramt=0;
                        }
                        saleDetailBean.amt=orderItem.presentAmount;
                        saleDetailBean.addamt=0;
                        saleDetailBean.dscamt=0;
                        saleDetailBean.discount=100;
                    }else{
                        //正常播单
                        saleDetailBean.discount=orderItem.getDiscountNum();
                        saleDetailBean.amt=GetNorNum.getNormalAmount(orderItem.num*orderItem.goods.sourprice,2);
                        saleDetailBean.addamt=orderItem.getAddAmount();
                        saleDetailBean.dscamt=orderItem.getDisAmount();
                        if(i==0){
                            saleDetailBean.rramt=orderItem.totalprice-orderItem.handleAmount;
                            saleDetailBean.otheramt=orderItem.handleAmount;
                        }else{
                            saleDetailBean.rramt=orderItem.totalprice;
                        }
                    }
                    saleDetailBean.saleDetailFalg=0;
                    saleDetailBean.machno=ByCloundApplication.getInstance().getMachNo();
                    saleDetailBeans.add(saleDetailBean);
                    ArrayList<PackageDishDetailBean> suitDetailList=orderItem.getSuitDetailList();
                    if(suitDetailList!=null&&suitDetailList.size()>0){
                        for(int k=0;k<suitDetailList.size();++k){
                            PackageDishDetailBean suitItem=suitDetailList.get(k);
                            GoodsBean dishInfo=goodsdb.getDishInfo(""+suitItem.getProductid(),parentstoreid);
                            if(dishInfo!=null) {
                                SaleDetailBean saleDetailBean2 = new SaleDetailBean();
                                saleDetailBean2.masterid = Integer.valueOf(saleMasterBeanFromMain.getId());
                                saleDetailBean2.productid = suitItem.getProductid();
                                saleDetailBean2.specid = suitItem.getSpecid();
                                saleDetailBean2.qty = suitItem.getQty();
                                saleDetailBean2.name = suitItem.getName();
                                saleDetailBean2.rramt = 0;
                                saleDetailBean2.suitid = orderItem.goods.getId();
                                saleDetailBean2.suitgroupid = suitItem.getSuitid();
                                saleDetailBean2.suitDetailFlag = 1;
                                saleDetailBean2.sid = Integer.valueOf(storeid);
                                saleDetailBean2.spid = Integer.valueOf(parentstoreid);
                                saleDetailBean2.unit = dishInfo.getUnitname();
                                saleDetailBean2.name = "[套]" + dishInfo.getName();
                                saleDetailBean2.typeid = dishInfo.getTypeid();
                                saleDetailBean2.operid = Integer.valueOf(ByCloundApplication.getInstance().getOperid());
                                saleDetailBean2.amt = 0;
                                saleDetailBean2.addamt = 0;
                                saleDetailBean2.curflag = dishInfo.curflag;
                                saleDetailBean2.editnumflag = dishInfo.editnumflag;
                                saleDetailBean2.printflag = dishInfo.printflag;
                                saleDetailBean2.dscamt = 0;
                                saleDetailBean2.discount = 100;
                                saleDetailBean2.memberid = 0;
                                saleDetailBean2.machno = ByCloundApplication.getInstance().getMachNo();
                                saleDetailBean2.saleDetailFalg = 0;

                                // On this path each component line gets its own id from
                                // getLocNetDetId and only the practices whose detailid equals that
                                // id. If the parent's practice list is null or nothing matches,
                                // the component gets no practice list assigned.
                                saleDetailBean2.id = suitItem.getLocNetDetId();
                                ArrayList<SalePracticeBean> salePracList = orderItem.salePracList;
                                if (salePracList != null) {//当存在做法时，通过明细id匹配做法
                                    int detailid = suitItem.getLocNetDetId();
                                    ArrayList<SalePracticeBean> memoList = new ArrayList<>();
                                    // For example, component detail id 12 and parent practices
                                    // with detailids 12, 15 and 12 give the component the two
                                    // entries with 12, while the parent line still carries all
                                    // three.
                                    for (int j = 0; j < salePracList.size(); j++) {
                                        SalePracticeBean sb = salePracList.get(j);
                                        if (detailid == sb.getDetailid()) {
                                            memoList.add(sb);
                                        }
                                    }
                                    if (memoList.size() > 0) {
                                        saleDetailBean2.salePracticeBeanList = memoList;
                                    }
                                }

                                saleDetailBeans.add(saleDetailBean2);
                            }
                        }
                    }
                }
            }
            //发送socket信息
            SaleMasterInfo info = new SaleMasterInfo(saleMasterBean);
            List<SaleDetailList> saleDetailLists = new ArrayList<>();
            for (SaleDetailBean saleDetailBean : saleDetailBeans) {
                SaleDetailList listBean = new SaleDetailList(saleDetailBean);
                saleDetailLists.add(listBean);
            }
            TagDataBean tagDataBean = new TagDataBean(saleMasterBean.billno,
                    saleMasterBean.createtime,
                    saleMasterBean.paytime,
                    saleMasterBean.personnum,
                    tableInfoBean.getName(),
                    saleMasterBean.payid,
                    saleMasterBean.togouser,
                    saleMasterBean.amt,
                    saleMasterBean.dscamt,
                    saleMasterBean.presentamt,
                    saleMasterBean.decamt,
                    saleMasterBean.rramt,
                    info, saleDetailLists,null, false,saleMasterBean.otheramt);
            // Every kitchen pass is sent under COOK_PRINT with KITCHEN_WHAT, even when the filter
            // left no detail lines. The command and what code don't vary by type, so the type
            // travels only in the master's prodchgflag.
            TagRootBean tagRootBean = new TagRootBean(tagDataBean, COOK_PRINT);
            int masterid = saleMasterBean.getId();
            SocketUtil socketUtil = new SocketUtil();
            socketUtil.send(JSON.toJSONString(tagRootBean, new PascalNameFilter()),
                    KITCHEN_WHAT, hangdishflag, billOrders, handler, tableInfoBean);
            // setPrintFlag runs right after send returns, whether or not any line was included,
            // and acts only for types 4 and 5. If send throws IOException or InterruptedException,
            // the flag update is skipped.
            setPrintFlag(context, type, masterid);
        }
    }

    /**
     * 结算小票
     */
    public static void printTicket(Context context, ArrayList<BillOrder> billOrders, TableInfoBean tableInfoBean, int hangdishflag, Handler handler,
                             String storeid,String parentstoreid,String billno,double total,SaleMasterBean saleMasterBeanFromMain, ArrayList<PaymentBean> paymentBeans, int openFlag, boolean IsPrePrint) throws IOException, InterruptedException {
        // Sends a settlement receipt listing every order item plus any payments. Unlike the label
        // and kitchen paths, no item is filtered out. The master's otheramt comes from
        // saleMasterBeanFromMain instead of the first item's handleAmount, and the job always goes
        // out with hangdishflag 0. When billOrders is null or empty, nothing is sent and the
        // counter doesn't move.
        GoodsDB goodsdb=new GoodsDB(context);
        if(billOrders!=null&&billOrders.size()>0){
            SaleMasterBean saleMasterBean=new SaleMasterBean();
            saleMasterBean.id = saleMasterBeanFromMain.getId();
            saleMasterBean.sid = Integer.valueOf(storeid);
            saleMasterBean.spid = Integer.valueOf(parentstoreid);
            if(StringUtils.isBlank(saleMasterBean.createtime)){
                saleMasterBean.createtime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
            }
            if(StringUtils.isBlank(saleMasterBean.paytime)){
                saleMasterBean.paytime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
            }
            saleMasterBean.billno = billno;
            saleMasterBean.cashier = ByCloundApplication.getInstance().getCashier();
            saleMasterBean.payid = Integer.valueOf(ByCloundApplication.getInstance().getCashier());
            saleMasterBean.operid = Integer.valueOf(ByCloundApplication.getInstance().getOperid());
            saleMasterBean.amt = getAmountUtils.getAmount(billOrders);
            saleMasterBean.dscamt = getAmountUtils.getDscAmt(billOrders);
            saleMasterBean.decamt = saleMasterBeanFromMain.getDecamt();
            saleMasterBean.rramt = total;
            saleMasterBean.presentamt = getAmountUtils.getPresentAmt(billOrders);
            saleMasterBean.upflag = 0;
            saleMasterBean.paymachid = Integer.parseInt(ByCloundApplication.getInstance().getMachNo());
            saleMasterBean.saletype = 1;
            saleMasterBean.tableno = tableInfoBean.getCode();
            saleMasterBean.tableid = tableInfoBean.getId();
            saleMasterBean.addamt = getAmountUtils.getAddAmt(billOrders);
            saleMasterBean.hangdishflag = hangdishflag;
            saleMasterBean.prodchgflag = saleMasterBeanFromMain.prodchgflag;
            saleMasterBean.otheramt = saleMasterBeanFromMain.otheramt;
            // Settlement receipts draw from the same rolling counter while the mode is on, so a
            // receipt uses up a number just like a label or a kitchen pass.
            String flowmarkStr=SharedPreferencesUtil.getString("TABLE_NO_CURRENT_NUM","0");
            int endNum= Integer.parseInt(SharedPreferencesUtil.getString("TABLE_NO_END_NUM","100"));
            int startNum= Integer.parseInt(SharedPreferencesUtil.getString("TABLE_NO_START_NUM","1"));
            int flowMarkInt=Integer.parseInt(flowmarkStr);
            if("1".equals(SharedPreferencesUtil.getString("mode_choice","1")) && "1".equals(SharedPreferencesUtil.getString("FLOW_MARK","0"))){
                int tableno;
                if(flowMarkInt > endNum || flowMarkInt < startNum) {
                    tableno = startNum;
                    SharedPreferencesUtil.putString("TABLE_NO_CURRENT_NUM", "" + (++startNum));
                }else {
                    tableno = flowMarkInt;
                    SharedPreferencesUtil.putString("TABLE_NO_CURRENT_NUM", "" + (++flowMarkInt));
                }
                saleMasterBean.tableno = "" + tableno;
            }else {
                saleMasterBean.tableno = tableInfoBean.getCode();
            }
            ArrayList<SaleDetailBean> saleDetailBeans = new ArrayList<>();
            for(int i=0;i<billOrders.size();++i){
                BillOrder orderItem=billOrders.get(i);
                // Each item can overwrite prodchgflag, so the last flagged item decides, and items
                // without these flags keep the current value. With items in the order hurried,
                // hung-and-unprinted, plain, the result is 4; with no flagged item the caller's
                // prodchgflag stays. Unlike printCookData, orderingflag is not checked here.
                if(orderItem.hurryflag==1) {
                    saleMasterBean.prodchgflag = ConstantKey.HURRYPRINT;
                } else if(orderItem.hangdishflag == 1 && orderItem.hangprnflag == 0) {
                    saleMasterBean.prodchgflag = 4;
                } else if(orderItem.calldishflag == 1 && orderItem.callprnflag == 0) {
                    saleMasterBean.prodchgflag = 5;
                }
                // The line is built like the label line but without any skip check, so saved items
                // with no flags are listed too.
                SaleDetailBean saleDetailBean=new SaleDetailBean();
                saleDetailBean.id = orderItem.goods.locNetItemId;
                saleDetailBean.sid = Integer.valueOf(storeid);
                saleDetailBean.spid = Integer.valueOf(parentstoreid);
                if(StringUtils.isBlank(saleMasterBean.createtime)){
                    saleMasterBean.createtime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
                }
                if(StringUtils.isBlank(saleMasterBean.paytime)){
                    saleMasterBean.paytime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
                }
                saleDetailBean.productid=orderItem.goods.getId();
                saleDetailBean.unit=orderItem.goods.getUnitname();
                saleDetailBean.name=orderItem.goods.getName();
                saleDetailBean.masterid = saleMasterBeanFromMain.getId();
                saleDetailBean.specid=orderItem.goods.getSpecid();
                saleDetailBean.qty=orderItem.num;
                saleDetailBean.price=orderItem.goods.getSourprice();
                saleDetailBean.curflag=orderItem.goods.curflag;
                saleDetailBean.specpriceflag=orderItem.specpriceflag;
                saleDetailBean.editnumflag=orderItem.goods.editnumflag;
                saleDetailBean.promflag=orderItem.promflag;
                saleDetailBean.printflag=orderItem.goods.printflag;
                saleDetailBean.hurryflag=orderItem.hurryflag;
                saleDetailBean.calldishflag=orderItem.calldishflag;
                saleDetailBean.hangdishflag=orderItem.hangdishflag;
                saleDetailBean.hangprnflag= orderItem.hangprnflag;
                saleDetailBean.priceorg=orderItem.goods.getSourprice();
                saleDetailBean.suitflag=orderItem.goods.getSuitflag();
                saleDetailBean.suitid=orderItem.goods.getId();
                saleDetailBean.operid=Integer.valueOf(ByCloundApplication.getInstance().getOperid());
                saleDetailBean.typeid=orderItem.goods.getTypeid();
                saleDetailBean.salePracticeBeanList=orderItem.salePracList;
                //处理赠送
                if(orderItem.presentflag==1){
                    saleDetailBean.presentoperid=Integer.valueOf(ByCloundApplication.getInstance().getOperid());
                    saleDetailBean.presentflag=1;
                    saleDetailBean.presentamt=orderItem.presentAmount;
                    if(i==0){
                        saleDetailBean.rramt=0-orderItem.handleAmount;
                        saleDetailBean.otheramt=orderItem.handleAmount;
                    }else{
                        saleDetailBean.rramt=0;
                    }
                    saleDetailBean.amt=orderItem.presentAmount;
                    saleDetailBean.addamt=0;
                    saleDetailBean.dscamt=0;
                    saleDetailBean.discount=100;
                }else{
                    //正常播单
                    saleDetailBean.discount=orderItem.getDiscountNum();
                    saleDetailBean.amt=GetNorNum.getNormalAmount(orderItem.num*orderItem.goods.sourprice,2);
                    saleDetailBean.addamt=orderItem.getAddAmount();
                    saleDetailBean.dscamt=orderItem.getDisAmount();
                    if(i==0){
                        saleDetailBean.rramt=orderItem.totalprice-orderItem.handleAmount;
                        saleDetailBean.otheramt=orderItem.handleAmount;
                    }else{
                        saleDetailBean.rramt=orderItem.totalprice;
                    }
                }
                saleDetailBean.saleDetailFalg=0;
                saleDetailBean.machno=ByCloundApplication.getInstance().getMachNo();
                saleDetailBeans.add(saleDetailBean);
                ArrayList<PackageDishDetailBean> suitDetailList=orderItem.getSuitDetailList();
                //套餐
                if(suitDetailList!=null&&suitDetailList.size()>0){
                    for(int k=0;k<suitDetailList.size();++k){
                        PackageDishDetailBean suitItem=suitDetailList.get(k);
                        GoodsBean dishInfo=goodsdb.getDishInfo(""+suitItem.getProductid(),parentstoreid);
                        if(dishInfo!=null) {
                            SaleDetailBean saleDetailBean2 = new SaleDetailBean();
                            saleDetailBean2.masterid = Integer.valueOf(saleMasterBeanFromMain.getId());
                            saleDetailBean2.productid = suitItem.getProductid();
                            saleDetailBean2.specid = suitItem.getSpecid();
                            saleDetailBean2.qty = suitItem.getQty();
                            saleDetailBean2.name = suitItem.getName();
                            saleDetailBean2.rramt = 0;
                            saleDetailBean2.suitid = orderItem.goods.getId();
                            saleDetailBean2.suitgroupid = suitItem.getSuitid();
                            saleDetailBean2.suitDetailFlag = 1;
                            saleDetailBean2.sid = Integer.valueOf(storeid);
                            saleDetailBean2.spid = Integer.valueOf(parentstoreid);
                            saleDetailBean2.unit = dishInfo.getUnitname();
                            saleDetailBean2.name = "[套]" + dishInfo.getName();
                            saleDetailBean2.typeid = dishInfo.getTypeid();
                            saleDetailBean2.operid = Integer.valueOf(ByCloundApplication.getInstance().getOperid());
                            saleDetailBean2.amt=0;
                            saleDetailBean2.addamt=0;
                            saleDetailBean2.curflag=dishInfo.curflag;
                            saleDetailBean2.editnumflag=dishInfo.editnumflag;
                            saleDetailBean2.printflag=dishInfo.printflag;
                            saleDetailBean2.dscamt=0;
                            saleDetailBean2.discount=100;
                            saleDetailBean2.memberid=0;
                            saleDetailBean2.machno = ByCloundApplication.getInstance().getMachNo();
                            saleDetailBean2.saleDetailFalg = 0;
                            saleDetailBeans.add(saleDetailBean2);
                        }
                    }
                }
            }
            //发送socket信息
            SaleMasterInfo info = new SaleMasterInfo(saleMasterBean);
            List<SaleDetailList> saleDetailLists = new ArrayList<>();
            for (SaleDetailBean saleDetailBean : saleDetailBeans) {
                SaleDetailList listBean = new SaleDetailList(saleDetailBean);
                saleDetailLists.add(listBean);
            }
            // Payments are optional and may be null. For a payment tied to a member (memberid not
            // 0), the card number is looked up in MemberInfoDB and written onto the caller's
            // PaymentBean object before wrapping. openFlag is handed to each SalePayWayList.
            List<SalePayWayList> salePaywayList = new ArrayList<>();
            if (paymentBeans != null) {
                for (PaymentBean paymentBean : paymentBeans) {
                    if (paymentBean.getMemberid() != 0) {
                        paymentBean.cardno = new MemberInfoDB(context).getMemberInfo("" + paymentBean.getMemberid()).getCardno();
                    }
                    SalePayWayList listBean = new SalePayWayList(paymentBean,openFlag);
                    salePaywayList.add(listBean);
                }
            }
            // The receipt payload includes the payment list and IsPrePrint, which the label and
            // kitchen payloads leave as null and false.
            TagDataBean tagDataBean = new TagDataBean(saleMasterBean.billno,
                    saleMasterBean.createtime,
                    saleMasterBean.paytime,
                    saleMasterBean.personnum,
                    tableInfoBean.getName(),
                    saleMasterBean.payid,
                    saleMasterBean.togouser,
                    saleMasterBean.amt,
                    saleMasterBean.dscamt,
                    saleMasterBean.presentamt,
                    saleMasterBean.decamt,
                    saleMasterBean.rramt,
                    info, saleDetailLists,salePaywayList, IsPrePrint,saleMasterBean.otheramt);
            // The receipt is sent under PRINT_TICKET with TICKET_WAHT and a hangdishflag of 0
            // whatever the argument was. No print flags are updated afterwards.
            TagRootBean tagRootBean = new TagRootBean(tagDataBean, PRINT_TICKET);
            SocketUtil socketUtil = new SocketUtil();
            socketUtil.send(JSON.toJSONString(tagRootBean, new PascalNameFilter()),
                    TICKET_WAHT, 0, billOrders, handler, tableInfoBean);

        }
    }

    /**
     * Marks detail rows of one master as printed in t_sale_detail through
     * SaleDetailDB.updateIntoSQLServer. Type 4 sets hangprnflag to 1 on hung rows still at 0, type
     * 5 sets callprnflag to 1 on called rows still at 0, and any other type does nothing. Both
     * ResultInterface callbacks are empty, so the outcome is not reported back. An exception
     * raised while creating the DB helper or starting the update is caught and logged.
     */
    public static void setPrintFlag(Context context, int type, int masterid) {
        try {
            SaleDetailDB detailDB = new SaleDetailDB(context);
            if (type == 4) {
                // Only rows still at hangprnflag 0 for this masterid are touched, so repeating the
                // call for the same master changes nothing further.
                detailDB.updateIntoSQLServer("update t_sale_detail set hangprnflag = 1 where hangdishflag=1 and hangprnflag=0 and masterid= " + masterid,
                        new ResultInterface() {
                            @Override
                            public void success(Object... args) {

                            }

                            @Override
                            public void fail(String errorMsg) {

                            }
                        });
            }
            if (type == 5) {
                // The same pattern applies to called dishes, matching rows still at callprnflag 0
                // for this masterid.
                detailDB.updateIntoSQLServer("update t_sale_detail set callprnflag = 1 where calldishflag=1 and callprnflag=0 and masterid= " + masterid,
                        new ResultInterface() {
                            @Override
                            public void success(Object... args) {

                            }

                            @Override
                            public void fail(String errorMsg) {

                            }
                        });
            }
        } catch (Exception e) {
            // Both the stack trace and the message are logged; the caller gets no signal that the
            // update failed.
            e.printStackTrace();
            DLLog.i("打印错误日志",e.getMessage());
        }
    }
}
