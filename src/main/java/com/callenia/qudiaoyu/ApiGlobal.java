/*
 * Keeps process-wide mutable network values as public static fields. It also turns a NoticeModel
 * into a broadcast with four integer extras under Const.ACTION_NOTICE, sent through the
 * application instance.
 */
package com.callenia.qudiaoyu;

import android.content.Intent;
import android.os.Bundle;

import com.callenia.qudiaoyu.app.QuDiaoYu;
import com.callenia.qudiaoyu.model.submodel.NoticeModel;

public class ApiGlobal {



    public static final String HOST = "api.angling.example";
    /**
     * The base uses plain http. COOKIE_URL defaults to it, and UserGlobal.getAvatarUrl builds on
     * it.
     */
    public static final String HREF = "http://" + HOST;



    public static String FORM_HASH = "";
    public static String UPLOAD_HASH = "";
    public static String COOKIE_URL = HREF;

    public static String URL = "";

    public static boolean APPRUNNING;

    public static void sendNotice(NoticeModel data) {
        if (data != null) {
            Intent i = new Intent(Const.ACTION_NOTICE);
            Bundle b = new Bundle();
            int prompt = data.getPrompt();
            int quote = data.getQuote();
            int recommend = data.getRecommend();
            int follower = data.getFollower();
            // A prompt of -1 passes through unchanged. Any other prompt is discarded and replaced
            // by the sum of the non-negative counts; for example, quote 2, recommend -1, follower
            // 3 gives prompt 5.
            if (data.getPrompt() != -1) {
                prompt = 0;
                if (quote > -1) prompt += quote;
                if (recommend > -1) prompt += recommend;
                if (follower > -1) prompt += follower;
            }
            // The three counts are sent as received, even when negative. Only prompt is
            // recomputed.
            b.putInt("prompt", prompt);
            b.putInt("quote", quote);
            b.putInt("recommend", recommend);
            b.putInt("follower", follower);
            i.putExtras(b);
            // The broadcast goes out from the application object, so no activity is needed. A null
            // data argument sends nothing.
            QuDiaoYu.getInstance().sendBroadcast(i);
        }

    }
}
