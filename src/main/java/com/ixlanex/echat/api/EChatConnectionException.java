/*
 * Carries a numeric error code along with the message and optional cause of a connection failure;
 * CODE_UNINIT marks the uninitialised case.
 */
package com.ixlanex.echat.api;

/**
 * 用于描述连接错误的异常类
 * 
 */
public class EChatConnectionException extends Exception {

	/**
	 * 未初始化
	 */
	public static final int CODE_UNINIT = -1;


	public EChatConnectionException(int errorCode, String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		this.errorCode = errorCode;
	}

	public EChatConnectionException(int errorCode, String detailMessage) {
		// Delegates to the full constructor with a null cause.
		this(errorCode, detailMessage, null);
	}

	/**
	 * 错误码
	 */
	public int errorCode = 0;

	private static final long serialVersionUID = 4430170545438361888L;
}
