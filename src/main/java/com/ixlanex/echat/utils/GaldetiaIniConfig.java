/*
 * Reads galdetia.ini from external storage and applies its audio and heartbeat settings, skipping
 * all work when the file's hash matches the one stored after the last applied file. initIniConfig
 * drives the sequence: isExistNewMd5File compares hashes, read and parseLine fill the shared
 * sections map, then setShaliIniParams copies validated record/play values into the EChat private
 * profile and stores the new hash, and setHeartBeatTime pushes the network-specific heartbeat to
 * the connection. The parser cursor (section, properties) and sections live on the singleton, so
 * values parsed earlier stay readable through getValue and the PTT getters.
 */
package com.ixlanex.echat.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ixlanex.echat.EChat;
import com.ixlanex.echat.api.EChatSessionManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

/**
 * Reads galdetia.ini from the "Ixlanex" folder on external storage, parses it into sections and
 * copies the checked values into the EChat private profile.
 */
public class GaldetiaIniConfig {
    // 配置文件的路径
    private static final String APP_CONFIG_PATH = Environment
            .getExternalStorageDirectory().getPath()
            + File.separator
            + "Ixlanex";
    private static final String TAG = GaldetiaIniConfig.class.getName();
    // 配置文件的名字
    private static final String APP_CONFIG = "galdetia.ini";

    private static GaldetiaIniConfig instance;
    private Context mContext;
    /**
     * Parser cursor holding the Properties of the most recent [section] header; it stays null
     * until the first header, so item lines above any header are dropped.
     */
    private Properties properties;
    private String section;
    /**
     * Maps section name to its key/value pairs; entries build up across reads, and a repeated
     * header swaps that section's earlier Properties for a fresh empty one.
     */
    protected HashMap<String, Properties> sections = new HashMap<String, Properties>();

    /**
     * Becomes true only after a whole file is read without an exception; setShaliIniParams does
     * nothing while it is false.
     */
    public boolean isExistIniConfig = false;

    /**
     * Hash stored after the last applied file, reloaded from PocSDKStore on every
     * isExistNewMd5File call.
     */
    private String preConfigFileMD5 = "";

    private GaldetiaIniConfig(Context context) {
        // Keeps the application context, so the singleton does not hold on to a short-lived
        // context passed by the caller.
        mContext = context.getApplicationContext();
    }

    /**
     * The context is used only by the call that creates the instance; later calls ignore their
     * argument.
     */
    public static GaldetiaIniConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (GaldetiaIniConfig.class) {
                if (instance == null)
                    instance = new GaldetiaIniConfig(context);
            }
        }
        return instance;
    }

    public void initIniConfig() {
        // An unchanged or unavailable hash means nothing is parsed, applied or stored, and the
        // heartbeat is left untouched.
        if (!isExistNewMd5File()) {
            return;
        }
        try {
            FileInputStream fis = new FileInputStream(new File(APP_CONFIG_PATH, APP_CONFIG));
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            read(reader);
            reader.close();
            isExistIniConfig = true;
        } catch (Exception e) {
            e.printStackTrace();
            isExistIniConfig = false;
            Log.e(TAG, "ex= " + e.toString());
        }
        // Runs even after a failed read; setShaliIniParams then returns early without saving the
        // new hash, so the next initIniConfig call tries the same file again.
        setShaliIniParams();
        setHeartBeatTime();
    }

    public boolean isExistIniFile() {
        return isExistIniConfig;
    }

    protected void read(BufferedReader br) throws IOException {
        String line = null;
        while ((line = br.readLine()) != null) {
            parseLine(line);
        }
    }

    /**
     * Works on the trimmed line: "[record]" opens section "record", and "codec=8" stores codec=8
     * in it; lines matching neither pattern, such as blanks, are skipped.
     */
    protected void parseLine(String line) {
        line = line.trim();
        String regSection = "\\[.*\\]";
        String regItem = ".*=.*";
        if (line.matches(regSection)) {
            section = line.replaceFirst("\\[(.*)\\]", "$1");
            properties = new Properties();
            sections.put(section, properties);
        } else if (line.matches(regItem) && properties != null) {
            // Splits at the first '=', so "k=a=b" gives key "k" and value "a=b"; key and value
            // keep any spaces around the '=', for example "k = v" stores key "k " with value " v".
            int i = line.indexOf('=');
            String name = line.substring(0, i);
            String value = line.substring(i + 1);
            properties.setProperty(name, value);
        }
    }

    /**
     * Returns null when the section was never parsed or the key is absent from it.
     */
    public String getValue(String section, String item) {
        Properties p = sections.get(section);
        if (p == null) {
            return null;
        }
        return p.getProperty(item);
    }

    /**
     * True only when the current file hash is non-empty and differs from the stored one.
     */
    private boolean isExistNewMd5File() {
        preConfigFileMD5 = PocSDKStore.getStoreLocalConfigMd5();
        String newconfigMd5 = MD5Utils.getConfigFileMd5();
        if (TextUtils.isEmpty(newconfigMd5)) {
            return false;
        }

        if (preConfigFileMD5.equals(MD5Utils.getConfigFileMd5())) {
            logi("Md5值一样： " + preConfigFileMD5);
            return false;
        }
        return true;
    }

    /**
     * Each setting is written only when present, non-empty and accepted by ConfigParmsCheck; some
     * check names differ from the profile keys, such as "record_agc_enable" validating the value
     * written as record/agc_enable, and a rejected value leaves the profile entry as it was.
     */
    public void setShaliIniParams() {
        if (!isExistIniConfig) {
            logi("no exist config file");
            return;
        }
        String codec = instance.getValue("record", "codec");
        String fop = instance.getValue("record", "fop");
        String recordAudioEngine = instance.getValue("record", "audio_engine");
        String recordAgcEnable = instance.getValue("record", "agc_enable");

        String playAgcEnable = instance.getValue("play", "agc_enable");
        String playAgcLevel = instance.getValue("play", "agc_level");
        String playAmpRate = instance.getValue("play", "amp_rate");
        String playStreamType = instance.getValue("play", "stream_type");
        String playAudioEngine = instance.getValue("play", "audio_engine");

        String playFakeGetMic = instance.getValue("play", "fake_get_mic");

        if (!TextUtils.isEmpty(codec)) {
            if (ConfigParmsCheck.isCorrectValue("codec", codec)) {
                EChat.getInstance().writePrivateProfileString("record", "codec", codec);
                Log.i(TAG, "codec= " + codec);
            }
        }

        if (!TextUtils.isEmpty(fop)) {
            if (ConfigParmsCheck.isCorrectValue("fop", fop)) {
                EChat.getInstance().writePrivateProfileString("record", "fop", fop);
                Log.i(TAG, "fop= " + fop);
            }
        }

        if (!TextUtils.isEmpty(recordAgcEnable)) {
            if (ConfigParmsCheck.isCorrectValue("record_agc_enable", recordAgcEnable)) {
                EChat.getInstance().writePrivateProfileString("record", "agc_enable", recordAgcEnable);
                Log.i(TAG, "record_agc_enable= " + recordAgcEnable);
            }
        }

        if (!TextUtils.isEmpty(playAgcEnable)) {
            if (ConfigParmsCheck.isCorrectValue("play_agc_enable", playAgcEnable)) {
                EChat.getInstance().writePrivateProfileString("play", "agc_enable", playAgcEnable);
                Log.i(TAG, "play_agc_enable= " + playAgcEnable);
            }
        }

        if (!TextUtils.isEmpty(playAgcLevel)) {
            if (ConfigParmsCheck.isCorrectValue("agc_level", playAgcLevel)) {
                EChat.getInstance().writePrivateProfileString("play", "agc_level", playAgcLevel);
                Log.i(TAG, "agc_level= " + playAgcLevel);
            }
        }

        if (!TextUtils.isEmpty(playAmpRate)) {
            if (ConfigParmsCheck.isCorrectValue("amp_rate", playAmpRate)) {
                EChat.getInstance().writePrivateProfileString("play", "amp_rate", playAmpRate);
                Log.i(TAG, "amp_rate= " + playAmpRate);
            }
        }
        if (!TextUtils.isEmpty(playStreamType)) {
            if (ConfigParmsCheck.isCorrectValue("stream_type", playStreamType)) {
                EChat.getInstance().writePrivateProfileString("play", "stream_type", playStreamType);
                Log.i(TAG, "stream_type= " + playStreamType);
            }
        }

        if (!TextUtils.isEmpty(recordAudioEngine)) {
            if (ConfigParmsCheck.isCorrectValue("record_audio_engine", recordAudioEngine)) {
                EChat.getInstance().writePrivateProfileString("record", "audio_engine", recordAudioEngine);
                Log.i(TAG, "record_audio_engine= " + recordAudioEngine);
            }
        }

        if (!TextUtils.isEmpty(playAudioEngine)) {
            if (ConfigParmsCheck.isCorrectValue("play_audio_engine", playAudioEngine)) {
                EChat.getInstance().writePrivateProfileString("play", "audio_engine", playAudioEngine);
                Log.i(TAG, "play_audio_engine= " + playAudioEngine);
            }
        }

        if (!TextUtils.isEmpty(playFakeGetMic)) {
            if (ConfigParmsCheck.isCorrectValue("fake_get_mic", playFakeGetMic)) {
                EChat.getInstance().writePrivateProfileString("play", "fake_get_mic", playFakeGetMic);
                Log.i(TAG, "fake_get_mic= " + playFakeGetMic);
            }
        }

        // The hash is saved only once the values have been applied, so a file that never gets this
        // far still counts as new on the next run.
        PocSDKStore.setStoreLocalConfigMd5(MD5Utils.getConfigFileMd5());
        readParams();
    }

    private void logi(String i) {
        Log.i(TAG, i);
    }

    /**
     * Logs the effective profile values read back from EChat, followed by the raw heartbeat and
     * PTT entries from the parsed file.
     */
    private void readParams() {
        StringBuffer params = new StringBuffer();
        params.append(" record_codec=").append(EChat.getInstance().getPrivateProfileString("record", "codec"))
                .append(" record_audio_engine=")
                .append(EChat.getInstance().getPrivateProfileString("record", "audio_engine"))
                .append(" record_agc_enable=")
                .append(EChat.getInstance().getPrivateProfileString("record", "agc_enable"))
                .append(" record_fop=").append(EChat.getInstance().getPrivateProfileString("record", "fop"))
                .append(" play_amp_rate=").append(EChat.getInstance().getPrivateProfileString("play", "amp_rate"))
                .append(" play_agc_enable=").append(EChat.getInstance().getPrivateProfileString("play", "agc_enable"))
                .append(" play_agc_level=").append(EChat.getInstance().getPrivateProfileString("play", "agc_level"))
                .append(" play_stream_type=")
                .append(EChat.getInstance().getPrivateProfileString("play", "stream_type"))
                .append(" play_audio_engine=")
                .append(EChat.getInstance().getPrivateProfileString("play", "audio_engine"))
                .append(" heartbeat_23G=").append(getHeartBeat23G()).append(" heartbeat_4G=")
                .append(getHeartBeat4G()).append(" paly_fake_get_mic=")
                .append(EChat.getInstance().getPrivateProfileString("play", "fake_get_mic"))
                .append("ptt_down=")
                .append(instance.getValue("account", "ptt_down"))
                .append("ptt_up=")
                .append(instance.getValue("account", "ptt_up"));

        Log.i("Ixlanex_Config", params.toString());
    }

    /**
     * Chooses heartbeat_4G on a 4G network and heartbeat_23G otherwise, both taken from the
     * [account] section.
     */
    private void setHeartBeatTime() {
        String heartbeat_time;

        if(NetworkUtils.is4G(mContext)) {
        	heartbeat_time = getHeartBeat4G();
        } else {
        	heartbeat_time = getHeartBeat23G();
        }
        // A missing, empty or non-numeric heartbeat entry leaves the connection's current heartbeat
        // unchanged.
        if (TextUtils.isEmpty(heartbeat_time) || !TextUtils.isDigitsOnly(heartbeat_time)) {
            return;
        }

		// The checks above guarantee a non-empty string made only of digits before Integer.valueOf
		// parses it.
		EChatSessionManager.getConnection().setHeartBeatTime(Integer.valueOf(heartbeat_time));
		logi("heartbeat_time" + heartbeat_time + " is4G: " + NetworkUtils.is4G(mContext));
    }

    /**
     * Delegates to PocSDKStore, so the version persists separately from the parsed file.
     */
    public String getCurrentConfigVersion() {
        return PocSDKStore.getStoreLocalConfigVersion();
    }

    public void setCurrentConfigVersion(String version) {
        Log.i(TAG, "setCurrentConfigVersion: " + version);
        PocSDKStore.setStoreLocalConfigVersion(version);
    }
    
    private String getHeartBeat23G() {
    	return instance.getValue("account", "heartbeat_23G");
    }
    
    private String getHeartBeat4G() {
    	return instance.getValue("account", "heartbeat_4G");
    }

    /**
     * Returns the raw [account] entry, or null when the file had none.
     */
    public String getPTTDownAction(){
        return instance.getValue("account", "ptt_down");
    }
    public String getPTTUpAction(){
        return instance.getValue("account", "ptt_up");
    }

    /**
     * Holds the hash loaded by the most recent isExistNewMd5File call.
     */
    public String getPreConfigFileMD5() {
        return preConfigFileMD5;
    }
}
