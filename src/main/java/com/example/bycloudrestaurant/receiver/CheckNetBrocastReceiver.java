/*
 * Turns each connectivity broadcast into one of two callbacks: it asks NetWorkState whether an
 * active, connected network exists and then calls onNet or noNet on the listener given at
 * construction.
 */
package com.example.bycloudrestaurant.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.bycloudrestaurant.utils.NetWorkState;

/**
 * Registered for ConnectivityManager.CONNECTIVITY_ACTION: tells whether the network is up.
 */
public class CheckNetBrocastReceiver extends BroadcastReceiver {
    private EventInter inter;

    public interface EventInter {
        void onNet();

        void noNet();
    }

    public CheckNetBrocastReceiver(EventInter inter) {
        this.inter = inter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast triggers exactly one callback, so the listener can see the same state
        // several times in a row.
        if (NetWorkState.isNetworkAvailable(context)) {
            inter.onNet();
        } else {
            inter.noNet();
        }
    }
}
