/*
 * Polls for bar-code dishes on a Timer. Every 3 s, starting 2 s after getDataThread is called, a
 * heartbeat request runs; when its reply is a positive count, a BarCodeDishTask fetches the dishes
 * and passes its success or failure on to the caller's ResultInterface. Heartbeat failures are
 * ignored.
 */
package com.example.bycloudrestaurant.service;

import android.content.Context;

import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.net.requestTask.BarCodeDishTask;
import com.example.bycloudrestaurant.net.requestTask.HeartBeatRequestTask;

import java.util.Timer;
import java.util.TimerTask;

public class GetBarCodeThread {

    Context context;

    private Timer queryPayTimer;

    public GetBarCodeThread(Context context) {
        this.context = context;
    }

    public void getDataThread(final String storeid, final String parentstoreid, final ResultInterface inter) {
        // Each call cancels the previous Timer thread and starts its own.
        if (queryPayTimer != null) {
            queryPayTimer.cancel();
        }
        queryPayTimer = new Timer();
        TimerTask queryPayTask = new TimerTask() {
            @Override
            public void run() {
                // doInBackground is called directly, so each request runs on the Timer's thread; a
                // Timer runs its tasks one at a time, so a slow request delays the next tick.
                new HeartBeatRequestTask(storeid, parentstoreid, new ResultInterface() {
                    @Override
                    public void success(Object... objects) {
                        String data = (String) objects[0];
                        // Integer.valueOf throws NumberFormatException for a reply that is not a
                        // whole number; a reply of "0" or a negative count skips the dish request.
                        int intData = Integer.valueOf(data);
                        if (intData > 0){
                            new BarCodeDishTask(storeid, parentstoreid, new ResultInterface() {
                                @Override
                                public void success(Object... objects) {
                                    inter.success(objects);
                                }

                                @Override
                                public void fail(String errorMsg) {
                                    inter.fail(errorMsg);
                                }
                            }).doInBackground();
                        }
                    }

                    @Override
                    public void fail(String errorMsg) {

                    }
                }).doInBackground();
            }
        };

        // This schedule overload uses a fixed delay, so each tick comes 3 s after the previous one
        // actually started.
        queryPayTimer.schedule(queryPayTask, 2000, 3000);
    }

}
