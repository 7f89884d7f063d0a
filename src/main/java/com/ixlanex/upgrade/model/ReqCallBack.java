package com.ixlanex.upgrade.model;

/**
 * 统一请求回调
 */
public interface ReqCallBack<T> {
    /**
     * 成功请求
     *
     * @param reponse
     */
    void onReqSuccess(T reponse);

    /**
     * 请求失败
     *
     * @param errorMsg
     */
    void onReqFailed(String errorMsg);
}
