package com.obdeno.common.util;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the common library. StoryApp calls init once in onCreate;
 * ToastUtil, DataStore and the other context-free helpers read it through getContext.
 */
public class AppInitializer {

    private static final AppInitializer INSTANCE = new AppInitializer();

    private static Context context;

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
