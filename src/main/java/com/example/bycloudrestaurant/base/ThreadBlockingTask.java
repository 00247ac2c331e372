package com.example.bycloudrestaurant.base;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A task queued on one worker thread of its own (tasks wait in its blocking queue and run one
 * after another, apart from the AsyncTask queue of the request tasks). doInBackground runs on
 * that thread, onPostExecute on the main thread.
 */
public abstract class ThreadBlockingTask<Params, Progress, Result> {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    public void execute(final Params... params) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}
