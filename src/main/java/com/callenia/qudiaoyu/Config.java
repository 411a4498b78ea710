/*
 * Stores process-wide settings as static fields that initialize fills once from a Context. It
 * records version code and name, display density and size, a screen-width bucket, and the device
 * IMEI. isInitialized blocks repeat runs, so values read before the first call are still defaults:
 * null, 0, or the literals shown.
 */
package com.callenia.qudiaoyu;

import android.content.Context;
import android.util.DisplayMetrics;

import com.callenia.framework.tools.Tools;
import com.callenia.qudiaoyu.app.QuDiaoYu;
import com.callenia.qudiaoyu.model.submodel.StreamAdvItem;

import java.util.ArrayList;

public class Config {



    public static String SplashAdvUrl = "";
    /**
     * This is null until initialize assigns an empty list, so reading it earlier can throw
     * NullPointerException.
     */
    public static ArrayList<StreamAdvItem> StreamAdvs;
    public static boolean IS_SHOW_PIC = true;

    public static String IMEI;
    public static String APP_START_TAG;
    public static int CLOUD_CHANNEL_VERSION = 1;
    public static int CLOUD_SPLASH_VERSION = 1;
    public static int NETWORK_TYPE = 0;
    public static boolean HAVE_NEW_VERSION = false;


    /**
     * initialize sets 1 for width above 720 px, 2 for 481–720, and 3 for 480 or less; 0 means not
     * yet initialized. For example, 1080 gives 1, 720 gives 2, and 480 gives 3.
     */
    public static int RESOLUTION_INDEX = 0;
    public static float DENSITY;
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;

    public static int VERSION_CODE;
    public static String VERSION_Name;

    private static boolean isInitialized = false;

    public static int UPLOAD_PIC_NUM = 9;

    public static void initialize(Context context) {
        // Calls after the first do nothing, so metrics always reflect the context passed first.
        if (isInitialized == false) {
            StreamAdvs = new ArrayList<StreamAdvItem>();
            VERSION_CODE = Tools.getVersionCode(context);
            VERSION_Name = Tools.getVersionName(context);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            DENSITY = dm.density;
            int width = dm.widthPixels;
            if (width > 720) {
                RESOLUTION_INDEX = 1;
            } else if (width > 480) {
                RESOLUTION_INDEX = 2;
            } else {
                RESOLUTION_INDEX = 3;
            }
            SCREEN_WIDTH = width;
            SCREEN_HEIGHT = dm.heightPixels;
            // The IMEI is read through the application instance rather than the context argument.
            IMEI = Tools.getIMEI(QuDiaoYu.getInstance());
            isInitialized = true;
        }
    }
}
