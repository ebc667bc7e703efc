/*
 * Application class that prepares the process. onCreate stores the instance for static access,
 * registers every route table it can find with ARouter, and then listens for connectivity
 * broadcasts, posting an EventBus event whenever the network is lost. Route registration runs in a
 * fixed order: init, collect the group classes from each root, register the groups, then call the
 * router's afterInit.
 */
package com.pelbelia.common;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.content.ContextCompat;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelbelia.common.event.NetworkDisconnectEvent;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用的 Application
 */
public class CommonAppContext extends Application {

    /**
     * Assigned first thing in onCreate; CommonAppConfig reads resources through it, so those reads
     * fail before onCreate has run.
     */
    public static CommonAppContext sInstance;

    /**
     * 各模块的路由表根类
     */
    private static final String[] ROUTE_ROOTS = {"arouterapi", "app", "main", "live", "im"};

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Routes are registered before anything else starts, so every later navigation call can
        // already find its path.
        initRouter();
        // The receiver is registered on the application context and never unregistered, so it runs
        // for the whole life of the process.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //断网时通知房间关播
                if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                    EventBus.getDefault().post(new NetworkDisconnectEvent());
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public int getResourceColor(int colorId) {
        return ContextCompat.getColor(this, colorId);
    }

    /**
     * ARouter 靠扫描 dex 找路由表；这里逐个读取各 Root 表，用 addRouteGroup 注册其分组
     */
    private void initRouter() {
        ARouter.init(this);
        // One map collects the groups of all roots; a group name used by two roots keeps the class
        // from the root read last.
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        for (String module : ROUTE_ROOTS) {
            try {
                // The class name is built from the module name, so a module whose root table is
                // not present is reported as ClassNotFoundException and skipped.
                IRouteRoot root = (IRouteRoot) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$" + module).newInstance();
                root.loadInto(groups);
            } catch (ClassNotFoundException e) {
                // 该模块尚未加入
            } catch (Exception e) {
                // Any other failure, such as a root class that cannot be instantiated, stops
                // application startup.
                throw new RuntimeException(e);
            }
        }
        try {
            for (Class<? extends IRouteGroup> group : groups.values()) {
                // Each group class is instantiated once and handed to the router, which adds its
                // routes.
                ARouter.getInstance().addRouteGroup(group.newInstance());
            }
            //路由表注册后再取一次拦截器服务
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
