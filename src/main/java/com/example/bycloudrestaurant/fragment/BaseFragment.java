package com.example.bycloudrestaurant.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.db.SqliteDB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the app's fragments. Subclasses inflate their layout into {@link #view} in
 * onCreateView (layoutInflater is ready by then) and look views up with findViewById.
 * DB helpers registered through addDataBase are closed when the fragment is destroyed.
 */
public class BaseFragment extends Fragment {
    protected View view;
    protected LayoutInflater layoutInflater;
    private List<SqliteDB> dataBases = new ArrayList<SqliteDB>();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutInflater = LayoutInflater.from(getActivity());
    }

    public View findViewById(int id) {
        return view.findViewById(id);
    }

    /**
     * 弹出Toast消息, from any thread
     */
    public void showToastMsg(final String msg) {
        final Context ctx = getActivity();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseActivity.showToastMsg(ctx, msg);
            }
        });
    }

    public void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void addDataBase(SqliteDB... dbs) {
        dataBases.addAll(Arrays.asList(dbs));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (SqliteDB db : dataBases) {
            db.closeDb();
        }
    }
}
