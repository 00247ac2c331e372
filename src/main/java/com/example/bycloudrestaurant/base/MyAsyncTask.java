package com.example.bycloudrestaurant.base;

import android.os.AsyncTask;

/**
 * Base of the request tasks. doInBackground fills retcode/retmsg from the server reply
 * ("retcode" "1" is success); with no reply they keep their initial values.
 */
public abstract class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    protected String retcode;
    protected String retmsg = "网络请求失败";
    protected OverOperateInter inter;

    public boolean isOk() {
        return "1".equals(retcode);
    }

    public String getRetMsg() {
        return retmsg;
    }

    /**
     * Callbacks of a task: before the request, after a successful one (with its results), and on
     * failure (with the server message).
     */
    public interface OverOperateInter {
        void onPreExecute();

        void onPostExecute(Object... datas);

        void onError(String errorStr);
    }
}
