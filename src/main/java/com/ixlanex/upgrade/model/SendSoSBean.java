/*
 * Holds only the numeric code of the SOS request response, which is 0 until populated.
 */
package com.ixlanex.upgrade.model;

/**
 * SOS发起接口返回数据，code 200 成功
 */
public class SendSoSBean {
    private int code;

    public int getCode() {
        return code;
    }
}
