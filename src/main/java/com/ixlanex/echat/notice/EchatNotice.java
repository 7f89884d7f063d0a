/*
 * Defines the string vocabulary of the SDK's internal broadcasts. Action holds the intent action
 * names, and Key holds the names of the extras carried in those intents. Senders put an Action
 * value on an Intent and fill extras under Key names. UIThreadEventHandler then switches on the
 * action to pick a handler, while the receivers register IntentFilters with the same values and
 * read extras back by Key. All of them are compile-time String constants, which is what lets them
 * appear as case labels in a String switch.
 */
package com.ixlanex.echat.notice;

public class EchatNotice {


    //action
    public class Action {


        /**
         * Every action value starts with the package name. Each routed value must stay distinct
         * from the others, because two constants with the same value would become duplicate case
         * labels in UIThreadEventHandler and fail to compile.
         */
        public static final String CURRENT_GROUP = "com.ixlanex.echat.notice.CURRENT_GROUP";//当前组

        public static final String WATCHGROUP_LIST = "com.ixlanex.echat.notice.WATCHGROUP_LIST";//组信息变化广播

        public static final String MEMBERS_CHANGED = "com.ixlanex.echat.notice.MEMBERS_CHANGED";//组成员变化

        public static final String MEMBER_LIST = "com.ixlanex.echat.notice.MEMBER_LIST";//成员列表

        public static final String GROUP_LIST = "com.ixlanex.echat.notice.GROUP_LIST";//组列表变化广播

        public static final String CONTACT_LIST = "com.ixlanex.echat.notice.CONTACT_LIST";//联系人发生变化

        public static final String CONTACT_SHIP_ASK = "com.ixlanex.echat.notice.CONTACT_SHIP_ASK";//联系人添加邀请通知

        public static final String CACHEREQUESTCONTACT_LIST = "com.ixlanex.echat.notice.CACHEREQUESTCONTACT_LIST";//缓存好友邀请列表

        /**
         * Sent with a boolean extra under Key.CHANGE_NAME; EChatChangedReceiver calls
         * onNameChanged only when that flag is true.
         */
        public static final String CHANGE_NAME = "com.ixlanex.echat.notice.CHANGE_NAME";//修改昵称回调

        public static final String CHANGE_PASSWORD = "com.ixlanex.echat.notice.CHANGE_PASSWORD";//修改密码回调
        public static final String LOCATED = "com.ixlanex.echat.notice.LOCATED";//定位结果回调

        public static final String AUDIO_ENABLED = "com.ixlanex.echat.notice.AUDIO_ENABLED";//音频开关回调
        public static final String USERS_CHANGED = "com.ixlanex.echat.notice.USERS_CHANGED";//用户信息变化回调

        public static final String ERROR = "com.ixlanex.echat.notice.ERROR";//错误信息

        public static final String CALL_RESULT = "com.ixlanex.echat.notice.CALL_RESULT";//组呼结果通知

        public static final String SINGLECALL_RESULT = "com.ixlanex.echat.notice.SINGLECALL_RESULT";//单呼结果通知

        /**
         * MSG has no case in UIThreadEventHandler, so an intent with this action only reaches its
         * default log line.
         */
        public static final String MSG = "com.ixlanex.echat.notice.MSG";//文本消息通知

        /**
         * Paired with Key.ONLINE_STATUS, which is read as a long; EChatLoginReceiver maps 0 and 1
         * to errors, 2 to progress and 3 to success.
         */
        public static final String ONLINE_STATUS = "com.ixlanex.echat.notice.ONLINE_STATUS";//登陆信息回调

        public static final String BROADCAST_COMING = "com.ixlanex.echat.notice.BROADCAST_COMING";//广播消息通知

        public static final String START_BROADCAST = "com.ixlanex.echat.notice.START_BROADCAST";//开始广播

        public static final String STOP_BROADCAST = "com.ixlanex.echat.notice.STOP_BROADCAST";//结束广播

        public static final String USER_START_SPEAK = "com.ixlanex.echat.notice.USER_START_SPEAK";//用户开始发言广播结果

        public static final String USER_STOP_SPEAK = "com.ixlanex.echat.notice.USER_STOP_SPEAK";//用户停止发言广播结果

        public static final String START_SPEAK = "com.ixlanex.echat.notice.START_SPEAK";//开始发言（非广播接口）

        public static final String STOP_SPEAK = "com.ixlanex.echat.notice.STOP_SPEAK";//停止发言（非广播接口）

        public static final String START_PLAYING_SOUND = "com.ixlanex.echat.notice.START_PLAYING_SOUND";//播放远端音频

        public static final String STOP_PLAYING_SOUND = "com.ixlanex.echat.notice.STOP_PLAYING_SOUND";//停止播放远端音频

    }

    /**
     * Extra names used inside intent bundles rather than as actions, so a Key value only has to be
     * unique among the extras of one intent.
     */
    public class Key {

        public static final String USERS_ARRAY = "USERS_ARRAY";

        public static final String LOCATE_PERIOD = "LOCATE_PERIOD";//定位周期


        public static final String GID = "GID";//组id

        public static final String BROADCAST_ID = "BROADCAST_ID";//广播id

        public static final String USER_NAME = "USER_NAME";//用户名

        public static final String CHANGE_PASSWORD = "CHANGE_PASSOWRD";

        public static final String LOCATE_ENABLE = "LOCATE_ENABLE";//定位开关

        public static final String AUDIO_ENABLE = "AUDIO_ENABLE";//音频开关

        public static final String CHANGE_NAME = "CHANGE_NAME";//昵称

        public static final String GROUP_NAME = "GROUP_NAME";//组名

        public static final String MEMBER_JOIN_UIDARRAY = "MEMBER_JOIN_UIDARRAY";

        public static final String MEMBER_LEFT_UIDARRAY = "MEMBER_LEFT_UIDARRAY";

        public static final String MEMBER_ADD_UIDARRAY = "MEMBER_ADD_UIDARRAY";

        public static final String MEMBER_REMOVE_UIDARRAY = "MEMBER_REMOVE_UIDARRAY";

        public static final String UID = "UID";

        public static final String ERROR = "ERROR";

        public static final String MSG = "MSG";

        public static final String CONTACT_SHIP_ASK_COUNT="CONTACT_SHIP_ASK_COUNT";

        public static final String CONTACT_REQUEST="CONTACT_REQUEST";

        public static final String ASK_MESG = "ASK_MESG";//验证消息

        public static final String CALL_RESULT = "CALL_RESULT";//组呼回调

        public static final String SINGLECALL_RESULT = "SINGLECALL_RESULT";//单呼回调

        public static final String ONLINE_STATUS = "ONLINE_STATUS";//登陆信息回调

        public static final String BROADCAST_MSG = "BROADCAST_MSG";//广播消息

        public static final String BROADCAST_NEW_WORKSHEET = "BROADCAST_NEW_WORKSHEET";//新工单广播

    }
}
