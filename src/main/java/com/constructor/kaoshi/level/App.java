package com.constructor.kaoshi.level;

import android.app.Application;

import org.litepal.LitePal;

/**
 * The application; keeps itself for the code that needs a context outside any screen.
 */
public class App extends Application {
    private static App instance;

    public static Application getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
    }
}
