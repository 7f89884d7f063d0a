/*
 * Device and app helpers: a lazily created singleton keeps the first context it is given and uses
 * it for battery reads and for the current group and user names. A static call switches the app
 * language and saves the choice.
 */
package com.ixlanex.ptt.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.StoreHelper;

import java.util.Locale;

public class AppUtil {


    private static volatile AppUtil appUtils;
    private static Context mContext;



    /**
     * The context is stored only when the singleton is first created; later calls return the same
     * object and ignore their argument.
     */
    public static AppUtil get(Context context){
        if(appUtils == null){
            synchronized (AppUtil.class){
                if(appUtils == null){
                    appUtils = new AppUtil();
                    mContext = context;
                }
            }
        }
        return appUtils;
    }

    /**
     * 当前组的组名
     * @return
     */
    private String groupName(){
        return PocHelper.get().groupManager().getCurrentGroup().getName();
    }


    /**
     * 当前用户的用户名
     * @return
     */
    private String userName(){
        return PocHelper.get().accountManager().getCurrentUser().getName();
    }

    /**
     * 获取电量
     * @return 电量百分比
     */
    public int getBatteryLevel() {
        // API 21 and up reads the capacity percentage from BatteryManager directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager batteryManager = (BatteryManager) mContext.getSystemService(Context.BATTERY_SERVICE);
            return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } else {
            // Older versions read the sticky battery broadcast by registering a null receiver,
            // then scale with integer division: level 45 of scale 50 gives 45 * 100 / 50 = 90.
            Intent intent = new ContextWrapper(mContext).
                    registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int batteryLevel = intent.getIntExtra("level", -1);
            int batteryScale = intent.getIntExtra("scale", -1);
            return batteryLevel * 100 / batteryScale;
        }
    }

    //语言设置
    public static  void setdefaultLanguage(Context context,String language){
        // Sets both the JVM default locale and the resources' locale, then stores the code under
        // the "language" key in StoreHelper.
        Locale.setDefault(new Locale(language));//设置默认语言
        Configuration config = context.getResources().getConfiguration();//获取配置内容
        DisplayMetrics dm = context.getResources().getDisplayMetrics();//获取应用显示参数

        // The locale set on the configuration is the language passed.
        config.locale = new Locale(language);//请求指定语言
        //重新更新配置
        context.getResources().updateConfiguration(config, dm);
        StoreHelper.get().putString("language",language);
    }


}
