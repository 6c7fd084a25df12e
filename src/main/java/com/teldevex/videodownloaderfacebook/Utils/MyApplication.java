package com.teldevex.videodownloaderfacebook.Utils;

import android.app.Application;
import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;

import org.litepal.LitePal;

public class MyApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Hawk.init(this).build();
        LitePal.initialize(this);
        // Library manifests are not merged, so Picasso gets its context here.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException e) {
            // Already set by an earlier Application instance in this process.
        }
    }

    public static Context getAppContext() {
        return context;
    }
}
