/*
 * Callbacks fired when the key is pressed and when it is released.
 */
package com.ixlanex.echat.listener;

/**
 * 按键
 */
public interface EChatPttKeyListener {

	void onKeyDown();
	
	void onKeyUp();
}
