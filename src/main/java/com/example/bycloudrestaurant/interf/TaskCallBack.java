/*
 * Lifecycle hooks around a task, plus varargs success and failure payloads.
 */
package com.example.bycloudrestaurant.interf;

public interface TaskCallBack {
	void onPreExcute();

	void onPostExcute();
	
	void onSuccess(Object...list);
	
	void onFail(Object...list);
}
