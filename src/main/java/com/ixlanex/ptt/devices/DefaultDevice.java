/*
 * Supplies a generic device profile. Loading and unloading start and stop the shared
 * DefaultReceiver. The settings intent opens the system settings screen. setAudioParams copies the
 * audio values read from ConfigDevice into SoundHelper and puts a fixed default in place of any
 * empty one. Identity queries such as manufacturer, brand and logo give null. The feature flags
 * are constants: SOS, recording, messages, information update and TTS playback report true, and
 * the rest report false or 0.
 */
package com.ixlanex.ptt.devices;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;

import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.StringUtils;
import com.ixlanex.ptt.base.BaseModule;
import com.ixlanex.ptt.helper.SoundHelper;
import com.ixlanex.ptt.rom.DefaultReceiver;
import com.ixlanex.ptt.rom.config.ConfigDevice;

import java.io.File;

/*
 * 默认产品设备
 */
public class DefaultDevice extends BaseModule {
    @Override
    public void loadDevices(Context context) {
           // Goes through the receiver singleton, so the instance started here is the same one
           // that unloadDevices stops.
           DefaultReceiver.get().start(context);
    }

    @Override
    public void unloadDevices() {
           DefaultReceiver.get().stop();
    }

    @Override
    public Intent settingsIntent() {
        // FLAG_ACTIVITY_NEW_TASK lets the caller start this intent from a non-Activity context,
        // such as a service or the application context.
        return (new Intent(Settings.ACTION_SETTINGS)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public void installIntent(String filePath) {
        IntentUtils.getInstallAppIntent(new File(filePath));
    }

    @Override
    public void setAudioParams() {
        // A new ConfigDevice is created on every call instead of being kept in a field.
        ConfigDevice configDevice = new ConfigDevice();
        ConfigDevice.AudioParamsDataBean audioParamsDataBean = configDevice.getAudioParamsDataBean();
        String Record_codec = audioParamsDataBean.getRecord_codec();
        String Record_fop = audioParamsDataBean.getRecord_fop();
        String Record_agc_enable = audioParamsDataBean.getRecord_agc_enable();
        String Record_audio_engine = audioParamsDataBean.getRecord_audio_engine();
        String Record_stream_type = audioParamsDataBean.getRecord_stream_type();
        String Play_amp_rate = audioParamsDataBean.getPlay_amp_rate();
        String Play_agc_enable = audioParamsDataBean.getPlay_agc_enable();
        String Play_agc_level = audioParamsDataBean.getPlay_agc_level();
        String Play_stream_type = audioParamsDataBean.getPlay_stream_type();
        String Play_audio_engine = audioParamsDataBean.getPlay_audio_engine();
        String Play_fake_get_mic = audioParamsDataBean.getPlay_fake_get_mic();
        // Each of the eleven values falls back to its default when StringUtils.isEmpty reports
        // null or a zero-length string. For example, an unset record codec is sent as "103" and an
        // unset play amp rate as "1". A value made only of spaces is not empty and is passed
        // through as is. The twelfth argument is always "1".
        SoundHelper.getInstance().setSoundAudoTrackParams(
                StringUtils.isEmpty(Record_codec) ? "103" : Record_codec,
                StringUtils.isEmpty(Record_fop) ? "5" : Record_fop,
                StringUtils.isEmpty(Record_agc_enable) ? "0" : Record_agc_enable,
                StringUtils.isEmpty(Record_audio_engine) ? "0" : Record_audio_engine,
                StringUtils.isEmpty(Record_stream_type) ? "0" : Record_stream_type,
                StringUtils.isEmpty(Play_amp_rate) ? "1" : Play_amp_rate,
                StringUtils.isEmpty(Play_agc_enable) ? "0" : Play_agc_enable,
                StringUtils.isEmpty(Play_agc_level) ? "0" : Play_agc_level,
                StringUtils.isEmpty(Play_stream_type) ? "0" : Play_stream_type,
                StringUtils.isEmpty(Play_audio_engine) ? "0" : Play_audio_engine,
                StringUtils.isEmpty(Play_fake_get_mic) ? "0" : Play_fake_get_mic, "1");
    }

    @Override
    public boolean check(Context context) {
        return false;
    }

    @Override
    public String getModule() {
        // The identity getters from here through getSolution return null, so callers must check
        // for null before using them as text.
        return null;
    }

    @Override
    public String getManufacturer() {
        return null;
    }

    @Override
    public String getBrand() {
        return null;
    }

    @Override
    public String getProductInfo() {
        return null;
    }

    @Override
    public String getSolution() {
        return null;
    }

    @Override
    public Drawable getLogo() {
        // No logo drawable is supplied, which matches isLogo returning false.
        return null;
    }

    @Override
    public boolean isLogo() {
        return false;
    }

    @Override
    public int isTtsWelcome() {
        // Returns 0 here, while getTtsWelcome below returns null.
        return 0;
    }

    @Override
    public boolean isTtsPlay() {
        return true;
    }

    @Override
    public boolean isSpeakScreenOn() {
        return false;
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
    public boolean isSystemHome() {
        return false;
    }

    @Override
    public boolean isUiHomeItemParam() {
        return false;
    }

    @Override
    public int getUiHomeItemParam() {
        // Returns 0, which goes with isUiHomeItemParam returning false; the image variant below
        // follows the same pattern.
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
    public String getTtsWelcome() {
        return null;
    }

    @Override
    public boolean isUpgrade() {
        return false;
    }

    @Override
    public boolean isSystemGroupUser() {
        return false;
    }

    @Override
    public boolean isLinNotice() {
        return false;
    }

}
