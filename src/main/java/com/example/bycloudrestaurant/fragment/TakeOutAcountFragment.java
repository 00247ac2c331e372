package com.example.bycloudrestaurant.fragment;

/**
 * Take-out settlement tab of TakeOutManagerActivity: the same page TakeOutManage shows as
 * FragmentTakeOutAccount.
 */
public class TakeOutAcountFragment extends FragmentTakeOutAccount {
}
