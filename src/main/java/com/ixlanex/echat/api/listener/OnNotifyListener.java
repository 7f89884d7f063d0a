/*
 * Declares no methods, so any class can implement it without adding behaviour.
 */
package com.ixlanex.echat.api.listener;

public interface OnNotifyListener {
}
