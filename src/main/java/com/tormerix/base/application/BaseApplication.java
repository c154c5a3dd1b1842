/*
 * Application start-up that records the singleton, measures the screen, then turns on three
 * subsystems according to integer nodes in config.xml. Crash handling is installed when debug
 * equals 0, the database when initDataBase equals 1, and the service manager when
 * initServiceManager equals 1. If reading a node throws InitException, that subsystem is
 * initialised anyway, so an unreadable setting acts as on. The three steps run in this fixed order
 * on the main thread.
 */
package com.tormerix.base.application;

import android.app.Application;

import com.tormerix.commu.exception.InitException;
import com.tormerix.commu.tools.XMLmanager;
import com.tormerix.database.DataBaseManager;
import com.tormerix.exception.CrashHandler;
import com.tormerix.log.LogUtil;
import com.tormerix.services.ServiceManager;
import com.tormerix.widgets.ViewSet;

/**
* 类功能： 初始化接口
*/
public class BaseApplication extends Application {
    private static BaseApplication instance =  null;

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * 程序入口
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ViewSet.getScreen(this);
        // This is set after ViewSet.getScreen, so getInstance and getApp return null until
        // onCreate has reached this line.
        instance = this;
        // 根据config.xml决定是否启用崩溃处理
        try {
            LogUtil.i(this.getClass(), "debug标志为 "+new XMLmanager().getNodeInt(getApplicationContext(), "config.xml", "debug"));
            // The node is read a second time for this test; any value other than 0, e.g. 1, leaves
            // crash handling off.
            if (new XMLmanager().getNodeInt(getApplicationContext(), "config.xml", "debug") == 0) {
                CrashHandler crashHandler = CrashHandler.getInstance();
                crashHandler.init(getApplicationContext());
            }
        } catch (InitException e) {
            e.printStackTrace();
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(getApplicationContext());
        }



        try {
            LogUtil.i(this.getClass(),"initDataBase标志为 "+new XMLmanager().getNodeInt(getApplicationContext(), "config.xml", "initDataBase"));
            if (new XMLmanager().getNodeInt(getApplicationContext(), "config.xml", "initDataBase") == 1) {
                            DataBaseManager.getInstance().init(getApplicationContext());

            }
        } catch (InitException e) {
            e.printStackTrace();
            DataBaseManager.getInstance().init(getApplicationContext());
        }



       try {
           LogUtil.i(this.getClass(),"initServiceManager标志为 "+new XMLmanager().getNodeInt(getApplicationContext(), "config.xml", "initServiceManager"));
           if (new XMLmanager().getNodeInt(getApplicationContext(), "config.xml", "initServiceManager") == 1){
                       ServiceManager.getInstence().init(getApplicationContext());
                   }
        } catch (InitException e) {
            e.printStackTrace();
            ServiceManager.getInstence().init(getApplicationContext());
        }


    }

    /**
     * 取得该app的实例
     *
     * @return app实例
     */
    public static BaseApplication getApp() {
        return instance;
    }

}
