/*
 * Checks a config value, given as a string, against a rule chosen by its key name. isCorrectValue
 * switches on the key and hands the value to a whole-string regex check or a numeric range check.
 * Any key not listed in the switch returns false, so unknown keys count as incorrect.
 * Pattern.matches must match the entire string, so surrounding spaces fail.
 */
package com.ixlanex.echat.utils;

import android.util.Log;

import java.util.regex.Pattern;

public class ConfigParmsCheck {

    private static final String TAG = ConfigParmsCheck.class.getCanonicalName();

    private static final String codec = "codec";

    private static final String fop = "fop";

    private static final String record_audio_engine = "record_audio_engine";

    private static final String record_agc_enable = "record_agc_enable";

    private static final String play_agc_enable = "play_agc_enable";

    private static final String agc_level = "agc_level";

    private static final String stream_type = "stream_type";

    private static final String play_audio_engine = "play_audio_engine";

    private static final String fake_get_mic = "fake_get_mic";

    private static final String amp_rate = "amp_rate";


    /**
     * A null key throws NullPointerException from the string switch before any check runs.
     */
    public static boolean isCorrectValue(String key, String value){
        Log.i(TAG,"key= " + key + "value= " + value);
        boolean isCorrect = false;
        switch (key){
            case codec:
                isCorrect = isRealCodecCorrect(value);
                break;
            case fop:
                isCorrect = isFopCorrect(value);
                break;
            case record_audio_engine:
                isCorrect = isAudioEngineCorrect(value);
                break;
            case play_audio_engine:
                isCorrect = isAudioEngineCorrect(value);
                break;

            // fake_get_mic and both agc_enable keys reuse the 0 or 1 check. amp_rate reuses the 1
            // to 10 check that fop uses.
            case fake_get_mic:
                isCorrect = isCodecCorrect(value);
                break;
            case amp_rate:
                isCorrect = isFopCorrect(value);
                break;

            case record_agc_enable:
                isCorrect = isCodecCorrect(value);
                break;
            case play_agc_enable:
                isCorrect = isCodecCorrect(value);
                break;

            case agc_level:
                isCorrect = isAgcLevelCorrect(value);
                break;
            case stream_type:
                isCorrect = isStreamTypeCorrect(value);
                break;
        }
        return isCorrect;
    }

    /**
     * 正则编码测试
     * @param parmString
     * @return
     */
    private static boolean isRealCodecCorrect(String parmString) {
        boolean isCorrect = false;
        // Only the exact strings 101 or 103 pass; 1010 fails because the whole string must match.
        String regex = "101|103";
        isCorrect = Pattern.matches(regex, parmString);

        return isCorrect;
    }

    private static boolean isAgcLevelCorrect(String parmString) {
        boolean isCorrect = false;
        int value = 0;
        try {
            // 65535 passes; 65536 and -1 fail. A non-numeric or empty string throws
            // NumberFormatException, which is logged and leaves the result false.
            value = Integer.parseInt(parmString);
            if (value >= 0 && value <= 65535)
                isCorrect = true;
            else
                isCorrect = false;
        }catch (Exception e){
            Log.e(TAG, "agc_level exception: " + e.toString());
        }

        return isCorrect;
    }

    private static boolean isStreamTypeCorrect(String parmString) {
        boolean isCorrect = false;
        // Accepts one digit from 0 to 5, so 6 and 05 both fail.
        String regex = "[0-5]";
        isCorrect = Pattern.matches(regex, parmString);

        return isCorrect;
    }



    /**
     * 正则判断是不是0|1
     * @param parmString
     * @return
     */
    private static boolean isCodecCorrect(String parmString) {
        boolean isCorrect = false;

        String regex = "0|1";
        isCorrect = Pattern.matches(regex, parmString);

        return isCorrect;
    }



    /**
     * 正则判断是不是0-2
     * @param parmString
     * @return
     */
    private static boolean isAudioEngineCorrect(String parmString) {
        boolean isCorrect = false;// 1.1 赋值给一个boolean变量，用于返回结果。

        String regex = "[0-2]";// 1.2 定义正则匹配规则。
        isCorrect = Pattern.matches(regex, parmString);// 1.3
        return isCorrect;
    }


    /**
     * 正则判断是不是1～10
     * @param parmString
     * @return
     */
    private static boolean isFopCorrect(String parmString) {
        boolean isCorrect = false;// 1.1 赋值给一个boolean变量，用于返回结果。

        // The alternation covers the digits 1 to 9 plus 10, so 0, 11 and 010 all fail.
        String regex = "[1-9]|10";// 1.2 定义正则匹配规则。
        isCorrect = Pattern.matches(regex, parmString);// 1.3
        return isCorrect;
    }
}
