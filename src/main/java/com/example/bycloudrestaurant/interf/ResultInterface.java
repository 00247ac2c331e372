/*
 * Outcome callback: success carries any result objects, fail carries a message.
 */
package com.example.bycloudrestaurant.interf;

public interface ResultInterface {
	public void success(Object... obs);
	public void fail(String msg);
}
