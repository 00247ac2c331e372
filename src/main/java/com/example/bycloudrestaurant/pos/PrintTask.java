/*
 * Holds the parameters of one kitchen print job in public fields of a Thread subclass, and its run
 * only calls Thread.run.
 */
package com.example.bycloudrestaurant.pos;

import com.example.bycloudrestaurant.bean.BillOrder;

import java.util.ArrayList;

/**
 * 描述: 打印任务
 */
public class PrintTask extends Thread {
	public String ip;
	public int port;
	public String tableno;
	public int pagetype;
	public String billno;

	public ArrayList<BillOrder> order;
	public int printcount, freecount;
	public String printhead;
	public int cut;

	/**
	 * Stores the references as given, so the order list stays shared with the caller.
	 */
	public PrintTask(String ip, int port, String tableno, int pagetype,
			String billno, ArrayList<BillOrder> order, int printcount,
			int freecount, String printhead, int cut) {
		this.ip = ip;
		this.port = port;
		this.tableno = tableno;
		this.pagetype = pagetype;
		this.billno = billno;
		this.order = order;
		this.printcount = printcount;
		this.freecount = freecount;
		this.printhead = printhead;
		this.cut = cut;

	}

	@Override
	public void run() {
		super.run();
	}
}
