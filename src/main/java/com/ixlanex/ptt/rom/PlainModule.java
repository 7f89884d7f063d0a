/*
 * Abstract device module with fixed defaults: loading devices and setting audio parameters do
 * nothing, and most capability checks return true, while isSystemHome, isSystemGroupUser and
 * isSpeakScreenOn return false. Product details, logo and welcome text are null, false or 0.
 * Subclasses override the values where their device differs.
 */
package com.ixlanex.ptt.rom;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.blankj.utilcode.util.IntentUtils;
import com.ixlanex.ptt.base.BaseModule;
import com.ixlanex.ptt.helper.ContextHelper;

import java.io.File;

/**
 * 没有专用硬件接口的设备的公共设置：按键由各自的接收器处理（没有时不处理），LED 用 BaseModule 的通知灯。
 */
public abstract class PlainModule extends BaseModule {

    /**
     * Nothing is opened here, so unloadDevices has nothing to undo.
     */
    @Override
    public void loadDevices(Context context) {
    }

    @Override
    public void unloadDevices() {
    }

    @Override
    public boolean isSupportSOS() {
        return true;
    }

    @Override
    public boolean isSupportRecord() {
        return true;
    }

    @Override
    public boolean isSupportMessage() {
        return true;
    }

    @Override
    public boolean isSupportInformationUpdata() {
        return true;
    }

    @Override
    public boolean isUpgrade() {
        return true;
    }

    @Override
    public boolean isTtsPlay() {
        return true;
    }

    @Override
    public boolean isSystemHome() {
        return false;
    }

    @Override
    public boolean isSystemGroupUser() {
        return false;
    }

    @Override
    public boolean isSpeakScreenOn() {
        return false;
    }

    @Override
    public boolean isLinNotice() {
        return true;
    }

    @Override
    public Intent settingsIntent() {
        // Opens the general system settings screen. NEW_TASK lets it start from a non-activity
        // context.
        return new Intent("android.settings.SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public void installIntent(String filePath) {
        // Starts the package installer for the file with the helper's context, adding NEW_TASK so
        // that context need not be an activity.
        ContextHelper.get().context().startActivity(IntentUtils.getInstallAppIntent(new File(filePath)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void setAudioParams() {
    }

    @Override
    public boolean check(Context context) {
        // Reports false for every context.
        return false;
    }

    @Override
    public String getProductInfo() {
        // The product details below all return null, so callers must handle null.
        return null;
    }

    @Override
    public String getSolution() {
        return null;
    }

    @Override
    public String getModule() {
        return null;
    }

    @Override
    public String getBrand() {
        return null;
    }

    @Override
    public String getManufacturer() {
        return null;
    }

    @Override
    public boolean isUiHomeItemParam() {
        return false;
    }

    @Override
    public int getUiHomeItemParam() {
        // Returns 0, while isUiHomeItemParam returns false.
        return 0;
    }

    @Override
    public boolean isUiHomeItemImageParam() {
        return false;
    }

    @Override
    public int getUiHomeItemImageParam() {
        return 0;
    }

    @Override
    public boolean isLogo() {
        return false;
    }

    @Override
    public Drawable getLogo() {
        return null;
    }

    @Override
    public int isTtsWelcome() {
        // Returns int 0, while getTtsWelcome returns null.
        return 0;
    }

    @Override
    public String getTtsWelcome() {
        return null;
    }
}
