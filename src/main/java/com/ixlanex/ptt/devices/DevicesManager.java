/*
 * Keeps one eagerly created instance that chooses the device module once, in its constructor, and
 * hands it out through getModule for the life of the process. The choice comes from the string
 * that ConfigType.getType returns, matched against a fixed list of names in getBaseModule. The
 * constructor uses that switch's result when initLocationConfig reports false. init only returns
 * the same instance, so get().getModule() gives the same result whether or not init was called.
 */
package com.ixlanex.ptt.devices;

import android.content.Context;
import android.util.Log;

import com.ixlanex.ptt.base.BaseDevice;
import com.ixlanex.ptt.base.BaseModule;
import com.ixlanex.ptt.rom.ConfigType;
import com.ixlanex.ptt.rom.config.ConfigDevice;
import com.ixlanex.ptt.rom.eTera.E880;
import com.ixlanex.ptt.rom.huafei.HuaFei;
import com.ixlanex.ptt.rom.hytera.Pnc370;
import com.ixlanex.ptt.rom.hytera.Pnc380;
import com.ixlanex.ptt.rom.inricoT19.InricoT19;
import com.ixlanex.ptt.rom.jjcc.JJCC;
import com.ixlanex.ptt.rom.shijitianyuan.ShiJiTianYuan;
import com.ixlanex.ptt.rom.tianheng.Q10Plus;
import com.ixlanex.ptt.rom.tyt.Tyt;
import com.ixlanex.ptt.rom.xinwei.XinWei;
import com.ixlanex.ptt.rom.ybt.Ybt;
import com.ixlanex.ptt.rom.yilian.YiLian;
import com.ixlanex.ptt.rom.yuyou.YuYou;
import com.ixlanex.ptt.rom.yuyou.YuYouG21;
import com.ixlanex.ptt.rom.yuyou.YuYouJX700;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class DevicesManager {

    /**
     * Created during class initialisation, so module selection runs the first time DevicesManager
     * is touched, before any Context is available.
     */
    private static final DevicesManager instance = new DevicesManager();
    private static final String TAG = DevicesManager.class.getName();
    private static final String[] BASIC_PERMISSIONS = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.MOUNT_UNMOUNT_FILESYSTEMS",
            "android.permission.READ_EXTERNAL_STORAGE"
    };
    private BaseDevice device;
    /**
     * Assigned only in the constructor, so every caller of getModule sees the same module, which
     * can be null.
     */
    private BaseModule baseModule;
    private ConfigDevice configDevice;

    private DevicesManager() {
        // A false result means the module comes from the ConfigType switch.
        if (!initLocationConfig("1.0.0")) {
            baseModule = getBaseModule();
        } else {
            baseModule = new DefaultDevice();
        }
    }

    public static DevicesManager get() {
        return instance;
    }

    public BaseModule getModule() {
        return baseModule;
    }

    /**
     * Reads the whole file one byte at a time and appends each byte as a single char with no
     * charset decoding, so a byte above 127 becomes a char in the range 128 to 255. A missing file
     * gives an empty string. A read error is logged, and the text read before the error is still
     * returned.
     */
    private String getDeciceConfigString(String filepath) {
        File file = new File(filepath);
        String result;
        if (file.exists()) {
            StringBuilder buf = new StringBuilder();
            int c;
            try {
                InputStream in = new FileInputStream(file);
                while ((c = in.read()) != -1) {
                    buf.append((char) c);
                }
                in.close();
            } catch (Exception e) {
                Log.e(TAG, "getDeciceConfigString: Exception:" + e.getMessage());
                e.printStackTrace();
            }
            result = buf.toString();
        } else {
            result = "";
        }
        return result;
    }

    /**
     * 初始化配置类
     */
    private BaseModule getBaseModule() {
        BaseModule baseModule = null;
        // The type string must match a case exactly, including letter case as in "inricoT19". Any
        // other name leaves the result null, and a null type makes the String switch throw a
        // NullPointerException.
        switch (ConfigType.getType()) {
            case "huafei":
                baseModule = new HuaFei();
                break;
            case "yilian":
                baseModule = new YiLian();
                break;
            case "yuyou":
                baseModule = new YuYou();
                break;
            case "xinwei":
                baseModule = new XinWei();
                break;
            case "jjcc":
                baseModule = new JJCC();
                break;
            case "shijitianyuan":
                baseModule = new ShiJiTianYuan();
                break;
            case "tyt":
                baseModule = new Tyt();
                break;
            case "ybt":
                baseModule = new Ybt();
                break;
            case "inricoT19":
                baseModule = new InricoT19();
                break;
            case "pnc370":
                baseModule = new Pnc370();
                break;
            case "yuyoug21":
                baseModule = new YuYouG21();
                break;
            case "pnc380":
                baseModule = new Pnc380();
                break;
            case "jx700":
                baseModule = new YuYouJX700();
                break;
            case "tianheng_q10plus":
                baseModule = new Q10Plus();
                break;

            case "etera_e880":
                baseModule = new E880();
                break;
        }
        return baseModule;
    }

    /**
     * 本地配置未启用，始终返回 false
     */
    private boolean initLocationConfig(String version) {
        boolean isEd = false;
        return isEd;
    }

    /**
     * 不再读取配置，直接返回自身
     */
    public DevicesManager init(Context context) {
        // Ignores the context and returns this, so calls can be chained, as in
        // DevicesManager.get().init(context).getModule().
        return this;
    }
}
