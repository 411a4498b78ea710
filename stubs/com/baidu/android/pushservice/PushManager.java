// A stand-in for the Baidu push SDK's PushManager: no push server; startWork answers the bind itself.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.Random;

public class PushManager {

    // This device's ids with the push service, made on the first bind of the process.
    private static String sUserId, sChannelId;

    // Sends the bind result to the app's own receiver, as the service would after binding.
    public static void startWork(Context context, int loginType, String apiKey) {
        Random random = new Random();
        // The real service gets these ids from its push server; here they are random non-negative
        // longs kept for the rest of the process.
        if (sUserId == null) {
            sUserId = String.valueOf(random.nextLong() & Long.MAX_VALUE);
            sChannelId = String.valueOf(random.nextLong() & Long.MAX_VALUE);
        }
        Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
        intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
        intent.putExtra(PushConstants.EXTRA_APP_ID, String.valueOf(String.valueOf(apiKey).hashCode() & Integer.MAX_VALUE));
        intent.putExtra(PushConstants.EXTRA_USER_ID, sUserId);
        intent.putExtra(PushConstants.EXTRA_CHANNEL_ID, sChannelId);
        intent.putExtra(PushConstants.EXTRA_REQUEST_ID, String.valueOf(random.nextInt() & Integer.MAX_VALUE));
        context.sendBroadcast(intent);
    }

    // Nothing is ever paused in the stand-in.
    public static void resumeWork(Context context) {
    }
}
