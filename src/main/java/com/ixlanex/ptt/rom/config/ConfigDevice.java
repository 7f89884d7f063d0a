/*
 * Holds one device profile as a mutable bean: audio tuning strings, feature flags, a video size, a
 * list of key-mapping entries and a nested block of audio parameters. Most fields have a plain
 * getter and setter, and nothing is checked or derived. Unset strings, lists and beans stay null,
 * and unset numbers and flags stay zero or false. KeyDataBean entries say which broadcast to
 * listen for, how to test its extras and which function code to run, and DefaultReceiver reads
 * them. AudioParamsDataBean keeps every audio value as text, leaving parsing to whoever reads it.
 */
package com.ixlanex.ptt.rom.config;

import java.util.List;

/***
 * 配置文件的 类型
 */
public class ConfigDevice {
    /**
     * version through solution have no behavior in this class beyond their accessors and their
     * place in toString.
     */
    private String version;/**保留不用**/
    private String packageName;/**保留不用**/
    private String IPandPort;/**保留不用**/
    private String versionName;/**保留不用**/
    private String brand;/**保留不用**/
    private String productInfo;/**保留不用**/
    private String module;/**保留不用**/
    private String solution;/**保留不用**/
    /**
     * Free text with no format enforced here; null when never set.
     */
    private String manufacturer;/** 厂商信息**/
    /**
     * fakeGetMic through playAgcLevel are all Strings, even where they hold numbers or flags, so
     * readers must parse them and handle null.
     */
    private String fakeGetMic;/**fake_get_mic**/
    private String stremType;/**mic代替扬声器使用 类型**/
    private String recordAudioEngine;/**录音 引擎 扬声器 切换设置 sdk 常量**/
    private String playAudioEngine;/**播放 引擎 扬声器 切换设置 sdk 常量**/
    private String recordCodec;/**录音 编码sdk 常量**/
    private String recordFop;/**录音 编码sdk 常量**/
    private String playAgcenable;/**AGC混音**/
    private String playAgcLevel;/**AGC混音**/
    /**
     * The isSupport flags start false explicitly; that matches Java's default for boolean fields,
     * so declared and undeclared initial values behave the same.
     */
    private boolean isSupportInformationUpdata=false;/**  native管理通知  通知升级设备  **/
    private boolean isSupportRecord=false;/** 是否支持服务器录屏  **/
    private boolean isSupportMessage=false;/**  是否支持消息管理  **/
    private boolean isSupportSOS=false;
    /**
     * playAmpRate, the noise policies, probation and playMode are also kept as text; no range or
     * allowed set is checked on assignment.
     */
    private String playAmpRate;/**播放 降音范围**/
    private String recordNSPolicy;/**录音 降噪**/
    private String playNSPolicy;/**播放 --降噪**/
    private String probation;/**sample 底噪 阈值  排除底噪  半双工 抢麦**/
    private String playMode;/**sample 模式**/
    /**
     * A float that reads 0.0 until setToneVaule is called.
     */
    private float toneVaule;/**广播音量**/
   /**扩展功能*/
    private boolean isBootLauncher;/**扩展功能  是否开机自启动**/
    private boolean changeStatusBarColor;/**扩展功能 是否动态改变statusbar颜色**/
    private boolean isShowCustomPttButton;/**  扩展功能  是否动态改变PTT按键的背景和文字  **/
    private boolean isChangeFlash;/**  扩展功能 是否需要动态更改扫码获取结果  **/
    /**
     * 扩展功能  预调试
     */
    private boolean isSetprofile = false;/**是否需要配置对应profile模式**/
    /**
     * isImeiLogin and isOpenSOS both start false; nothing in this class links isOpenSOS to the
     * isSupportSOS field.
     */
    private boolean isImeiLogin = false;/**是否通过 IMEI登陆**/
    private boolean isOpenSOS = false;/**是否开放SOS**/
    /**添加 视频可配置化**/
    private boolean isEnableVideo=false;
    /**
     * isShowCamera is kept separately from isEnableVideo, so either may be true without the other.
     */
    private boolean isShowCamera=false;
    /**
     * Null until setData is called. The accessors and toString call this list data, not keyData.
     */
    private List<KeyDataBean> keyData;/**添加 可配置化**/
    /**
     * isNeedSetVedioSize is stored apart from the width and height; nothing here uses it to gate
     * them.
     */
    private boolean isNeedSetVedioSize=false;
    /**
     * Width and height are plain ints that read 0 when unset, and the setters accept any value,
     * including negatives.
     */
    private int  setVedioWith;
    private int  setVedioHeight;
    //录音audio audio config
    private AudioParamsDataBean audioParamsDataBean;
    /**
     * Accessors from here on each read or write one field with no check, conversion or copy.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIPandPort() {
        return IPandPort;
    }

    public void setIPandPort(String IPandPort) {
        this.IPandPort = IPandPort;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getRecordNSPolicy() {
        return recordNSPolicy;
    }

    public void setRecordNSPolicy(String recordNSPolicy) {
        this.recordNSPolicy = recordNSPolicy;
    }

    public String getPlayNSPolicy() {
        return playNSPolicy;
    }

    public void setPlayNSPolicy(String playNSPolicy) {
        this.playNSPolicy = playNSPolicy;
    }


    public String getProbation() {
        return probation;
    }

    public void setProbation(String probation) {
        this.probation = probation;
    }

    public float getToneVaule() {
        return toneVaule;
    }

    public void setToneVaule(float toneVaule) {
        this.toneVaule = toneVaule;
    }

    public String getPlayMode() {
        return playMode;
    }

    public void setPlayMode(String playMode) {
        this.playMode = playMode;
    }


    public String getFakeGetMic() {
        return fakeGetMic;
    }

    public void setFakeGetMic(String fakeGetMic) {
        this.fakeGetMic = fakeGetMic;
    }

    public String getStremType() {
        return stremType;
    }

    public void setStremType(String stremType) {
        this.stremType = stremType;
    }

    public String getRecordAudioEngine() {
        return recordAudioEngine;
    }

    public void setRecordAudioEngine(String recordAudioEngine) {
        this.recordAudioEngine = recordAudioEngine;
    }

    public String getPlayAudioEngine() {
        return playAudioEngine;
    }

    public void setPlayAudioEngine(String playAudioEngine) {
        this.playAudioEngine = playAudioEngine;
    }
    public String getRecordCodec() {
        return recordCodec;
    }

    public void setRecordCodec(String recordCodec) {
        this.recordCodec = recordCodec;
    }

    public String getRecordFop() {
        return recordFop;
    }

    public void setRecordFop(String recordFop) {
        this.recordFop = recordFop;
    }

    public String getPlayAgcenable() {
        return playAgcenable;
    }

    public void setPlayAgcenable(String playAgcenable) {
        this.playAgcenable = playAgcenable;
    }

    public String getPlayAgcLevel() {
        return playAgcLevel;
    }

    public void setPlayAgcLevel(String playAgcLevel) {
        this.playAgcLevel = playAgcLevel;
    }

    public String getPlayAmpRate() {
        return playAmpRate;
    }

    public void setPlayAmpRate(String playAmpRate) {
        this.playAmpRate = playAmpRate;
    }

    /**
     * The getter keeps the field's is prefix, but the setter is named setBootLauncher, so bean
     * tools see a property called bootLauncher.
     */
    public boolean isBootLauncher() {
        return isBootLauncher;
    }

    public void setBootLauncher(boolean bootLauncher) {
        isBootLauncher = bootLauncher;
    }

    /**
     * One of two getters for this field; isChangeStatusBarColor returns the same value.
     */
    public boolean changeStatusBarColor() {
        return changeStatusBarColor;
    }

    public void setChangeStatusBarColor(boolean changeStatusBarColor) {
        this.changeStatusBarColor = changeStatusBarColor;
    }


    public boolean isShowCustomPttButton() {
        return isShowCustomPttButton;
    }

    public void setShowCustomPttButton(boolean showCustomPttButton) {
        isShowCustomPttButton = showCustomPttButton;
    }

    public boolean isChangeFlash() {
        return isChangeFlash;
    }

    public void setChangeFlash(boolean changeFlash) {
        isChangeFlash = changeFlash;
    }

    /**
     * Getter and setter here are isSetprofile and setSetprofile, so the bean property name is
     * setprofile.
     */
    public boolean isSetprofile() {
        return isSetprofile;
    }

    public void setSetprofile(boolean setprofile) {
        isSetprofile = setprofile;
    }

    public boolean isImeiLogin() {
        return isImeiLogin;
    }

    public void setImeiLogin(boolean imeiLogin) {
        isImeiLogin = imeiLogin;
    }

    public boolean isOpenSOS() {
        return isOpenSOS;
    }

    public void setOpenSOS(boolean openSOS) {
        isOpenSOS = openSOS;
    }

    public boolean isEnableVideo() {
        return isEnableVideo;
    }

    public void setEnableVideo(boolean enableVideo) {
        isEnableVideo = enableVideo;
    }

    public boolean isShowCamera() {
        return isShowCamera;
    }

    public void setShowCamera(boolean showCamera) {
        isShowCamera = showCamera;
    }
    /**
     * Reads the same field as changeStatusBarColor(); the two getters cannot disagree.
     */
    public boolean isChangeStatusBarColor() {
        return changeStatusBarColor;
    }
    public boolean isNeedSetVedioSize() {
        return isNeedSetVedioSize;
    }

    public void setNeedSetVedioSize(boolean needSetVedioSize) {
        isNeedSetVedioSize = needSetVedioSize;
    }

    /**
     * Returns whatever was last set, 0 by default.
     */
    public int getSetVedioWith() {
        return setVedioWith;
    }

    public void setSetVedioWith(int setVedioWith) {
        this.setVedioWith = setVedioWith;
    }

    public int getSetVedioHeight() {
        return setVedioHeight;
    }

    public void setSetVedioHeight(int setVedioHeight) {
        this.setVedioHeight = setVedioHeight;
    }
    /**
     * Returns the stored list itself, so a caller's changes alter this config.
     * DefaultReceiver.start loops over the result directly, so setData must have been given a list
     * before start runs.
     */
    public List<KeyDataBean> getData() {
        return keyData;
    }

    /**
     * Keeps the caller's reference as is; null is accepted and later changes the caller makes to
     * the list show through.
     */
    public void setData(List<KeyDataBean> keyData) {
        this.keyData = keyData;
    }

    public AudioParamsDataBean getAudioParamsDataBean() {
        return audioParamsDataBean;
    }

    public void setAudioParamsDataBean(AudioParamsDataBean audioParamsDataBean) {
        this.audioParamsDataBean = audioParamsDataBean;
    }
    /**
     * Prints the fields in order, but leaves out the isSupport flags and audioParamsDataBean.
     */
    @Override
    public String toString() {
        return "ConfigDevice{" +
                "version='" + version + '\'' +
                ", packageName='" + packageName + '\'' +
                ", IPandPort='" + IPandPort + '\'' +
                ", versionName='" + versionName + '\'' +
                ", brand='" + brand + '\'' +
                ", productInfo='" + productInfo + '\'' +
                ", module='" + module + '\'' +
                ", solution='" + solution + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", fakeGetMic='" + fakeGetMic + '\'' +
                ", stremType='" + stremType + '\'' +
                ", recordAudioEngine='" + recordAudioEngine + '\'' +
                ", playAudioEngine='" + playAudioEngine + '\'' +
                ", recordCodec='" + recordCodec + '\'' +
                ", recordFop='" + recordFop + '\'' +
                ", playAgcenable='" + playAgcenable + '\'' +
                ", playAgcLevel='" + playAgcLevel + '\'' +
                ", playAmpRate='" + playAmpRate + '\'' +
                ", recordNSPolicy='" + recordNSPolicy + '\'' +
                ", playNSPolicy='" + playNSPolicy + '\'' +
                ", probation='" + probation + '\'' +
                ", toneVaule=" + toneVaule +
                ", playMode='" + playMode + '\'' +
                ", isBootLauncher=" + isBootLauncher +
                ", changeStatusBarColor=" + changeStatusBarColor +
                ", isShowCustomPttButton=" + isShowCustomPttButton +
                ", isChangeFlash=" + isChangeFlash +
                ", isSetprofile=" + isSetprofile +
                ", isImeiLogin=" + isImeiLogin +
                ", isOpenSOS=" + isOpenSOS +
                ", isEnableVideo=" + isEnableVideo +
                ", isShowCamera=" + isShowCamera +
                ", isNeedSetVedioSize=" + isNeedSetVedioSize +
                ", setVedioWith=" + setVedioWith +
                ", setVedioHeight=" + setVedioHeight +
                ", data=" + keyData +
                '}';
    }

    /**
     * One key mapping. type is a KeyType code and keyFunction a FunctionType code. boradcastName
     * is the intent action to register, and keyType "0" marks the entry active. keyName and
     * keyVaue give the extra to read and its expected value, except for onlyKey, where both must
     * be empty.
     */
    public  static class KeyDataBean {

        /**
         * boradcastName  广播的name
         * keyType 是否生效 0 生效 1 不生效
         */

        private int type;
        /**
         * Always text. Depending on type, the receiver parses it as an int, as a boolean or as a
         * key-event action, or compares it as plain text.
         */
        private String keyVaue;
        private String keyName;
        /**
         * Must not be null for any entry, because DefaultReceiver.start calls equals on it.
         */
        private String keyType;// 是否生效 0 生效 1 不生效
        /**
         * Read by DefaultReceiver.DO; a code with no case there only produces a log line.
         */
        private int keyFunction;
        /**
         * Must not be null, because onReceive calls equals on it. Several entries may share one
         * action, and they are then tried in list order.
         */
        private String boradcastName;



        public String getBoradcastName() {
            return boradcastName;
        }

        public void setBoradcastName(String boradcastName) {
            this.boradcastName = boradcastName;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getKeyVaue() {
            return keyVaue;
        }

        public void setKeyVaue(String keyVaue) {
            this.keyVaue = keyVaue;
        }

        public String getKeyName() {
            return keyName;
        }

        public void setKeyName(String  keyName) {
            this.keyName = keyName;
        }

        public String getKeyType() {
            return keyType;
        }

        public void setKeyType(String keyType) {
            this.keyType = keyType;
        }

        public int getKeyFunction() {
            return keyFunction;
        }

        public void setKeyFunction(int keyFunction) {
            this.keyFunction = keyFunction;
        }


        /**
         * Leaves out keyType and boradcastName, so the receiver's per-entry log line does not show
         * them.
         */
        @Override
        public String toString() {
            return "keyData{" +
                    "type='" + type + '\'' +
                    ", keyVaue='" + keyVaue + '\'' +
                    ", keyName='" + keyName + '\'' +
                    ", keyFunction=" + keyFunction +
                    '}';
        }
    }





    /**
     * Field names use the underscore keys shown in the sample. Every value is a String, so a
     * number such as record_fop or a flag such as play_agc_enable must be parsed by its reader.
     */
    public static class AudioParamsDataBean {
        /**
         * record_codec : opus
         * record_fop : 48000
         * record_agc_enable : true
         * record_audio_engine : 1
         * record_stream_type : 8
         * play_amp_rate : 48000
         * play_agc_enable : false
         * play_agc_level : 3
         * play_stream_type : 9
         * play_audio_engine : 1
         * play_fake_get_mic : false
         * play_gps_use_utc : true
         */

        private String record_codec;
        private String record_fop;
        private String record_agc_enable;
        private String record_audio_engine;
        private String record_stream_type;
        private String play_amp_rate;
        private String play_agc_enable;
        private String play_agc_level;//增益等级
        private String play_stream_type;//播放流的类型
        private String play_audio_engine;
        private String play_fake_get_mic;
        private String play_gps_use_utc;


        public String getRecord_codec() {
            return record_codec;
        }

        public void setRecord_codec(String record_codec) {
            this.record_codec = record_codec;
        }

        public String getRecord_fop() {
            return record_fop;
        }

        public void setRecord_fop(String record_fop) {
            this.record_fop = record_fop;
        }

        public String getRecord_agc_enable() {
            return record_agc_enable;
        }

        public void setRecord_agc_enable(String record_agc_enable) {
            this.record_agc_enable = record_agc_enable;
        }

        public String getRecord_audio_engine() {
            return record_audio_engine;
        }

        public void setRecord_audio_engine(String record_audio_engine) {
            this.record_audio_engine = record_audio_engine;
        }

        public String getRecord_stream_type() {
            return record_stream_type;
        }

        public void setRecord_stream_type(String record_stream_type) {
            this.record_stream_type = record_stream_type;
        }

        public String getPlay_amp_rate() {
            return play_amp_rate;
        }

        public void setPlay_amp_rate(String play_amp_rate) {
            this.play_amp_rate = play_amp_rate;
        }

        public String getPlay_agc_enable() {
            return play_agc_enable;
        }

        public void setPlay_agc_enable(String play_agc_enable) {
            this.play_agc_enable = play_agc_enable;
        }

        public String getPlay_agc_level() {
            return play_agc_level;
        }

        public void setPlay_agc_level(String play_agc_level) {
            this.play_agc_level = play_agc_level;
        }

        public String getPlay_stream_type() {
            return play_stream_type;
        }

        public void setPlay_stream_type(String play_stream_type) {
            this.play_stream_type = play_stream_type;
        }

        public String getPlay_audio_engine() {
            return play_audio_engine;
        }

        public void setPlay_audio_engine(String play_audio_engine) {
            this.play_audio_engine = play_audio_engine;
        }

        public String getPlay_fake_get_mic() {
            return play_fake_get_mic;
        }

        public void setPlay_fake_get_mic(String play_fake_get_mic) {
            this.play_fake_get_mic = play_fake_get_mic;
        }

        public String getPlay_gps_use_utc() {
            return play_gps_use_utc;
        }

        public void setPlay_gps_use_utc(String play_gps_use_utc) {
            this.play_gps_use_utc = play_gps_use_utc;
        }

        /**
         * Prints all twelve fields in declaration order, with each value in quotes and null shown
         * as null.
         */
        @Override
        public String toString() {
            return "AudioParamsDataBean{" +
                    "record_codec='" + record_codec + '\'' +
                    ", record_fop='" + record_fop + '\'' +
                    ", record_agc_enable='" + record_agc_enable + '\'' +
                    ", record_audio_engine='" + record_audio_engine + '\'' +
                    ", record_stream_type='" + record_stream_type + '\'' +
                    ", play_amp_rate='" + play_amp_rate + '\'' +
                    ", play_agc_enable='" + play_agc_enable + '\'' +
                    ", play_agc_level='" + play_agc_level + '\'' +
                    ", play_stream_type='" + play_stream_type + '\'' +
                    ", play_audio_engine='" + play_audio_engine + '\'' +
                    ", play_fake_get_mic='" + play_fake_get_mic + '\'' +
                    ", play_gps_use_utc='" + play_gps_use_utc + '\'' +
                    '}';
        }
    }
}
