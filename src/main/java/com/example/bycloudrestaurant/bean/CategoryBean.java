/*
 * Holds public fields with getters for id and name. The nested comparator sorts categories by
 * their sort field.
 */
package com.example.bycloudrestaurant.bean;

import java.util.Comparator;

/**
 * Dish category, table t_type_info.
 */
public class CategoryBean {
    public int id;
    public int spid;
    public int pid;
    public String code;
    public String name;
    public int appupdateflag;
    public String updatetime;
    public int status;
    public int sort;
    /**
     * A plain flag with a public field and no accessor.
     */
    public boolean isSelect;

    public CategoryBean() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Orders categories by their sort number, smallest first.
     */
    public static class CategoryComparator implements Comparator<CategoryBean> {
        @Override
        public int compare(CategoryBean lhs, CategoryBean rhs) {
            // Example: sort 3 against 5 gives -2, so 3 comes first. The subtraction overflows only
            // when the two sort values are extremely far apart, such as Integer.MIN_VALUE against
            // a positive value.
            return lhs.sort - rhs.sort;
        }
    }
}
