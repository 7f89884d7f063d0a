package com.ixlanex.ptt.ui;

/**
 * 类型
 */
public enum DispatchType {

    /**
     * Values are named by their action; the order is not used by the code shown here.
     */
    CALL,
    FRIEND_ADD,             //添加好友
    FRIEND_DEL,             //删除好友
    FRIEND_REQUEST_ACCEPT,  //接受请求
    FRIEND_REQUEST_REFUSE,  //拒绝请求
    FRIEND_REQUEST_ACCEPT_ALL,//接受所有请求
    FRIEND_REQUEST_REFUSE_ALL,//拒绝所有请求

    /**
     * The last two are about the audio selector, not friends.
     */
    DISPATCH_AUDIO_ENABLE,//音频选择器可用
    DISPATCH_AUDIO_DISABLE,//音频选择器不可用
}
