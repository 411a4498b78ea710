/*
 * Keeps a persistent bound flag in a private preferences file named push, along with a
 * process-wide text log. hasBind reads false until setBind has stored a value.
 */
package com.callenia.qudiaoyu.utils;

import android.content.Context;

public class PushUtils {

	private static final String PREFS = "push";
	private static final String BIND_FLAG = "bind_flag";

	/**
	 * Log of push messages and notification clicks, one line per entry.
	 */
	public static String logStringCache = "";

	public static boolean hasBind(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(
				BIND_FLAG, false);
	}

	public static void setBind(Context context, boolean flag) {
		// commit() finishes the disk write before returning, so the stored flag survives the
		// process ending right after this call.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean(BIND_FLAG, flag).commit();
	}
}
