package com.belrerix.mcq.application;

import android.app.Application;
import android.content.Context;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.libwork.libcommon.AdHelper;
import com.libwork.libcommon.AppPreferences;

import lib.ads.video.rewarded.VideoAdManager;

/**
 * The app object named in the manifest. It hands the screens the objects they share: preferences,
 * one Gson (also used for the model-test cache), the rewarded-video manager, the database and the
 * ad switch.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    private Gson gson;
    private VideoAdManager videoAdManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Plain Gson: it reads and writes every field of the bundled data and the cached tests.
        gson = new Gson();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public AppPreferences getPreferences() {
        return AppPreferences.getInstance(this);
    }

    public Gson getGson() {
        return gson;
    }

    public Gson getCache() {
        return gson;
    }

    /**
     * Made and loaded on first use, so a rewarded video is ready when home offers one.
     */
    public VideoAdManager getVideoAdManager() {
        if (videoAdManager == null) {
            videoAdManager = new VideoAdManager(this);
            videoAdManager.load();
        }
        return videoAdManager;
    }

    public FirebaseDatabase getFirebaseDatabase() {
        return FirebaseDatabase.getInstance();
    }

    public AdHelper getAdHelper() {
        return AdHelper.getInstance(this);
    }
}
