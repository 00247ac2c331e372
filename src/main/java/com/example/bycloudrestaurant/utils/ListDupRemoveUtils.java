package com.example.bycloudrestaurant.utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class ListDupRemoveUtils {

	/**
	 * Drops repeated elements (by equals), keeping the first of each in order.
	 */
	public static <T> ArrayList<T> removeDuplicate(ArrayList<T> list) {
		return new ArrayList<T>(new LinkedHashSet<T>(list));
	}
}
