/*
 * Integer codes for the actions a key entry can trigger; a KeyDataBean stores one in keyFunction,
 * and DefaultReceiver.DO switches on it. Configuration refers to these codes by number, so the
 * values 1 to 16 must stay unique and unchanged.
 */
package com.ixlanex.ptt.rom.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FunctionType {
    /**
     * ptt按下
     **/
    public static final int pttDown = 1;
    /**
     * ptt抬起
     **/
    public static final int pttUp = 2;
    /**
     * 电量回报
     **/
    public static final int ttsBattery = 3;
    /**
     * 群组回报
     **/
    public static final int ttsGroup = 4;
    /**
     * 上一群组键按下
     **/
    public static final int lastGroupDown = 5;
    /**
     * 上一群组键抬起
     **/
    public static final int lastGroupUp = 6;
    /**
     * 切换下一成员
     **/
    public static final int nextMemberDown = 7;
    /**
     * sosDown
     */
    public static final int SOSdown = 8;
    /**
     * sosUp
     */
    public static final int SOSup = 9;
    /**
     * 切换下一界面
     **/
    public static final int goMedia = 10;
    /**
     * 成员
     **/
    public static final int goMember = 11;
    /**
     * sos
     */
    public static final int SOS = 12;
    /**
     * slide1down
     */
    public static final int slide1down = 13;
    /**
     * slide2down
     */
    public static final int slide2down = 14;
    /**
     * slide1up
     */
    public static final int slide1up =15;
    /**
     * slide2up
     */
    public static final int slide2up =16;



    /**
     * Has no members and SOURCE retention, so it is dropped at compile time and carries nothing at
     * run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Configs {

    }
}
