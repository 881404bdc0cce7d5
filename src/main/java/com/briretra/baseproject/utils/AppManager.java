/*
 * A process-wide singleton. addActivity and removeActivity keep a stack of activities with the
 * newest last, which currentActivity reads and finishAllActivity empties. The stack methods are
 * synchronized on the instance. The application reference is read without locking and is null
 * until setApplication is called.
 */
package com.briretra.baseproject.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of live activities (kept by the application's lifecycle callbacks) and the
 * application context.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();
    /**
     * Holds strong references, so an activity stays reachable until removeActivity or
     * finishAllActivity drops it.
     */
    private final Stack<Activity> mActivityStack = new Stack<>();
    private Application mApplication;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public void setApplication(Application application) {
        mApplication = application;
    }

    public Context getContext() {
        return mApplication;
    }

    public synchronized void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        // Stack.remove(Object) drops the first equal entry; an activity that is not on the stack
        // is ignored.
        mActivityStack.remove(activity);
    }

    public synchronized int size() {
        return mActivityStack.size();
    }

    /**
     * The most recently created activity still alive, or null.
     */
    public synchronized Activity currentActivity() {
        return mActivityStack.isEmpty() ? null : mActivityStack.lastElement();
    }

    public synchronized void finishAllActivity() {
        // The loop walks a copy, so changes made to the stack while activities finish do not
        // affect it.
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            activity.finish();
        }
        mActivityStack.clear();
    }

    public boolean isAndroid13() {
        // TIRAMISU is API level 33.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
