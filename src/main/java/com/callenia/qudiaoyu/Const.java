/*
 * Holds constants shared across the app. These are an intent extra key, the notice broadcast
 * action, two durations, storage subdirectories, two web addresses built on DOMAIN_URL, the
 * database name, and zero-valued "none" markers.
 */
package com.callenia.qudiaoyu;

public class Const {

    public static  final  String INTENT_EVENT = "event";
    public static final String DOMAIN_URL = "http://mapi.angling.example";


    /**
     * The names mark these as milliseconds: 2000 and 200.
     */
    public static final int ADV_MILISEC = 2000;
    public static final int SPLASH_MILISEC = 200;

    public static final String DATATYPE_TID = "tid";

    /**
     * ApiGlobal.sendNotice broadcasts with this action, so receivers must register for this exact
     * string.
     */
    public static final String ACTION_NOTICE = "com.callenia.qudiaoyu.notice";

    /**
     * These are relative paths with no leading slash, meant to be joined onto a base directory.
     */
    public static final String CameraFileDir = "QuDiaoYu/camera";
    public static final String UploadFileDir = "QuDiaoYu/upload";
    public static final String ImageFileDir = "QuDiaoYu/imageloader/Cache";

    /**
     * Both addresses are built from DOMAIN_URL, so changing the domain moves them too.
     */
    public static final String PROTOCOL_URL = DOMAIN_URL + "/page/terms.html";
    public static final String REPORT_YUBO_URL = DOMAIN_URL + "/api/mobile/index.php?version=4&module=miscreport&rtype=thread";
    public static final String DB_NAME = "qudiaoyu";



    /**
     * Three separate markers that all equal zero.
     */
    public static final int REQUEST_NONE = 0;
    public static final int RESULT_NONE = 0;
    public static final int EVENT_NONE = 0;

    public static final int UPLOAD_AVATAR_SIZE = 256;
}
