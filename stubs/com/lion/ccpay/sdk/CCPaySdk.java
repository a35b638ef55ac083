// Stand-in for the CC pay SDK's application hooks: remembers what it was called with.
package com.lion.ccpay.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class CCPaySdk {

    private static final CCPaySdk INSTANCE = new CCPaySdk();

    public Application application;
    public Context baseContext;
    public Configuration configuration;
    public boolean created;
    public boolean terminated;

    public static CCPaySdk getInstance() {
        return INSTANCE;
    }

    public void attachBaseContext(Application application, Context base) {
        this.application = application;
        this.baseContext = base;
    }

    public void onCreate(Application application) {
        this.application = application;
        this.created = true;
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
        this.application = application;
        this.configuration = newConfig;
    }

    public void onTerminate() {
        this.terminated = true;
    }
}
