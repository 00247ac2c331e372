/*
 * Builds the sorted quick-cash amounts for a bill: the amount itself and its round-ups to the next
 * 5, 10, 50 and 100, with values that are not multiples of 100 deduplicated and the next hundred
 * used as padding.
 */
package com.example.bycloudrestaurant.utils;

import java.util.ArrayList;
import java.util.Collections;

public class AutoPayUtil {
	/**
	 * Each call clears, refills and returns this same list, so a result a caller already holds
	 * changes on the next call.
	 */
	private static ArrayList<Double> FastPayText = new ArrayList<>();

	public static ArrayList<Double>  GetFastPayText(double paymoney) {
		FastPayText.clear();
		boolean isRepeat = false;
		double pay = paymoney;
		double defmax = 0;
		defmax = (pay == 100) ? 100 : ((int)(pay / 100.0) + 1) * 100 ;
		double[] payarray ={pay, defmax, defmax, defmax, defmax, defmax, defmax, defmax};
		
		if (!(pay % 5.0 == 0)) {
            payarray[1] = ((int)(pay / 5.0) + 1) * 5; 	      	
        }
		
		if (!(pay % 10.0 == 0)) {
            payarray[2] = ((int)(pay / 10.0) + 1) * 10; 	      	
        }
		
		if (!(pay % 50.0 == 0)) {
            payarray[3] = ((int)(pay / 50.0) + 1) * 50; 	      	
        }
		if (!(pay % 100.0 == 0)) {
            payarray[4] = ((int)(pay / 100.0) + 1) * 100;
        }
        if((pay == 10))
        	payarray[4] = 20;  	      	
        // For 37 this slot becomes 57, and the final result is [37, 40, 50, 57, 100, 100].
        if((pay < 50) && !((pay % 10.0)==0))
        	payarray[4] = (pay % 10.0)+50;    	      	
        if((pay > 50)&&!(pay % 10.0 == 0)&&(pay < 100))
        	payarray[4] = (pay % 10.0)+100;
		 
		for (double payamt : payarray) {
			
			if (!(payamt % 100.0 == 0)) {
				for(double num:FastPayText){
					if (num == payamt)isRepeat =true;
				}
				if (!isRepeat){
					FastPayText.add(payamt);
				}
				else isRepeat = false;	
			} else  {
				// 100 is added only while the list has at most five entries.
				if(payamt == 100){
					if(FastPayText.size() <= 5)FastPayText.add(payamt);
				}else FastPayText.add(payamt);	
			}
		}	
		Collections.sort(FastPayText);			
    return FastPayText;	
   }
}
