/*
 * Writes audio and related settings into the profile store through
 * EChat.getInstance().writePrivateProfileString(section, key, value). Values go under the sections
 * "record", "play" and "gps". Both setters pass their strings through unchanged and then call
 * readSoundParams(), which reads the record and play keys back and logs them. The class holds no
 * settings itself; the profile store is the only shared state. A single lazily created instance is
 * handed out by getInstance().
 */
package com.ixlanex.ptt.helper;

import android.util.Log;

import com.galdetia.pocapi.log.RLog;
import com.ixlanex.echat.EChat;

public class SoundHelper {
    /**
     * The fully qualified class name serves as the tag for both RLog and Log output.
     */
    private static final String TAG = SoundHelper.class.getName();

    private static  SoundHelper instance;

    private SoundHelper() {
    }

    /**
     * Synchronized, so concurrent first callers cannot create two instances.
     */
    public static synchronized SoundHelper getInstance() {
        if (instance == null) {
            instance = new SoundHelper();
        }
        return instance;
    }
    /**
     * Writes seven keys: codec, fop and agc_enable under "record", and amp_rate, agc_enable,
     * agc_level and stream_type under "play". Keys not written here keep their stored values, such
     * as record/audio_engine. Reading back right away puts the resulting values into the log.
     */
    public void setSoundParams(String get_storage_record_codec,
                               String get_storage_record_fop,
                               String get_storage_record_agc_enable,
                               String get_storage_play_amp_rate,
                               String get_storage_play_agc_enable,
                               String get_storage_play_agc_level,
                               String get_storage_play_stream_type){
        RLog.i(TAG,"setSoundParams");

        EChat.getInstance().writePrivateProfileString("record","codec",get_storage_record_codec);
        EChat.getInstance().writePrivateProfileString("record","fop",get_storage_record_fop);
        EChat.getInstance().writePrivateProfileString("record","agc_enable",get_storage_record_agc_enable);
        EChat.getInstance().writePrivateProfileString("play","amp_rate",get_storage_play_amp_rate);
        EChat.getInstance().writePrivateProfileString("play","agc_enable",get_storage_play_agc_enable);
        EChat.getInstance().writePrivateProfileString("play","agc_level",get_storage_play_agc_level);
        EChat.getInstance().writePrivateProfileString("play","stream_type",get_storage_play_stream_type);

        readSoundParams();
    }

    /**
     * Writes eleven keys: four under "record", six under "play" and use_utc under "gps".
     * record/fop is not written, so it keeps whatever setSoundParams last stored. The call ends
     * with the same read-back as setSoundParams.
     */
    public void setSoundAudoTrackParams(String get_storage_record_codec,
                                        String get_storage_record_quality,
                                        String get_storage_record_agc_enable,
                                        String get_storage_record_audio_engine,
                                        String get_storage_record_stream_type,
                                        String get_storage_play_amp_rate,
                                        String get_storage_play_agc_enable,
                                        String get_storage_play_agc_level,
                                        String get_storage_play_stream_type,
                                        String get_storage_play_audio_engine,
                                        String get_storage_play_fake_get_mic,
                                        String get_gps_use_utc){

        RLog.i(TAG,"setSoundAudoTrackParams");

        EChat.getInstance().writePrivateProfileString("record","codec",get_storage_record_codec);
        EChat.getInstance().writePrivateProfileString("record","agc_enable",get_storage_record_agc_enable);
        EChat.getInstance().writePrivateProfileString("record","audio_engine",get_storage_record_audio_engine);
        EChat.getInstance().writePrivateProfileString("record","stream_type",get_storage_record_stream_type);
        EChat.getInstance().writePrivateProfileString("play","amp_rate",get_storage_play_amp_rate);
        EChat.getInstance().writePrivateProfileString("play","agc_enable",get_storage_play_agc_enable);
        EChat.getInstance().writePrivateProfileString("play","agc_level",get_storage_play_agc_level);
        EChat.getInstance().writePrivateProfileString("play","stream_type",get_storage_play_stream_type);
        EChat.getInstance().writePrivateProfileString("play","audio_engine",get_storage_play_audio_engine);
        EChat.getInstance().writePrivateProfileString("play","fake_get_mic",get_storage_play_fake_get_mic);
        EChat.getInstance().writePrivateProfileString("gps","use_utc",get_gps_use_utc);

        readSoundParams();
    }


    /**
     * Reads eleven keys back: codec, quality, audio_engine, agc_enable and fop under "record", and
     * six under "play". Nothing is returned, and the gps section is not read, so the method serves
     * only as a log of the current record and play settings.
     */
    public void readSoundParams(){
        String get_storage_record_codec = EChat.getInstance().getPrivateProfileString("record", "codec");
        String get_storage_record_quality = EChat.getInstance().getPrivateProfileString("record", "quality");
        String get_storage_record_audio_engine = EChat.getInstance().getPrivateProfileString("record", "audio_engine");
        String get_storage_record_agc_enable = EChat.getInstance().getPrivateProfileString("record", "agc_enable");
        String get_storage_record_fop = EChat.getInstance().getPrivateProfileString("record", "fop");
        String get_storage_play_amp_rate = EChat.getInstance().getPrivateProfileString("play", "amp_rate");
        String get_storage_play_agc_eable = EChat.getInstance().getPrivateProfileString("play", "agc_enable");
        String get_storage_play_agc_level = EChat.getInstance().getPrivateProfileString("play", "agc_level");
        String get_storage_play_stream_type = EChat.getInstance().getPrivateProfileString("play", "stream_type");
        String get_storage_play_audio_engine = EChat.getInstance().getPrivateProfileString("play", "audio_engine");
        String get_storage_play_get_mic = EChat.getInstance().getPrivateProfileString("play", "fake_get_mic");
        // Each line pairs a label with the stored value. If a lookup returns null, Java string
        // concatenation prints "null" instead of throwing.
        Log.e(TAG,"get_codec++++"+get_storage_record_codec);
        Log.e(TAG,"get_quality++++"+get_storage_record_quality);
        Log.e(TAG,"get_fop++++"+get_storage_record_fop);
        Log.e(TAG,"get_rcd_agc_enable++++"+get_storage_record_agc_enable);
        Log.e(TAG,"get_audio_engine++++"+get_storage_record_audio_engine);
        Log.e(TAG,"get_amp_rate++++"+get_storage_play_amp_rate);
        Log.e(TAG,"get_agc_enable++++"+get_storage_play_agc_eable);
        Log.e(TAG,"get_agc_level++++"+get_storage_play_agc_level);
        Log.e(TAG,"stream_type++++"+get_storage_play_stream_type);
        Log.e(TAG,"play_audio_engine++++"+get_storage_play_audio_engine);
        Log.e(TAG,"play_fake_get_mic++++"+get_storage_play_get_mic);
    }


}
