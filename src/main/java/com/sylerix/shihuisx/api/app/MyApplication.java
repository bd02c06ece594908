package com.sylerix.shihuisx.api.app;

import android.app.Activity;
import android.app.Application;

import com.sylerix.shihuisx.api.https.ApiManager;
import com.sylerix.shihuisx.api.model.SysConfigBean;
import com.sylerix.shihuisx.api.utils.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Application：全局实例、Activity 栈、崩溃日志、系统配置
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private static List<Activity> activityList = new ArrayList<>();

    public static MyApplication Instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Thread.setDefaultUncaughtExceptionHandler(new UnCeHandler());
        //系统配置
        ApiManager.getSysConfig(new ApiManager.ReadDataCallBack<List<SysConfigBean>>() {
            @Override
            public void onRequestSuccess(List<SysConfigBean> list) {
                ConfigUtil.getInstance().saveSysConfigData(list);
            }

            @Override
            public void onRequestFail(String e) {
                //失败时沿用已保存的配置
            }
        });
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
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }
}
