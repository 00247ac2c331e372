/*
 * Loading-indicator contract: set cancelability and dialog display, then start and stop loading.
 */
package com.example.bycloudrestaurant.interf;

public interface ProgressNotifiable {

	public void init(boolean isCancelAble, boolean showDialog);

	public void startLoading(boolean isCancelAble);

	public void stopLoading(boolean LoadingState, boolean isCancelAble);
	
}
