/*
 * Integer event codes, one public constant per event, numbered from 1000 to 1078 with no gaps and
 * no value used twice. Blank lines group related codes, such as the SOS queries, the session list
 * changes and the session send states. Because they are compile-time constants, a switch can use
 * them directly as case labels.
 */
package com.galdetia.pocapi.event.base;

public class PocApiCode {
    /**
     * Codes 1000 to 1033 run in declaration order. A new code added at the end needs 1079 to keep
     * every value distinct.
     */
    public static final int EVENT_SatelliteNumber = 1000;
    public static final int EVENT_GroupChangeEvent = 1001;
    public static final int EVENT_ChangeName = 1002;
    public static final int EVENT_echatMessage = 1003;
    public static final int EVENT_PPT_SPEAK = 1004;
    public static final int EVENT_changeMediaList = 1005;
    public static final int EVENT_SDcard = 1006;
    public static final int EVENT_SetStreamType = 1007;
    /**
     * The send_echatMessage family is spread out: 1008 to 1011 here, then sending at 1023 and
     * down_end at 1024.
     */
    public static final int EVENT_send_echatMessage = 1008;
    public static final int EVENT_send_echatMessage_err = 1009;
    public static final int EVENT_send_echatMessage_finish = 1010;
    public static final int EVENT_send_echatMessage_remove = 1011;
    public static final int EVENT_backlastgroupevent = 1012;
    public static final int EVENT_broadcast_message = 1013;
    public static final int EVENT_SetVolumeNum = 1014;
    public static final int EVENT_look_imageOrvideo = 1015;
    public static final int EVENT_SetAudioEnableEvent = 1016;
    public static final int EVENT_net_status = 1017;
    public static final int EVENT_CreateTempGroup = 1018;
    public static final int EVENT_member_change = 1019;
    public static final int EVENT_Call = 1020;
    public static final int EVENT_ishotkeySpeak = 1021;
    public static final int EVENT_isbroadcastkeySpeak = 1022;
    public static final int EVENT_send_echatMessage_sending = 1023;
    public static final int EVENT_send_echatMessage_down_end = 1024;
    public static final int EVENT_go_mediaActivity = 1025;
    public static final int EVENT_go_memberActivity = 1026;
    public static final int EVENT_stopPlayAudioFile = 1027;
    public static final int EVENT_close_location = 1028;
    public static final int EVENT_open_location = 1029;
    public static final int EVENT_stop_location = 1030;
    public static final int EVENT_google_request = 1031;
    public static final int EVENT_echatMessage_unRead = 1032;
    public static final int EVENT_echatMessage_refrsh_watch = 1033;

    /**
     * SOS-related query codes take 1034 to 1039, one per get_sos or get_group name.
     */
    public static final int EVENT_get_sos_record = 1034;
    public static final int EVENT_get_sos_detail = 1035;
    public static final int EVENT_get_group_location = 1036;
    public static final int EVENT_get_sos_status = 1037;
    public static final int EVENT_get_sos_unHandle = 1038;
    public static final int EVENT_get_sos_data = 1039;

    public static final int EVENT_refresh_sceen = 1040;//点屏幕时，场景重置的时候发送的通知
    public static final int EVENT_stopAnima = 1041;
    public static final int EVENT_startAnima = 1042;
    public static final int EVENT_closeAllpop = 1043;
    public static final int EVENT_refresh_groupList = 1044;
    public static final int EVENT_sound_channel = 1045;
    public static final int EVENT_refresh_dot = 1046;
    public static final int EVENT_refresh_dispatch_msg = 1047;
    public static final int EVENT_enter_group_msg = 1048;
    public static final int EVENT_enter_dispatch_msg = 1049;

    /**
     * Session list change codes occupy 1050 to 1056.
     */
    public static final int EVENT_session_list = 1050;
    public static final int EVENT_session_add = 1051;
    public static final int EVENT_session_delete = 1052;
    public static final int EVENT_session_update = 1053;
    public static final int EVENT_session_add_member = 1054;
    public static final int EVENT_session_delete_member = 1055;
    public static final int EVENT_session_refresh_member = 1056;

    /**
     * These send_echatSession codes reuse the suffixes of the send_echatMessage family (plain,
     * err, sending, finish, remove, down_end) with their own values, 1057 to 1061 and 1063.
     */
    public static final int EVENT_send_echatSession = 1057;
    public static final int EVENT_send_echatSession_err = 1058;
    public static final int EVENT_send_echatSession_sending = 1059;
    public static final int EVENT_send_echatSession_finish = 1060;
    public static final int EVENT_send_echatSession_remove = 1061;
    public static final int EVENT_send_echatSession_down_end = 1063;

    /**
     * Declared after 1063 yet holding 1062, so source order does not follow numeric order here.
     * Compare values, never positions.
     */
    public static final int EVENT_echatSession_unRead = 1062;
    public static final int EVENT_echatSession = 1064;
    /**
     * EVENT_hanlde_notification and EVENT_session_refresh_dot use the values 1065 and 1066, so a
     * switch on them can tell them apart.
     */
    public static final int EVENT_hanlde_notification = 1065;
    /**
     * Uses 1066, the value after EVENT_hanlde_notification.
     */
    public static final int EVENT_session_refresh_dot = 1066;

    /**
     * Notification and unread handling codes continue at 1067 to 1069, after the pair above.
     */
    public static final int EVENT_hanlde_unReadMsg = 1067;
    public static final int EVENT_hanlde_seesion_notification = 1068;
    public static final int EVENT_hanlde_seesion_unReadMsg = 1069;

    /**
     * Codes 1070 to 1074 mix missed-message lookups with offline and online notify codes. The 1075
     * constant below is the pre variant of the 1072 name.
     */
    public static final int EVENT_find_online_miss_msg = 1070;
    public static final int EVENT_over_stup = 1071;
    public static final int EVENT_ptt_aduio_msg_get_offline_notify = 1072;
    public static final int EVENT_ptt_audio_msg_online_notify = 1073;
    public static final int EVENT_find_offline_miss_msg = 1074;

    public static final int EVENT_ptt_aduio_msg_get_offline_notify_pre = 1075;
    public static final int EVENT_location = 1076;
    public static final int EVENT_memory_notify = 1077;

    /**
     * 1078 is the highest value in use.
     */
    public static final int EVENT_AvailableService = 1078;



}
