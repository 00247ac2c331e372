/*
 * Drives a built-in customer display through the posin library's CustomerDisplay. Every method
 * gets a fresh instance from newInstance, performs its steps and closes the instance in finally,
 * so no handle is kept between calls. Any Throwable, Errors included, is caught and only logged.
 * Text is written row by row from column 0. Images are packed by loadBmp into a 128x64 one-bit
 * bitmap before display.
 */
package com.example.bycloudrestaurant.dev.posin;

import android.content.Context;
import android.graphics.Bitmap;

import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.MathUtils;
import com.posin.device.CustomerDisplay;

import java.io.IOException;

/**
 * 客显
 */
public class CustomDisplay {
	/**
	 * 重置
	 */
	public static void reset() {
		// Starts as null so the finally block closes only an instance that newInstance actually
		// returned.
		CustomerDisplay mCD = null;
		try {
			mCD = CustomerDisplay.newInstance();
			mCD.reset();
		} catch (Throwable e) {
			e.printStackTrace();
			LogUtils.i("" + e.getMessage());
			DLLog.i("", e.getMessage());
		} finally {
			if (mCD != null) {
				mCD.close();
			}
		}
	}

	/**
	 * 关闭灯光
	 */
	public static void closeLight() {
		CustomerDisplay mCD = null;
		try {
			mCD = CustomerDisplay.newInstance();
			// Reads the backlight state and switches it off only when it is on; openLight does the
			// reverse.
			boolean ishave = mCD.getBacklight();
			if(ishave) {
				mCD.setBacklight(false);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			LogUtils.i("" + e.getMessage());
			DLLog.i("", e.getMessage());
		} finally {
			if (mCD != null) {
				mCD.close();
			}
		}
	}
	
	/**
	 * 打开灯光
	 */
	public static void openLight() {
		CustomerDisplay mCD = null;
		boolean ishave = false;
		
		try {
			mCD = CustomerDisplay.newInstance();
			ishave = mCD.getBacklight();
			if(!ishave) {
				mCD.setBacklight(true);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			LogUtils.i("" + e.getMessage());
			DLLog.i("", e.getMessage());
		} finally {
			if (mCD != null) {
				mCD.close();
			}
		}
	}
	
	
	/**
	 * Packs a bitmap into 1 bit per pixel: 16 bytes per row (128/8) and 64 rows, 1024 bytes in
	 * all. It returns null when the image is wider than 128 or taller than 64. A smaller image
	 * fills the top-left corner and leaves the remaining bits at 0.
	 */
	public static   byte[] loadBmp(Bitmap bmp) throws IOException {
    	int w = bmp.getWidth();
        int h = bmp.getHeight();
        
        if (w > 128 || h > 64)
            return null;
            
        byte[] buffer = new byte[1024];
        int pix;
        
        for (int y = 0; y < h; ++y) {
            for (int x = 0; x < w; ++x) {
            	
                int pixel =  bmp.getPixel(x, y); 
                
                // getPixel returns ARGB, so only the blue byte is kept. Values below 128 count as
                // black: 0xFF202020 gives 32 and sets a bit, while 0xFFFFFFFF gives 255 and leaves
                // it clear.
                pix = pixel & 0xff;
                
                int black = 0;
                
                if (pix < 128) {
                	black = 1;
				}
                
                // 每行 16 字节，高位对应最左像素
                if (black > 0) {
                	  // The mask is 128 >> (x % 8). For example, x=10 and y=2 give byte index
                	  // 2*16+1=33, and x%8=2 ORs in 32.
                	  switch (x % 8) {
                      case 0:
                          buffer[y * 16 + x / 8] |= 128;
                          break;
                      case 1:
                          buffer[y * 16 + x / 8] |= 64;
                          break;
                      case 2:
                          buffer[y * 16 + x / 8] |= 32;
                          break;
                      case 3:
                          buffer[y * 16 + x / 8] |= 16;
                          break;
                      case 4:
                          buffer[y * 16 + x / 8] |= 8;
                          break;
                      case 5:
                          buffer[y * 16 + x / 8] |= 4;
                          break;
                      case 6:
                          buffer[y * 16 + x / 8] |= 2;
                          break;
                      case 7:
                          buffer[y * 16 + x / 8] |= 1;
                          break;
                      default:
                          break;
                  }
				}
              
            }
        }
        return buffer;
    } 
	
    /**
     * 显示广告图片
     * 
     * @param bm ,空间限制只能加载128*64而且是单色
     */
	public static void displayImage(Context ctx, Bitmap bm) {
		byte[] buf = null;
		try {
			buf = loadBmp(bm);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// An oversized image yields null and returns silently, with no toast.
		if (buf == null) {
			return;
		}
		if (buf.length != 1024) {
			BaseActivity.showToastMsg(ctx, "");
			return;
		}

		CustomerDisplay mCD = null;
		try {
			mCD = CustomerDisplay.newInstance();
			// Clears the display before drawing, so no earlier text stays under the image.
			mCD.clear();
			mCD.displayImage(buf);

		} catch (Throwable e) {
			e.printStackTrace();
			LogUtils.i("" + e.getMessage());
			DLLog.i("", e.getMessage());
		} finally {
			if (mCD != null) {
				mCD.close();
			}
		}
	}

	public static void show(BillOrder mItem) {

		System.out.println("+++++++++++++++++++++++++++++++++++++++++");
		System.out.println("");
		System.out.println("+++++++++++++++++++++++++++++++++++++++++");
		
		CustomerDisplay mCD = null;
		
		// Builds four lines: name, code, formatted total price and formatted quantity. Because
		// this runs before the try, a null goods throws straight to the caller.
		String[] lines = {mItem.goods.name, mItem.goods.code,
				"" + MathUtils.getFormat2(mItem.totalprice),
				"" + MathUtils.getFormat2(mItem.num)};
		
		try {
		
		    mCD = CustomerDisplay.newInstance();
		    mCD.clear();
		    mCD.setBacklight(true);// 打开背光
		    mCD.setBacklightTimeout(3000);
		    for (int i = 0; i < 4; i++) {
			    // Line i goes to row i, column 0, so the four lines fill rows 0 to 3.
			    mCD.setCursorPos(i, 0);
			    mCD.write(lines[i]);
			}
		    
		} catch (Throwable e) {
			e.printStackTrace();
		    LogUtils.i("" + e.getMessage());
		    DLLog.i("", e.getMessage());
		}finally {
		    if (mCD != null) {
			    mCD.close();
		    }
	    }
		
	}
	
	public static void show(String[] lines) {

		System.out.println("+++++++++++++++++++++++++++++++++++++++++");
		System.out.println("");
		System.out.println("+++++++++++++++++++++++++++++++++++++++++");
		
		CustomerDisplay mCD = null;
		
		try {
		
		    mCD = CustomerDisplay.newInstance();
		    mCD.clear();
		    mCD.setBacklight(true);// 打开背光
		    mCD.setBacklightTimeout(3000);
		    // The array length decides how many rows are addressed. Each element goes to row i,
		    // column 0.
		    for (int i = 0; i < lines.length; i++) {
			    mCD.setCursorPos(i, 0);
			    mCD.write(lines[i]);
			}
		    
		} catch (Throwable e) {
			e.printStackTrace();
		    LogUtils.i("" + e.getMessage());
		    DLLog.i("", e.getMessage());
		}finally {
		    if (mCD != null) {
			    mCD.close();
		    }
	    }
		
	}
}
