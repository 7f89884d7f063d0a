/*
 * Holds the settings for this API as plain fields with getters and setters, and nothing in the
 * class acts on them itself. The five message-kind switches (text, audio, video, image, location)
 * default to true. The isChina and isOnlyNeedHeardAudioRecord flags default to false, and
 * isEnableGoogle defaults to true. The five message-kind setters return this so they can be
 * chained, while the other setters return void and cannot be part of such a chain.
 */
package com.galdetia.pocapi;

public class PocApiOption {

    private boolean isNeedText=true;//文本消息
    private boolean isNeedAduio=true;//音频消息
    private boolean isNeedVedio=true;//视频消息
    private boolean isNeedImage=true;//图片消息
    private boolean isNeedLocation=true;//位置消息
    private boolean isChina = false;
    private boolean isEnableGoogle = true;
    /**
     * No initializer, so logging is off (false) until setLog(true) is called.
     */
    private boolean log;
    /**
     * Defaults to 0 until set, and the setter stores any int without checking it.
     */
    private int notifyIcon;
    private boolean isOnlyNeedHeardAudioRecord = false;//音频只需要按住说话
    public boolean isOnlyNeedHeardAudioRecord() {
        return isOnlyNeedHeardAudioRecord;
    }

    public void setOnlyNeedHeardAudioRecord(boolean onlyNeedHeardAudioRecord) {
        isOnlyNeedHeardAudioRecord = onlyNeedHeardAudioRecord;
    }
    public boolean isChina() {
        return isChina;
    }

    public void setChina(boolean china) {
        isChina = china;
    }

    public boolean isEnableGoogle() {
        return isEnableGoogle;
    }

    public void setEnableGoogle(boolean enableGoogle) {
        isEnableGoogle = enableGoogle;
    }

    public boolean isLog() {
        return log;
    }
    public void setLog(boolean log) {
        this.log = log;
    }


    public int getNotifyIcon() {
        return notifyIcon;
    }

    public void setNotifyIcon(int notifyIcon) {
        this.notifyIcon = notifyIcon;
    }





    public boolean isNeedText() {
        return isNeedText;
    }

    public boolean isNeedAduio() {
        return isNeedAduio;
    }

    public boolean isNeedVedio() {
        return isNeedVedio;
    }

    public boolean isNeedImage() {
        return isNeedImage;
    }

    public boolean isNeedLocation() {
        return isNeedLocation;
    }

    /**
     * Returns this so calls chain, e.g. new PocApiOption().setNeedText(true).setNeedImage(false)
     * leaves text on and image off.
     */
    public PocApiOption setNeedText(boolean needText) {
        isNeedText = needText;
        return this;
    }

    public PocApiOption setNeedAduio(boolean needAduio) {
        isNeedAduio = needAduio;
        return this;
    }

    public PocApiOption setNeedVedio(boolean needVedio) {
        isNeedVedio = needVedio;
        return this;
    }

    public PocApiOption setNeedImage(boolean needImage) {
        isNeedImage = needImage;
        return this;
    }

    public PocApiOption setNeedLocation(boolean needLocation) {
        isNeedLocation = needLocation;
        return this;
    }
}
