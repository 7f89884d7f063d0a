/*
 * Declares a three-way callback: success, an error with code and message, or progress with status
 * and description.
 */
package com.ixlanex.echat.api.listener;

public interface EChatCallBack {

    void onSuccess();

    void onError(int code, String errorMessage);

    void onProgress(int status, String description);
}
