package com.example.bycloudrestaurant.fragment;

/**
 * Take-out bill query tab of TakeOutManagerActivity: the same page TakeOutManage shows as
 * FragmentTakeOutQuery.
 */
public class TakeOutBillQueryFragment extends FragmentTakeOutQuery {
}
