/*
 * Filters the caller's order list in place. Each method keeps only the orders whose takeout code
 * or orderstatus equals one fixed value, and returns that same list. The constructor keeps the
 * caller's reference, so every filter changes the caller's list. Calling two filters one after
 * another leaves only the orders matching both. A null or empty list is returned untouched.
 */
package com.example.bycloudrestaurant.utils;

import com.example.bycloudrestaurant.bean.ToMasterOrderBean;

import java.util.ArrayList;

/*
* 按外卖平台或订单状态筛选订单列表(直接修改传入的列表)
* */
public class getToBillTypeListUtils {

    ArrayList<ToMasterOrderBean>list;

    public getToBillTypeListUtils(ArrayList<ToMasterOrderBean> list) {
        this.list = list;
    }

    public ArrayList<ToMasterOrderBean> getEleList(){
        if(list!=null&&list.size()>0){
            // remove(w) takes the int index, and the later elements shift left. w-- makes the next
            // pass re-check the same index. Example: for takeout codes [2,2,1], index 0 is removed
            // twice, and the loop ends with [1].
            for (int w = 0;w < list.size();w++){
                ToMasterOrderBean bean = list.get(w);
                if (bean.getTakeout() != 1){
                    list.remove(w);
                    w--;
                }
            }
        }
        return list;
    }

    /**
     * This keeps only the orders with takeout code 2.
     */
    public ArrayList<ToMasterOrderBean> getMeituanList(){
        if(list!=null&&list.size()>0){
            for (int w = 0;w < list.size();w++){
                ToMasterOrderBean bean = list.get(w);
                if (bean.getTakeout() != 2){
                    list.remove(w);
                    w--;
                }
            }
        }
        return list;
    }

    /**
     * This keeps only the orders with takeout code 3.
     */
    public ArrayList<ToMasterOrderBean> getBaiduList(){
        if(list!=null&&list.size()>0){
            for (int w = 0;w < list.size();w++){
                ToMasterOrderBean bean = list.get(w);
                if (bean.getTakeout() != 3){
                    list.remove(w);
                    w--;
                }
            }
        }
        return list;
    }

    /**
     * This keeps only the orders with orderstatus 0.
     */
    public ArrayList<ToMasterOrderBean> getNewBillList(){
        if(list!=null&&list.size()>0) {
            for (int w = 0; w < list.size(); w++) {
                ToMasterOrderBean bean = list.get(w);
                int orderstatus = bean.getOrderstatus();
                if (orderstatus != 0) {
                    list.remove(w);
                    w--;
                }
            }
        }
        return list;
    }

    /**
     * This keeps only the orders with orderstatus 1.
     */
    public ArrayList<ToMasterOrderBean> getBillList(){
        if(list!=null&&list.size()>0){
            for (int w = 0;w < list.size();w++){
                ToMasterOrderBean bean = list.get(w);
                if (bean.getOrderstatus() != 1){
                    list.remove(w);
                    w--;
                }
            }
        }
        return list;
    }

    /**
     * This keeps only the orders with orderstatus 10.
     */
    public ArrayList<ToMasterOrderBean> getCancelBillList(){
        if(list!=null&&list.size()>0){
            for (int w = 0;w < list.size();w++){
                ToMasterOrderBean bean = list.get(w);
                if (bean.getOrderstatus() != 10){
                    list.remove(w);
                    w--;
                }
            }
        }
        return list;
    }

    /**
     * This keeps only the orders with orderstatus 5.
     */
    public ArrayList<ToMasterOrderBean> getReturnBillList(){
        if(list!=null&&list.size()>0){
            for (int w = 0;w < list.size();w++){
                ToMasterOrderBean bean = list.get(w);
                if (bean.getOrderstatus() != 5){
                    list.remove(w);
                    w--;
                }
            }
        }
        return list;
    }

    /**
     * This keeps only the orders with orderstatus 4.
     */
    public ArrayList<ToMasterOrderBean> getUrgeBillList(){
        if(list!=null&&list.size()>0) {
            for (int w = 0; w < list.size(); w++) {
                ToMasterOrderBean bean = list.get(w);
                   if (bean.getOrderstatus() != 4){
                    list.remove(w);
                    w--;
                }
            }
                }
        return list;
         }
    }
