/*
 * Single-method callback that receives sale-master and table-info lists plus two boolean flags,
 * used to refresh the tables view.
 */
package com.example.bycloudrestaurant.interf;

import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.TableInfoBean;

import java.util.List;

public interface UpdateMainUIInterface {
    void updateTablesUI(
            List<SaleMasterBean> saleMasterBeansList,
            boolean mimitePattern,
            List<TableInfoBean> tableInfoBeansList,
            boolean isLoadFangwei);
}
