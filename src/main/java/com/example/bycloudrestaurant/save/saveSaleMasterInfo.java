/*
 * Keeps only the Context it is constructed with and defines no other behavior.
 */
package com.example.bycloudrestaurant.save;

import android.content.Context;

public class saveSaleMasterInfo {

    Context context;
    public saveSaleMasterInfo(Context context){
        this.context = context;
    }
}
