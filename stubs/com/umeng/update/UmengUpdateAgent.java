// A stand-in for the Umeng update agent: there is no update server, so every check answers "no new version".
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static final int STATUS_NO_UPDATE = 1;
    private static UmengUpdateListener sListener;

    public static void setDefault() {
        sListener = null;
    }

    // No update is ever found, so there is nothing to pop up either way.
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    // Only called for status 0, which the stand-in never answers.
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }

    public static void forceUpdate(Context context) {
        final UmengUpdateListener listener = sListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(STATUS_NO_UPDATE, null);
                }
            }
        });
    }
}
