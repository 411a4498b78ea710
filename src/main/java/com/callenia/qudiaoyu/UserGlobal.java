/*
 * Keeps the logged-in user's fields as public statics and provides profile helpers. These build an
 * avatar address from a uid, map gender codes to a label or an icon, convert between birth year
 * and age against the current calendar year, and test a phone number against a mainland mobile
 * pattern.
 */
package com.callenia.qudiaoyu;

import android.content.Context;

import com.callenia.framework.ui.widget.IconTextView;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserGlobal {



    public static String UID;
    public static String AUTH = "";
    public static String USERNAME = "";
    public static String AVATAR = "";
    public static String VIP = "";


    /**
     * The uid is inserted without escaping; uid 42 yields query "uid=42&size=small". A null uid
     * produces the text "null".
     */
    public static String getAvatarUrl(String uid) {

        return ApiGlobal.HREF + "/uc_server/avatar.php?uid=" + uid + "&size=small";
    }

    /**
     * Codes "1" and "2" map to two fixed labels, and anything else, including null, gets the
     * third. Calling equals on the literal means null never throws.
     */
    public static String getGender(String gender) {
        if ("1".equals(gender)) {
            return "男";
        } else if ("2".equals(gender)) {
            return "女";
        } else {
            return "保密";
        }
    }

    public static void setGenderIcon(String gender, IconTextView genderIconView, Context context) {
        // The whole if/else is the body of this null check, so a null view or context changes
        // nothing. An unknown code clears the text but keeps the previous color.
        if (genderIconView != null && context != null)
            if ("1".equals(gender)) {
                genderIconView.setText(context.getResources().getString(R.string.male_icon));
                genderIconView.setTextColor(context.getResources().getColor(R.color.blue));
            } else if ("2".equals(gender)) {
                genderIconView.setText(context.getResources().getString(R.string.female_icon));
                genderIconView.setTextColor(context.getResources().getColor(R.color.pink));
            } else {
                genderIconView.setText("");
            }
    }

    /**
     * Non-numeric or null input returns "0". A birth year at or after the current year also
     * returns "0"; a birth year 30 below the current year returns "30".
     */
    public static String getAge(String birthyear) {
        String r = "0";
        int byear;

        try {
            byear = Integer.parseInt(birthyear);
        } catch (Exception e) {
            return r;
        }
        int nyear = Calendar.getInstance().get(Calendar.YEAR);
        int age = 0;
        if (nyear > byear) {
            age = nyear - byear;
        }
        r = age + "";
        return r;
    }

    /** 获取出生年：当前年份减去年龄，年龄不大于0时为当前年份 */
    public static String getBirthYear(String age) {
        int byear;
        int nyear = Calendar.getInstance().get(Calendar.YEAR);

        try {
            int age_i = Integer.parseInt(age);
            if (age_i > 0) {
                byear = nyear - age_i;
            } else {
                byear = nyear;
            }
        } catch (Exception e) {
            // Unparsable or null input returns the current year, so the result is always a number
            // string.
            return nyear + "";
        }
        return byear + "";
    }

    /** 判断手机号码是否符合中国的手机号码规定(仅供参考) */
    public static boolean checkMobile(String mobile) {
        // The pattern allows an optional "+", an optional "86", an optional "0", then "1" and ten
        // digits, and matches must cover the whole string. So "+86" followed by an 11-digit number
        // starting with 1 passes, while a 10-digit number fails. A null argument throws
        // NullPointerException.
        Pattern p = Pattern.compile("^(\\+)?(86)?0?1\\d{10}$");
        Matcher m = p.matcher(mobile);
        return m.matches();
    }
}
