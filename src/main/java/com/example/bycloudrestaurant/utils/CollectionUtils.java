/*
 * Null-safe emptiness checks for lists; a null list counts as empty.
 */
package com.example.bycloudrestaurant.utils;

import java.util.List;

public class CollectionUtils {
    public static boolean isNotEmpty(List<?> data) {
        return data != null && !data.isEmpty();
    }

    public static boolean isEmpty(List<?> data) {
        return !isNotEmpty(data);
    }
}
