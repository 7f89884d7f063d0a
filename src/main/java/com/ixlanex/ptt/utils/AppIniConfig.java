/*
 * Loads an INI-style file from external storage into a map from section name to Properties, then
 * answers lookups by section and key. Callers get the single instance, call initIniConfig to read
 * the file, then use isExistIniFile and getValue. parseLine keeps the current section in fields,
 * so lines are handled in file order and each key=value line goes to the last header seen.
 */
package com.ixlanex.ptt.utils;

import android.content.Context;
import android.os.Environment;

import com.galdetia.pocapi.log.RLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

/**
 * 配置文件自动初始化
 */

public class AppIniConfig {

    /**
     * The config is read from galdetia.ini at the root of external storage.
     */
    private static final String TAG = "com.ixlanex.ptt.utils.AppIniConfig";

    private static final String APP_CONFIG = "galdetia.ini";

    private String section;
    private Properties properties;

    /**
     * Filled by parseLine; a repeated header replaces the earlier section's properties, and
     * another initIniConfig call adds to what is already here.
     */
    protected HashMap<String, Properties> sections = new HashMap<String, Properties>();
    public boolean isExistIniConfig = false;//是否存在配置文件

    private Context mContext;
    private static AppIniConfig instance;


    private AppIniConfig(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first context is kept, as its application context; later arguments are ignored.
     */
    public static AppIniConfig getInstance(Context context){
        if (instance == null){
            synchronized (AppIniConfig.class) {
                if (instance == null) {
                    instance = new AppIniConfig(context);

                }
            }
        }
        return instance;
    }

    /**
     * 初始化配置文件
     */
    public void initIniConfig(){

        BufferedReader galdetiaINIFileReader = null;
        try {
            FileInputStream galdetiaIniFile = new FileInputStream(new File(Environment.getExternalStorageDirectory().getPath() ,APP_CONFIG));
            galdetiaINIFileReader = new BufferedReader(new InputStreamReader(galdetiaIniFile));

            read(galdetiaINIFileReader);

            galdetiaINIFileReader.close();
            // Set only after every line was read; any exception, such as a missing file, leaves it
            // false.
            isExistIniConfig = true;
        } catch (Exception e) {
            e.printStackTrace();
            isExistIniConfig = false;
            RLog.i(TAG, "ex= "+e.toString());
        }

    }

    /***
     * 判断是否存在配置文件
     * @return
     */
    public boolean isExistIniFile(){
        return isExistIniConfig;
    }


    protected void read(BufferedReader reader) throws IOException {
        String line;
        while (null != (line = reader.readLine())) {
            parseLine(line);
        }
    }


    protected void parseLine(String line) {
        line = line.trim();
        String name, val;
        int index;

        // A whole-line header like [main] names section main and starts an empty Properties for
        // it.
        if (line.matches("\\[.*\\]")) {
            section = line.replaceFirst("\\[(.*)\\]", "$1");
            properties = new Properties();
            sections.put(section, properties);
            RLog.i(TAG, "sections= "+sections.toString());
        }
        else if (line.matches(".*=.*")) {
            // Lines before the first header are dropped; key and value split at the first '=' and
            // are not trimmed, so "a = b=c" gives key "a " and value " b=c".
            if (properties != null) {
                index = line.indexOf('=');
                name = line.substring(0, index);
                val = line.substring(index + 1);
                properties.setProperty(name, val);
                RLog.i(TAG, "name= " + name +" value= "+val+ " section= " + section);
            }
        }
    }

    /**
     * 获取配置文件属性参数
     * @param section 模式名
     * @param key       属性名
     * @return
     */
    public String getValue(String section ,String key){
        // Returns null for an unknown section or key.
        Properties properties = sections.get(section);
        if (properties == null) {
            return null;
        }
        return properties.getProperty(key);
    }


}
