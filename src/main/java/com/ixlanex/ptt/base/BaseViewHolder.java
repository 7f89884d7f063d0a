package com.ixlanex.ptt.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base holder whose two constructors take a context, a view and an optional container but store
 * nothing.
 */
public class BaseViewHolder {

	public BaseViewHolder(Context context, View convertView) {
	}
	
	public BaseViewHolder(Context context, View convertView, ViewGroup container) {
	}
}
