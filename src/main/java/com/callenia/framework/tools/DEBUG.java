/*
 * Wraps android.util.Log so debug output can be switched off in one place. Each method forwards to
 * the matching Log level with "fish:" in front of the message, but only while showDebug is true.
 */
package com.callenia.framework.tools;

import android.util.Log;

public class DEBUG
{
    /**
     * Starts false, so every call below does nothing until this value is changed.
     */
    private static Boolean showDebug = false;

    public static void i(String debugStr)
    {
        if (showDebug)
        {
            Log.i("DEBUG(I):", "fish:" + debugStr);
        }
    }

    public static void e(String debugStr)
    {
        if (showDebug)
        {
            Log.e("DEBUG(E)", "fish:" + debugStr);
        }
    }

    public static void e(String debugStr, Throwable tr)
    {
        if (showDebug)
        {
            Log.e("DEBUG(E)", "fish:" + debugStr, tr);
        }
    }

    public static void d(String debugStr)
    {
        if (showDebug)
        {
            Log.d("DEBUG(D)", "fish:" + debugStr);
        }
    }
}
