package com.jalroza.doomiptv;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The application: opens the local database and keeps the few values that screens share.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    public static DatabaseHelper db;
    public static int selectedCategoryId, defaultPlayer;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        db = new DatabaseHelper(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
