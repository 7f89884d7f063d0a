package com.galdetia.pocapi.api;

public class HttpUrl {

    /**
     * Shared prefix for every URL built here, and it is not final, so reassigning it would change
     * every method's result.
     */
    private static String BASE_HTTP = "http://";

    //sos接口
    private static final String url_sendsos = "/sos/mg/launch"; // 发送sos
    private static final String url_sos_detail = "/sos/mg/detail"; //sos详情
    private static final String url_sos_switch_Launcher = "/sos/mg/setting/launch"; //sos开关-发送
    private static final String url_sos_switch_receive = "/sos/mg/setting/recv"; //sos开关接收
    private static final String url_record = "/sos/mg/records"; //发送的sos记录

    private static final String url_unHanlde_sos = "/sos/mg/count/unhandled"; //未处理的sos数量
    private static final String url_gps = "/GaldetiaAPI/galdetia/gps/api/locations/LastLocation;"; // 获取用户当前位置的gps位置


    //PTT适应其他平台的接口:
    private static final String url_msg_receipt = "/slmedia/api/v1/media/receipt"; // 请求回执消息
    private static final String url_send_normal_msg = "/slmedia/api/v1/media/send"; // 普通的发送
    private static final String url_send_dispatch_msg = "/slmedia/api/v1/media/send/report"; // 给调度台发消息
    private static final String url_down_msg = "/slmedia/api/v1/media/download"; // msg的下载
    private static final String url_unread_msg = "/slmedia/api/v1/media/query/unfetch"; // 请求未读消息


    /**
     * Path for the service address list, returned by getIpdispatchUrl and requested by
     * CommonApi.getIpDispatch.
     */
    private final static String IPAndPortDispatch= "/appCenter/api/config/getServiceList" ;  //服务地址列表
    //会话常用接口
    private static String reciver_all = "/sos/mg/count/all"; // sos总数
    private static final String url_add_session = "/media/session/add"; //增加会话
    private static String url_updata_session = "/media/session/update"; // 更新会话
    private static String url_add_session_member = "/media/session/member/add"; //增加成员
    private static String url_delete_session = "/media/session/delete"; //删除会话
    private static String url_delete_session_member = "/media/session/member/delete"; //删除成员
    private static String url_session_list = "/media/session/list"; //获取会话相关list
    private static String url_send_session_msg_text = "/media/session/message/send"; //发送文字消息
    private static String url_send_session_file = "/media/session/message/sendfile"; //发送会话文件
    private static String url_session_msg_list = "/media/session/message/list"; //获取会话消息list

    /*RTC相关接口*/
    private static String url_rtc_send = "/rtc/msg/send"; //发送RTC消息
    private static String url_rtc_pd = "/rtc/record/missed/pd"; //pd会话记录
    private static String url_rtc_miss = "/rtc/record/missed/metting"; //RTC多人语音视频
    private static String url_rtc_token = "/rtc/auth/token"; //获取RTC token


    public static String getSendSOSUrl(String ip) {
        return BASE_HTTP + ip + url_sendsos;
    }

    public static String getRecordsUrl(String ip) {
        return BASE_HTTP + ip + url_record;
    }

    public static String getDetailUrl(String ip) {
        return BASE_HTTP + ip + url_sos_detail;
    }

    public static String getSwitchLaunchUrl(String ip) {
        return BASE_HTTP + ip + url_sos_switch_Launcher;
    }

    public static String getSwitchRecvUrl(String ip) {
        return BASE_HTTP + ip + url_sos_switch_receive;
    }

    public static String getSOSStatus(long sosid, String ip) {
        return BASE_HTTP + ip + "/sos/mg/" + sosid + "/switch";
    }

    /**
     * 未处理的sos
     */
    public static String getUnHandledUrl(String ip) {
        return BASE_HTTP + ip + url_unHanlde_sos;
    }


    public static String getGpsUrl(String ip) {
        return BASE_HTTP + ip + url_gps;
    }


    public static String getReceiveNumUrl(String ip) {
        return BASE_HTTP + ip + reciver_all;
    }


    /**
     * 下载多媒体消息
     */
    public static String getMediaDownUrl(String ip) {
        // Used by MediaApi.downMediaFile, which adds user, uuid, thumbnail_flag and token as query
        // parameters.
        return BASE_HTTP + ip + url_down_msg;
    }

    /**
     * 回执消息
     */
    public static String getMediaReceiptUrl(String ip) {
        // Used by MediaApi.sendReceiptMsg with a single "user" parameter.
        return BASE_HTTP + ip + url_msg_receipt;
    }

    /**
     * 给调度台发送的消息
     */
    public static String getSendDispatchMsgUrl(String ip) {
        // Used by MediaApi.sendDispatchMsg, which posts the message without recipient fields.
        return BASE_HTTP + ip + url_send_dispatch_msg;
    }


    /**
     * 发送普通消息
     */
    public static String getSendNormalMsgUrl(String ip) {
        // Used by MediaApi.sendNormalMsg, which posts sender, recipient and message fields.
        return BASE_HTTP + ip + url_send_normal_msg;
    }

    /**
     * 获取未读消息
     */
    public static String getUnReadMsgUrl(String ip) {
        // Used by MediaApi.requestUnreadMsg with a single "user" parameter.
        return BASE_HTTP + ip + url_unread_msg;
    }

    public static String getIpdispatchUrl(String ip) {
        return BASE_HTTP + ip + IPAndPortDispatch;
    }

    public static String getAddSessionUrl(String ip) {
        return BASE_HTTP + ip + url_add_session;
    }

    public static String getAddSessionMemberUrl(String ip) {
        return BASE_HTTP + ip + url_add_session_member;
    }

    public static String getSessionListUrl(String ip,long user) {
        return BASE_HTTP + ip + url_session_list+"/"+user;
    }
    public static String getDeleteSessionUrl(String ip) {
        return BASE_HTTP + ip + url_delete_session;
    }
    public static String getDeleteSessionMemberUrl(String ip) {
        return BASE_HTTP + ip + url_delete_session_member;
    }
    public static String getUpdateSessionUrl(String ip) {
        return BASE_HTTP + ip + url_updata_session;
    }
    public static String getSendSessionMsgTxtUrl(String ip) {
        return BASE_HTTP + ip + url_send_session_msg_text;
    }

    public static String getSendSessionMsgFileUrl(String ip) {
        return BASE_HTTP + ip + url_send_session_file;
    }

    public static String getSessionMsgListUrl(String ip) {
        return BASE_HTTP + ip + url_session_msg_list;
    }

    /*RTC多人语音视频*/
    public static String getRTCSend(String ip) {
        return BASE_HTTP + ip + url_rtc_send;
    }
    public static String getRtcRecordMissedPd(String ip) {
        return BASE_HTTP + ip + url_rtc_pd;
    }
    public static String getRtcRecordMissedMetting(String ip) {
        return BASE_HTTP + ip + url_rtc_miss;
    }
    public static String getRTCToken(String ip) {
        return BASE_HTTP + ip + url_rtc_token;
    }

}
