/*
 * Counts the entries in the given print-log list that belong to one printer id; a null or empty
 * list gives 0.
 */
package com.example.bycloudrestaurant.utils;

import com.example.bycloudrestaurant.bean.PrintLogBean;

import java.util.ArrayList;

public class GetNoPrintNumberUtils {

	public static int getNumber(ArrayList<PrintLogBean> printlogList, int printerId) {
	    int mTotal = 0;
	    if(printlogList != null && printlogList.size() > 0){
	    	for(PrintLogBean sp : printlogList){
				if(sp.getPrinterid() == printerId){
					++mTotal;
				}
	    	}
	    }
		return mTotal;
	}
}
