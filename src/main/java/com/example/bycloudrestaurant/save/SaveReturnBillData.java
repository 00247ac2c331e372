/*
 * Turns a finished sale into refund records. A whole-bill return copies the sale's master, detail,
 * memo and payment rows with their amounts negated, saves them under a new ticket number, and
 * starts wallet or stored-value refunds for matching payments. A dish return saves only the
 * selected details plus one cash payment row. Both paths reuse the beans passed in and change them
 * in place, so the caller's objects hold the return values afterwards. Refunds run in the
 * background and report only through messages, while inter.success() is called as soon as saving
 * ends.
 */
package com.example.bycloudrestaurant.save;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.bean.MemberInfoBean;
import com.example.bycloudrestaurant.bean.PaymentBean;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.SalePracticeBean;
import com.example.bycloudrestaurant.db.MemberInfoDB;
import com.example.bycloudrestaurant.db.PayDB;
import com.example.bycloudrestaurant.db.PayWayDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.db.SalePracticeDB;
import com.example.bycloudrestaurant.enu.PayMethodName;
import com.example.bycloudrestaurant.enu.PayTypeEnum;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.net.requestTask.BackRechargeTask;
import com.example.bycloudrestaurant.net.requestTask.RechargeTask;
import com.example.bycloudrestaurant.sqb.HttpProxy;
import com.example.bycloudrestaurant.sqb.LePos;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.GetNorNum;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.MathUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

import java.util.ArrayList;

public class SaveReturnBillData {
	/**
	 * Used for every Toast and string lookup, including those posted back from background refunds.
	 */
	Context context;
	public SaveReturnBillData(Context context){
		this.context = context;
	}
	
	/****
	 *退单公共的方法
	 ***/
	public void saveReturnBill(int flag,SaleMasterBean salemasterBean, ArrayList<SaleDetailBean> detailList,
			ArrayList<PaymentBean> payList,ArrayList<SalePracticeBean> memoList,SaleDB saledb,SaleDetailDB saledetaildb,PayDB paydb,SalePracticeDB salepracticedb,MemberInfoDB memberinfodb,PayWayDB paywaydb,ResultInterface inter) {
		// With a null master nothing is saved and inter.success() is not called; only an error
		// message is shown.
		if(salemasterBean!=null){
			String lastBillNo = salemasterBean.getBillno();
			SaleMasterBean masterBean = new SaleMasterBean();
			// From here masterBean is the caller's bean, so every field set below also changes
			// salemasterBean; that is why lastBillNo is read first.
			masterBean = salemasterBean;
			// Each call advances the application's ticket sequence, so the return gets a new bill
			// number and the old one moves to refundbillno.
			masterBean.billno = ByCloundApplication.getInstance().genNextTicket().showTicket;
			masterBean.amt = -salemasterBean.getAmt();
			masterBean.rramt = -salemasterBean.getRramt();
			masterBean.dscamt = -salemasterBean.getDscamt();
			masterBean.serviceamt = -salemasterBean.getServiceamt();
			masterBean.otheramt = -salemasterBean.getOtheramt();
			masterBean.refundbillno = lastBillNo;
			masterBean.createtime = "";
			masterBean.saletype = 2;
			masterBean.upflag = 0;
			masterBean.refflag = 1;
			if(memoList!=null&&memoList.size()>0){
				
			}else{
				// The id used here is still the original row's id, because it is cleared only
				// further down; the original bill is flagged only when there is no memo list.
				saledb.updateRefBillNO("1",""+salemasterBean.getId());
			}
			masterBean.id = 0;
			// flag 1 keeps the bill's togoflag; any other value sets it to 1.
			if(flag==1){
				
			}else{
				masterBean.togoflag = 1;
			}
			
			// The returned id string is parsed with Integer.valueOf for every detail, memo and
			// payment row, so it must be numeric.
			String salemasterId = saledb.savePayment(masterBean);
			// Memos not yet given to a return detail: a re-pointed memo's new detail id may equal
			// a later original detail id, so each memo is matched only once.
			ArrayList<SalePracticeBean> restMemoList = new ArrayList<SalePracticeBean>();
			if(memoList!=null){
				restMemoList.addAll(memoList);
			}
			if(detailList.size()>0){
				for(int t=0;t<detailList.size();t++){
					SaleDetailBean detailBean =  detailList.get(t);
					// Read before getReturnDetailList clears the id, since memos are matched on
					// the original detail id.
					int srcDetailId = detailBean.getId();
					// The same bean is negated in place, and its id is set to 0, before it is
					// saved.
					detailBean = getReturnDetailList(salemasterId,detailBean);
				String	detailId = saledetaildb.savePaymentDetail(detailBean);
				// With a memo list, the memos of the original detail are pointed at the current
				// detail and saved.
				if(memoList!=null&&memoList.size()>0){
					ArrayList<SalePracticeBean> detMemoList = new ArrayList<SalePracticeBean>();
					for(SalePracticeBean praSp:restMemoList){
						if(praSp.detailid==srcDetailId){
							detMemoList.add(praSp);
						}
					}
					// Matched memos are dropped from the rest list before being re-pointed at
					// detailId.
					restMemoList.removeAll(detMemoList);
					for(SalePracticeBean praSp:detMemoList){
						praSp.masterid = Integer.valueOf(salemasterId);
						praSp.detailid = Integer.valueOf(detailId);
					}
					if(detMemoList.size()>0){
						salepracticedb.saveSalePractice(detMemoList);
					}
					}else{
						// Without a memo list, the stored memos of the original detail are copied
						// with id 0 under the new master and detail.
						ArrayList<SalePracticeBean> pracList = salepracticedb.getSalePractice(""+srcDetailId);
						if(pracList.size()>0){
							for(SalePracticeBean sp:pracList){
								sp.id = 0;
								sp.masterid = Integer.valueOf(salemasterId);
								sp.detailid = Integer.valueOf(detailId);
							}
							salepracticedb.saveSalePractice(pracList);
						}
					}
				}
			}
			if(payList.size() > 0){
				for(int w = 0; w < payList.size(); w++){
					PaymentBean payItem = payList.get(w);
					String payName = payItem.getPayname();
					PaymentBean paymentBean = new PaymentBean();
					// payItem and paymentBean are the same object, so each assignment below
					// changes what later reads of payItem return.
					paymentBean = payItem;
					paymentBean.masterid = Integer.valueOf(salemasterId);
					paymentBean.id = 0;
					paymentBean.payamt = -payItem.getRramt();
					paymentBean.payamt = 0.00;
					// Order matters: changeamt takes rramt before it is negated. With an original
					// rramt of 20.00, changeamt becomes 20.00, rramt becomes -20.00, and payamt
					// ends at 0.00.
					paymentBean.changeamt = payItem.getRramt();
					paymentBean.rramt = -payItem.getRramt();
					
					String wx_client_sn = payItem.getWx_clinet_sn();
					String wx_trade = "";
					
				// For the two wallet methods, the stored wx serial and trade number are used when
				// the serial is set; otherwise the old bill number and the voucher are used, and
				// an empty string replaces any that is blank.
				if(payName.equals(PayMethodName.AliPay.getVal())||payName.equals(PayMethodName.WeChatPay.getVal())){
					//支付宝退款需要号
					String client_sn = "";
					if(StringUtils.isNotBlank(wx_client_sn)){
						 client_sn = wx_client_sn;
						 wx_trade = payItem.getWx_trade();
					}else{
						if(StringUtils.isNotBlank(lastBillNo)){
							client_sn = lastBillNo;
						}else{
							client_sn =  "";
						}
						
						if(StringUtils.isNotBlank(payItem.getVoucher())){
							wx_trade = payItem.getVoucher();
						}else{
							wx_trade =    "";
						}
					}
					
					//退款
					if("0".equals(SharedPreferencesUtil.getString("PAYINTERFLAG", ""))){
					// rramt is already negated on the shared bean, so negating it again sends the
					// positive original amount, e.g. 20.00.
					netWorkReply(0,wx_trade,client_sn,-payItem.getRramt());
					}else{
						netWorkReply(1,wx_trade,client_sn,0.00);
					}
				}else if(payName.equals(PayMethodName.ValueCard.getVal())){
					//储值卡退款
					int memberid = salemasterBean.getMemberid();
					// This reads the already negated value, e.g. -20.00, so -rramt below is the
					// positive amount.
					double rramt = payItem.getRramt();
					//付款方式Id
					int payId = paywaydb.getPayWayID(""+PayTypeEnum.ValueCard.getVal());
					// A sale without a member gets no card refund, but its payment row is still
					// saved.
					if(memberid>0){
						//判断是否已经绑定
						MemberInfoBean memberInfo = memberinfodb.getMemberInfo(""+memberid);
						String memberCardNo = memberInfo.getCardno();
						// A blank card number only shows a message: no card refund is made, but
						// the payment row is still saved.
						if(StringUtils.isNotBlank(memberCardNo)){
							// The card refund is tagged with the new return ticket number, not the
							// original bill number.
							retMemberAmount(""+memberid,memberCardNo,""+payId,MathUtils.getFormat2(-rramt),MathUtils.getFormat2(-rramt),masterBean.billno);
						}else{
							Toast.makeText(context, context.getString(R.string.meRetErrorTips), Toast.LENGTH_LONG).show();
						}
				}
				}
					// Runs for every payment, whatever the method, and whether or not a refund was
					// started.
					paydb.savePayDetail(paymentBean);
				}
			}
		// Runs before any refund started above has finished.
		inter.success();
		}else{
			Toast.makeText(context, context.getString(R.string.order_return_bill_error_tips), Toast.LENGTH_LONG).show();
		}
	}
	
	/***
	 * 储值卡退款
	 * **/
	public void retMemberAmount(String memberId, String memberCardNo ,
			String memberPayId , String Amt , String addAmt,String billno){
		
		// The same formatted amount is passed as Amt and addAmt by saveReturnBill. Success and
		// errors only show a message, and nothing reaches the bill-saving caller.
		BackRechargeTask rechargeTask = new BackRechargeTask(memberId, memberCardNo, memberPayId, Amt , addAmt ,billno, 
				new RechargeTask.RechargeInter() {
					
					@Override
					public void onPreExecute() {
						
					}
					
					@Override
					public void onPostExecute() {
						Toast.makeText(context, context.getString(R.string.reSuccessTips), Toast.LENGTH_LONG).show();
					}
					
					@Override
					public void onError(String errorMessage) {
						
						Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
						
					}
				});
		
				rechargeTask.execute();
		
	}
	
	
	/****
	 * 菜品退款
	 * ****/
	public void saveReturnDish(String storeid,String parentstoreid,SaleMasterBean materBean, ArrayList<SaleDetailBean> detailList,
			ArrayList<SalePracticeBean> memoList,SaleDB saledb,SaleDetailDB saledetaildb,PayDB paydb,PayWayDB paywaydb,SalePracticeDB salePracdb,ResultInterface inter){
		
		// Set when at least one detail is selected; an empty list or no selection each show their
		// own message and save nothing.
		boolean isTure = false;
		//判断是否有选中的去处单
		if(detailList.size()>0){
		//判断是否有菜品
		    //查询是否有选中的要退的菜
			for(SaleDetailBean sp:detailList){
				if(sp.isSelect()){
					isTure = true;
				}
			}
			if(isTure){
			double totalAmt = getTotalAmount(detailList);
			// The original bill is flagged before the new rows are saved, so a later failure
			// leaves it flagged.
			saledb.updateRefBillNO("1",""+materBean.getId());
			//生成主表
			SaleMasterBean masterBean = new SaleMasterBean();
			masterBean.refundbillno = materBean.getBillno();
			masterBean.sid = Integer.valueOf(storeid);
			masterBean.spid = Integer.valueOf(parentstoreid);
			masterBean.billno = ByCloundApplication.getInstance().genNextTicket().showTicket;
			// The cashier value is parsed as an integer for payid and also stored as text in
			// cashier.
			masterBean.payid = Integer.valueOf(ByCloundApplication.getInstance().getCashier());
			masterBean.cashier = ByCloundApplication.getInstance().getCashier();
			masterBean.tableno = materBean.getTableno();
			masterBean.tableid = materBean.getTableid();
			masterBean.amt = 0.00;//总金额
			masterBean.dscamt = 0.00;//折扣
			masterBean.rramt = -GetNorNum.getNormalAmount(totalAmt,2);//实际需要支付的金额
			masterBean.saletype = 2;//状态#1正常，2退货
			masterBean.operid = Integer.valueOf(ByCloundApplication.getInstance().getOperid());
			masterBean.upflag = 0;//上传标志 0未上传，1已上传
			masterBean.refflag = 1;//反结账标志，1，0
			String salemasterid = saledb.savePayment(masterBean);
			
			// Read once, before any detail id is cleared or memo re-pointed, so each memo is
			// matched only to its own original detail.
			ArrayList<SalePracticeBean> detMemoList = memoList!=null ? getDetMemoList(memoList,detailList) : new ArrayList<SalePracticeBean>();
			//生成明显表
			   for(int j=0;j<detailList.size();j++){
					SaleDetailBean item =  detailList.get(j);
					// Unselected rows are not saved, but they keep their original ids and amounts.
					if(item.isSelect()){
					item.masterid = Integer.valueOf(salemasterid);
					item.amt = -item.getAmt();
					item.addamt = -item.getAddamt();
					item.dscamt = -item.getDscamt();
					item.rramt = -item.getRramt();
					item.qty = -item.getQty();
					// Read while item.id still holds the original id; the id is cleared two lines
					// below.
					ArrayList<SalePracticeBean> pracList = salePracdb.getSalePractice(""+item.id);
					int srcDetId = item.id;
					item.id = 0;
					String detId = saledetaildb.savePaymentDetail(item);
					if(memoList!=null&&memoList.size()>0){
					    ArrayList<SalePracticeBean> saveMemoList = new ArrayList<SalePracticeBean>();
						for(int i=0;i<detMemoList.size();i++){
							SalePracticeBean praSp = detMemoList.get(i);
							if(praSp.detailid==srcDetId){
								saveMemoList.add(praSp);
							}
						}
						detMemoList.removeAll(saveMemoList);
						for(SalePracticeBean praSp:saveMemoList){
							// Memo ids are cleared here so that they save as new rows under the
							// return detail.
							praSp.id = 0;
							praSp.masterid = Integer.valueOf(salemasterid);
							praSp.detailid = Integer.valueOf(detId);
						}
						if(saveMemoList.size()>0){
							salePracdb.saveSalePractice(saveMemoList);
						}
			
					}else{
						if(pracList.size()>0){
					    for(SalePracticeBean sp:pracList){
						sp.id = 0;
						sp.masterid = Integer.valueOf(salemasterid);
						sp.detailid = Integer.valueOf(detId);
					    }
					salePracdb.saveSalePractice(pracList);
					pracList.clear();
						}
					}
					
				}
			}
			
			   //生成支付主表
			    PaymentBean payBean = new PaymentBean();
			    payBean.masterid = Integer.valueOf(salemasterid);
				payBean.payid = paywaydb.getPayWayID("1");//1:现金
				payBean.paytype = 1;
				payBean.payname = "现金";
				payBean.payamt = 0.00;
				payBean.rramt = -GetNorNum.getNormalAmount(totalAmt,2);
				payBean.changeamt = GetNorNum.getNormalAmount(totalAmt,2);
				payBean.cashier =  ByCloundApplication.getInstance().getCashier();
				payBean.sid = Integer.valueOf(storeid);
				paydb.savePayDetail(payBean);
					
					
					inter.success();
					}else{
						Toast.makeText(context, context.getString(R.string.dishSelectRetNullTips), Toast.LENGTH_LONG).show();
					}
				}else{
				Toast.makeText(context, context.getString(R.string.dishRetNullTips), Toast.LENGTH_LONG).show();
				}
	}
	/***确认退菜备注***/
	private ArrayList<SalePracticeBean> getDetMemoList(ArrayList<SalePracticeBean> memoList,ArrayList<SaleDetailBean> detList) {
		// Keeps each memo whose detailid equals the id of any detail in the list, selected or not,
		// in memo-list order; the break adds a memo at most once even if ids repeat.
		ArrayList<SalePracticeBean> praList = new ArrayList<SalePracticeBean>();
		for(int i=0;i<memoList.size();i++){
			SalePracticeBean memoBean =  memoList.get(i);
			for(int j=0;j<detList.size();j++){
			  SaleDetailBean detBean = detList.get(j);
			  if(memoBean.detailid==detBean.getId()){
				  praList.add(memoBean);
				  break;
			  }
		    }
		  }
		return praList;
		}

	/***
	 * 获取备注
	 * **/
	public ArrayList<SalePracticeBean> getPracList(SaleDetailBean saleDetailsbean,
			SalePracticeDB salePradb) {
		// Looks up memos by the detail's current id, so after a detail has been negated it returns
		// the memos for id 0.
		return salePradb.getSalePractice(""+saleDetailsbean.getId());
	}

	/***
	 * 退单明显
	 * **/
	public SaleDetailBean getReturnDetailList(String salemasterId,
			SaleDetailBean item) {
		// A null item gives a new empty bean; otherwise the item itself is negated and returned.
		SaleDetailBean detailBean = new SaleDetailBean();
		  if(item!=null){
			  detailBean = item;
			  detailBean.id = 0;
			  detailBean.masterid = Integer.valueOf(salemasterId);
			  detailBean.qty = -item.getQty();
			  detailBean.amt = -item.getAmt();
			  detailBean.addamt = -item.getAddamt();
			  detailBean.dscamt = -item.getDscamt();
			  detailBean.rramt = -item.getRramt();  
		  }
		return detailBean;
	}
	
    /****
     * 获取总金额
     * @param detailList
     * @return
     */
	public double getTotalAmount(ArrayList<SaleDetailBean> detailList) {
		// Sums rramt over selected rows only; an empty list or no selection gives 0.00.
		double total = 0.00;
		if(detailList.size() > 0){
			for(int w = 0; w < detailList.size(); w++){
				SaleDetailBean item = detailList.get(w);
				if(item.isSelect()){
					total += item.getRramt();
					}
				}
		}
		return total;
	}
	
	/**
	 * 退款
	 * **/
	 public void netWorkReply(final int flag,final String sn,final String clientSN,final double rramt) {

		// Runs on its own thread; the caller is not told whether the refund succeeded. A LeShua
		// refund that fails shows a message.
		new Thread(new Runnable() {
			@Override
			public void run() {
			if(flag==0){
				HttpProxy httpProxy = new HttpProxy("https://api.shouqianba.com");
				// The amount becomes an integer count of hundredths by rounding, e.g.
				// 20.00 gives 2000.
				int	amount = (int) Math.round(rramt *100);
				httpProxy.refund(sn,clientSN, amount+"", "800459",ByCloundApplication.getInstance().getCashier());
			}else{
				// Terminal serial and key come from SharedPreferences, blank if never stored.
				String terminalSn = SharedPreferencesUtil.getString("TERMINALSN", "");
				String terminalKey = SharedPreferencesUtil.getString("TERMINALKEY", "");
				
				LePos lepos = new LePos(terminalSn, terminalKey, "", "192.168.8.1");
				try {
					// Dashes are removed from the client serial on this path.
					lepos.payRefund(sn, clientSN.replace("-", ""));
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.i("报错: " + e.getMessage());
					DLLog.i("报错：", e.getMessage()); 
					LogUtils.i("乐刷退款异常：" + e);
					// Toast must run on the main thread, so the failure message is posted to the
					// main looper from this worker thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, context.getString(R.string.payRetErrorTips), Toast.LENGTH_LONG).show();
						}
					});
				}
				
			}
				
			}
		}).start();
	}
}
