package com.callenia.framework.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Boot of android system will notify application by this receiver.
 */
public class BootReceiver extends BroadcastReceiver {

	/**
	 * Ignores every broadcast it receives.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
