/*
 * Reloads a saved sale's detail rows into BillOrder objects. The constructor builds the database
 * helpers. getSqlData reads the detail rows for one sale master and turns each package row or
 * plain dish row into a BillOrder. It looks up the catalog goods for service charge fields and
 * attaches practice rows from the practice table. Package rows also gather their sub-items, found
 * by a two-step query, into a PackageDishDetailBean list.
 */
package com.example.bycloudrestaurant.save;

import android.content.Context;

import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.PackageDishDetailBean;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.SalePracticeBean;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.OriginalProductDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.db.SalePracticeDB;
import com.example.bycloudrestaurant.db.TableTypeDB;
import com.example.bycloudrestaurant.db.WarnProductDb;

import java.util.ArrayList;
import java.util.List;

public class getBoiteDataFromSql {

	Context context;
    private final SaleDetailDB saledetaildb;
    private final GoodsDB goodsdb;
    private final SalePracticeDB salepracticedb;
    private final WarnProductDb warnproductdb;

    public getBoiteDataFromSql(Context context){
		this.context = context;
		saledetaildb = new SaleDetailDB(context);
		goodsdb = new GoodsDB(context);
		salepracticedb = new SalePracticeDB(context);
		warnproductdb = new WarnProductDb(context);
		new OriginalProductDB(context);
		new TableTypeDB(context);
	}
	/**
	 * Returns an empty list for a null master. Rows with a suitflag other than 1 and a nonzero
	 * suitgroupid get no BillOrder of their own; the package branch reads sub-items through its
	 * own queries.
	 */
	public ArrayList<BillOrder> getSqlData(String parentstoreid, SaleMasterBean saleMasterBean){
		ArrayList<BillOrder> data = new ArrayList<BillOrder>();
		if (saleMasterBean == null) {
			return data;
		}
        List<SaleDetailBean> hangbillGoodsList = saledetaildb.getAllPaymentDetailFromSqlServer(saleMasterBean.getId());
        for (int i = 0; i < hangbillGoodsList.size(); i++) {
			GoodsBean goods = new GoodsBean();
	    	BillOrder order = new BillOrder(goods);
			SaleDetailBean detItem = hangbillGoodsList.get(i);
			// May be null; only serveamt and servetype depend on it, and they are left unset when
			// it is.
			GoodsBean dataBaseGood = goodsdb.getDishInfo(""+detItem.productid, parentstoreid);
			order.id = detItem.getId();
			if (detItem.getSuitflag()==1) {   //套菜
				order.goods.id = detItem.getProductid();
				order.goods.locNetItemId = detItem.getId();
				order.goods.spid = detItem.getSpid();
				order.goods.unitname = detItem.getUnit();
				order.goods.printflag = detItem.getPrintflag();
				order.goods.name = detItem.getProductname();
				order.goods.suitflag = detItem.getSuitflag();;
				order.num = detItem.getQty();
				order.goods.price1 = detItem.getPrice();
				order.presentflag = detItem.getPresentflag();
				// A presented line (presentflag 1) leaves totalprice unset here; the plain-dish
				// branch records presentamt instead, but this branch does not.
				if (order.presentflag!=1) {
					order.totalprice = detItem.getRramt();
				}
				order.goods.specid = detItem.getSpecid();
				order.goods.curflag = detItem.getCurflag();
				order.goods.dscflag = detItem.getDscflag();
				order.goods.sourprice = detItem.getPriceorg();
				order.goods.typeid = detItem.getTypeid();
				if (dataBaseGood != null) {
					order.goods.serveamt = dataBaseGood.getServeamt();
					order.goods.servetype = dataBaseGood.getServetype();
				}
				order.discountNum = detItem.getDiscount();
				order.disAmount = detItem.getDscamt();
				order.addAmount = detItem.getAddamt();
				order.otherAmount = detItem.getOtheramt();
				order.sqlflag = detItem.getSqlflag();
				// subflag is derived: 1 when subqty is above 0 (subqty 2 gives 1), otherwise 0.
				order.subflag = detItem.getSubqty()>0?1:0;
				order.subqty = detItem.getSubqty();
				order.originalflag = detItem.getOriginalflag();
				order.promflag = detItem.promflag;
				order.specpriceflag = detItem.specpriceflag;
				order.promproductid = detItem.promproductid;
				order.prombatchno = detItem.prombatchno;
				order.promspecid = detItem.promspecid;
				order.promusedqty = detItem.promusedqty;
				order.hurryflag = detItem.hurryflag;
				order.calldishflag = detItem.calldishflag;
				order.callprnflag = detItem.callprnflag;
				order.hangdishflag = detItem.hangdishflag;
				order.hangprnflag = detItem.hangprnflag;
				order.createtime = detItem.createtime;
				order.retirereason = detItem.retirereason;
				//得到他的子item
				ArrayList<SaleDetailBean> allSuitPaymenyDetail = saledetaildb.getAllSuitPaymenyDetailFromSql(""+detItem.getId());
				//如果没有找到,换个方式去查询
				if (allSuitPaymenyDetail.size()==0) {
					// If no sub-items are found by this row's id, a second query passes the master
					// id, this row's id and its product id.
					int maxId = detItem.getId();
					allSuitPaymenyDetail = saledetaildb.getAllSuitPaymenyDetailFromSql(""+saleMasterBean.getId(), maxId, ""+detItem.getProductid());
				}
				ArrayList<PackageDishDetailBean> suiList = new ArrayList<PackageDishDetailBean>();
				for (int j = 0; j < allSuitPaymenyDetail.size(); j++) {
					SaleDetailBean suitItem = allSuitPaymenyDetail.get(j);
					// Reading stops at the first row that itself carries suitflag 1, so rows after
					// it are not added to this package even if the query returned them.
					if (suitItem.getSuitflag()==1) {
						break;//子项又带套菜标志时停止读取
					}
					PackageDishDetailBean suitbean = new PackageDishDetailBean();
					suitbean.productid = suitItem.getProductid();
					suitbean.specid = suitItem.getSpecid();
					suitbean.qty = suitItem.getQty();
					suitbean.suitid = suitItem.getSuitgroupid();
					// The sub-item name comes from the goods table, not from the detail row.
					suitbean.name = goodsdb.getSuitGoodsName(parentstoreid, ""+suitItem.getProductid());
					suitbean.priceadd = suitItem.getPrice();
					suitbean.addamt = suitItem.getAddamt();
					suitbean.rramt = suitItem.getRramt();
					suitbean.amt = suitItem.getAmt();
					suitbean.discount = suitItem.getDiscount();
					suitbean.disAmount = suitItem.getDscamt();
					//查询子项的做法
					ArrayList<SalePracticeBean> allSalePractice = salepracticedb.getAllSalePracticeFromSql(""+saleMasterBean.getId(), ""+suitItem.getId());
					// Each sub-item practice is tagged with the sub-item's product id, and its
					// price is added to the package price, so price1 30 with practices 2 and 3
					// becomes 35.
					for (SalePracticeBean bean : allSalePractice) {
						bean.setProductid(suitItem.getProductid());
						order.goods.price1 += bean.getPrice();
					}
					order.salePracList.addAll(allSalePractice);
					suiList.add(suitbean);
				}
				order.suitDetailList = suiList;
				//查询主项的做法
				ArrayList<SalePracticeBean> allSalePractice = salepracticedb.getAllSalePracticeFromSql(""+saleMasterBean.getId(), ""+detItem.getId());
				// Practices of the package row itself get its product id, but unlike sub-item
				// practices their prices are not added to price1.
				for (SalePracticeBean bean : allSalePractice) {
					bean.setProductid(detItem.getProductid());
				}
				// Sub-item and package practices end up in one salePracList, told apart only by
				// the product id set on each.
				order.salePracList.addAll(allSalePractice);
				data.add(order);
			}else if(detItem.getSuitgroupid()==0){ //普通菜品
				order.goods.id = detItem.getProductid();
				order.goods.locNetItemId = detItem.getId();
				order.goods.spid = detItem.getSpid();
				order.goods.name = detItem.getProductname();
				order.goods.printflag = detItem.getPrintflag();
				order.num = detItem.getQty();
				order.goods.price1 = detItem.getPrice();
				order.presentflag = detItem.getPresentflag();
				if (order.presentflag!=1) {
					order.totalprice = detItem.getRramt();
				}else {
					// Presented dishes keep the amount given away in presentAmount instead of a
					// total price.
					order.presentAmount = detItem.getPresentamt();
				}
				order.goods.curflag = detItem.getCurflag();
				order.goods.dscflag = detItem.getDscflag();
				order.goods.typeid = detItem.getTypeid();
				order.goods.sourprice = detItem.getPriceorg();
				order.goods.editnumflag = detItem.getEditnumflag();
				order.goods.unitname = detItem.getUnit();
				order.goods.specid = detItem.getSpecid();
				if (dataBaseGood != null) {
					order.goods.serveamt = dataBaseGood.getServeamt();
					order.goods.servetype = dataBaseGood.getServetype();
				}
				order.discountNum = detItem.getDiscount();
				order.disAmount = detItem.getDscamt();
				order.addAmount = detItem.getAddamt();
				order.otherAmount = detItem.getOtheramt();
				order.sqlflag = detItem.getSqlflag();
				order.subflag = detItem.getSubqty()>0?1:0;
				order.subqty = detItem.getSubqty();
				order.originalflag = detItem.getOriginalflag();

				order.promflag = detItem.promflag;
				order.specpriceflag = detItem.specpriceflag;
				order.promproductid = detItem.promproductid;
				order.prombatchno = detItem.prombatchno;
				order.promspecid = detItem.promspecid;
				order.promusedqty = detItem.promusedqty;
				order.hurryflag = detItem.hurryflag;
				order.calldishflag = detItem.calldishflag;
				order.callprnflag = detItem.callprnflag;
				order.hangdishflag = detItem.hangdishflag;
				order.hangprnflag = detItem.hangprnflag;
				order.createtime = detItem.createtime;
				order.retirereason = detItem.retirereason;
				// Practice prices are added to the dish price, so price1 18 with one practice at 2
				// becomes 20, and each practice is tagged with the dish's product id.
				ArrayList<SalePracticeBean> goodsPractice = salepracticedb.getAllSalePracticeFromSql(""+saleMasterBean.getId(),""+detItem.getId());
				for (SalePracticeBean bean : goodsPractice) {
					bean.setProductid(detItem.getProductid());
					order.goods.price1 += bean.getPrice();
				}
				order.salePracList.addAll(goodsPractice);
				data.add(order);
			}
		}
		return data;
	}

}
