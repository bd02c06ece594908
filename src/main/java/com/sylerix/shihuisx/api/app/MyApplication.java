/*
 * Keeps a static reference to the running Application, installs a default handler for uncaught
 * exceptions on every thread, and tracks open activities in a static list so all of them can be
 * finished at once. Activities must add and remove themselves; the list holds strong references to
 * them until they do.
 */
package com.sylerix.shihuisx.api.app;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Application：全局实例、Activity 栈、崩溃日志
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private static List<Activity> activityList = new ArrayList<>();

    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication Instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Thread.setDefaultUncaughtExceptionHandler(new UnCeHandler());
    }

    public static void addToStackList(Activity activity) {
        activityList.add(activity);
    }

    public static void removeFromStackList(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭栈中所有 Activity
     */
    public static void removeAllStackList() {
        // Iterating a copy keeps the loop unaffected by any change to activityList made while
        // activities finish; the list is cleared afterwards either way.
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }
}
