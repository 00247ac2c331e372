/*
 * Computes what stays of an amount once small change at the jiao, yuan or ten level is erased, by
 * truncating (getFormat*), rounding (getRound*) or rounding up (getCeil*); results come back as
 * strings.
 */
package com.example.bycloudrestaurant.utils;

import java.text.DecimalFormat;

public class EraseAmountUtils {

	public static DecimalFormat df_1bit = new DecimalFormat("######0.0");
	public static DecimalFormat df_2bit = new DecimalFormat("######0.00");
	public static DecimalFormat df_0bit = new DecimalFormat("######0");

	/**1.前零角所有数抹零**/
	public static String getFormatHorn(double val){
      // Splits the text of the double at the point, so 12.45 gives "12.4".
      String[] split = (String.valueOf(val)).toString().split("\\.");
      if(split.length > 1){
		  String horn = split[1].substring(0, 1);
		  return split[0]+"."+horn;
	  }else
		return split[0];
	}

	/**2.抹去所有的角*/
	public static String getFormatYuan(double val){
      String[] split = (String.valueOf(val)).toString().split("\\.");
	  return split[0];
	}

	/**3.抹去所有的十*/
	public static String getFormatDecade(double val){
		// The int cast truncates toward zero: 37.8 gives "30".
		return ""+(int)(val/10)*10;
	}

	/**四舍五入的方式**/



	/**4.角四舍五入*/
	public static String getRoundHorn(double val){
		return df_1bit.format(val);
	}

   /**5.抹
	* 去所有的角*/
	public static String getRoundYuan(double val){
		// DecimalFormat rounds half-even by default: 2.5 becomes "2" and 3.5 becomes "4".
		return df_0bit.format(val);
	}
   /**6.抹去所有的十*/
  public static String getRoundDecade(double val){
	  	// Only the integer part decides, so 34.9 gives "30" and 35.2 gives "40".
	  	int intVal = (int)(val);
		int moudle = intVal%10;
	  		if(moudle-5 >=0){
				return ""+(intVal/10+1)*10;
			}else {
				return ""+(int)(val/10)*10;
			}

	}

	public static String getCeilHorn(double val){
      String[] split =(String.valueOf(val)).toString().split("\\.");
	  if(split.length > 1){
		  // A single fraction digit is already at jiao precision and is returned unchanged.
		  if(split[1].length() <= 1) {
			  String horn = split[1].substring(0, 1);
			  return split[0] + "." + horn;
		  }
		  else {
			  String jiaoDigit = split[1].substring(0, 1);
			  String fenDigit = split[1].substring(1, 2);
			  // For 12.45, jiaoDigit is 4 and fenDigit is 5, so the result is 12 + 0.5 = 12.5.
			  double jiaoRoundedUp = Double.valueOf(jiaoDigit) / 10+0.1;
			  if ("0".equals(fenDigit)) {
				  return split[0] + "." + jiaoDigit;
			  } else {
				  double yuan = Double.valueOf(split[0]);
				  return ""+(yuan + jiaoRoundedUp);
			  }
		  }
	  }else
		  return split[0];
	}

	public static String getCeilYuan(double val){
		double v = Math.ceil(val);
		// Concatenating a double keeps ".0", so 12.3 gives "13.0".
		return ""+v;
	}

    public static String getCeilDecade(double val){
		// Rounds up to the next ten: 12.3 gives "20", 5 gives "10" and 30.7 gives "40".
		double decadeInt = Double.valueOf((String.valueOf(val)).toString().split("\\.")[0]);
       	int a = (int)(decadeInt/10);
	  	// b counts anything below the tens, so only nonzero multiples of ten reach the last
	  	// branch.
	  	int b = (int)(decadeInt%10) + (decadeInt != val ? 1 : 0);

		if(0 == a && 0 != b){
		 	return ""+(a+1)*10;
		}else if (0 == a && 0 == b){
		 	return "0".toString();
		}else if(0 != a && 0 !=b){
			return ""+(a+1)*10;
		}else return ""+a*10;

	}
}
