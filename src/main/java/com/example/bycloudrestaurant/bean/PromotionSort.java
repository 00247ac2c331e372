/*
 * Groups promotion plans and picks the one that applies today. checkDate tests today's weekday
 * against a plan's effect days, and getPromotionPlan keeps plans that pass that test and match the
 * member type, preferring the newest creation time.
 */
package com.example.bycloudrestaurant.bean;

import com.example.bycloudrestaurant.enu.PromotionEnum;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PromotionSort {
    public List<PromotionPlan> plans =null;
    /**
     * Maps Calendar.DAY_OF_WEEK, which runs from Sunday = 1 to Saturday = 7, to digits with Monday
     * = 1 and Sunday = 7; index 0 is never used. Example: Wednesday is 4, which gives "3".
     */
    String [] weeks={"","7","1","2","3","4","5","6"};
    public PromotionSort(PromotionPlan plan){
        plans=new ArrayList<>();
        plans.add(plan);
    }
    public void add(PromotionPlan plan){
        plans.add(plan);
    }

    /***
     * 获得默认促销方案
     */
    public PromotionPlan  getDefaultPromotionPlan( ){
        return  getPromotionPlan(PromotionEnum.全部.getValue());
    }
    /***
     * 获得当天有效的促销方案，如果有多个满足条件取创建日期大的
     * @param memberfor {PromotionEnum}
     */
    public PromotionPlan getPromotionPlan(String memberfor){
         PromotionPlan theNewPlan =null;
        for(PromotionPlan plan: this.plans ){
            if(        this.checkDate(plan) && memberfor.equals(plan.getMemberfor())){
                // A later match replaces the kept plan only when both parsed dates are non-null
                // and the new one is strictly later. Ties therefore keep the earlier-listed plan,
                // and the method returns null when nothing matches; memberfor must not be null.
                if (theNewPlan != null) {
                    Date theNewPlanDate = DateUtils.parse(theNewPlan.getCreatetime());
                    Date curDate = DateUtils.parse(plan.getCreatetime());
                    if (theNewPlanDate != null && curDate != null && curDate.compareTo(theNewPlanDate) > 0) {
                        theNewPlan = plan;
                    }
                    continue;
                }
                 theNewPlan=plan;
            }
        }
        return  theNewPlan;
    }
    /***
     * 校验生效日是否包含今天（星期）
     */
    public boolean checkDate(PromotionPlan plan){
        Calendar calendar= Calendar.getInstance();
        int dayWeek=calendar.get(Calendar.DAY_OF_WEEK);
        if(StringUtils.isNotBlank(plan.getEffectday())){
            String day=(weeks[dayWeek]);
            // This is a substring test, so an effectday of "1,3,5" contains "3" and a plan with it
            // is valid on Wednesday.
            if(plan.getEffectday().contains(day)){
                return true;
            }
        }
        return false;
    }
}
