/*
 * Independent static helpers for toasts, list checks, date and relative-time text, image display,
 * hiding the keyboard, MD5 hex, connectivity, JPEG saving, picture paths and names, Base64-wrapped
 * Java serialization, and package and device info. The only shared pieces are the app singleton
 * used by isOnline and the ImageUtils display options used by setImage.
 */
package com.callenia.framework.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.callenia.qudiaoyu.app.QuDiaoYu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class Tools
{
    public static void showToast(Context context, String msg)
    {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static boolean arrayListHasData(List<?> list)
    {
        return list != null && list.size() > 0;
    }

    /**
     * millis is in milliseconds.
     */
    public static String formatDateTimePtr(long millis)
    {
        // Uses the device's default time zone and locale, and creates a new formatter on every
        // call.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /**
     * seconds is a server dateline in unix seconds.
     */
    public static String calculateLastTime(long seconds)
    {
        // Age in whole seconds; a dateline in the future makes it negative, which falls into the
        // first bucket.
        long diff = System.currentTimeMillis() / 1000 - seconds;
        // Under a minute, then whole minutes, hours, and days below three days. A diff of 7500
        // gives 7500/3600 = 2 hours, while exactly 259200 (three days) falls through to a plain
        // date.
        if (diff < 60)
        {
            return "刚刚";
        }
        if (diff < 3600)
        {
            return diff / 60 + "分钟前";
        }
        if (diff < 86400)
        {
            return diff / 3600 + "小时前";
        }
        if (diff < 86400 * 3)
        {
            return diff / 86400 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    public static void setImage(String url, ImageView imageView)
    {
        // Loads asynchronously through the shared ImageLoader singleton, with the simple options
        // supplying the placeholder and caching.
        ImageLoader.getInstance().displayImage(url, imageView, ImageUtils.getSimpleOptions());
    }

    public static void hideSoftInput(View view)
    {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token identifies which window's keyboard to close, so the view has to
        // be attached.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String md5(String str)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest)
            {
                // Masking with 0xff makes each byte unsigned, so every byte becomes exactly two
                // lowercase hex digits and the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    public static boolean isOnline()
    {
        ConnectivityManager cm = (ConnectivityManager) QuDiaoYu.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as offline.
        return info != null && info.isConnected();
    }

    public static void saveBmpFile(Bitmap bitmap, String path) throws IOException
    {
        // An existing file at path is overwritten, and finally releases the handle even if
        // compress or flush throws.
        FileOutputStream os = new FileOutputStream(path);
        try
        {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.flush();
        }
        finally
        {
            os.close();
        }
    }

    /**
     * The directory is created if missing.
     */
    public static String getSavePath(Context context)
    {
        // Uses the app-specific external pictures dir, and falls back to a folder in internal
        // storage when external storage is unavailable.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null)
        {
            dir = new File(context.getFilesDir(), "pictures");
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getAutoSaveFileName(String ext)
    {
        // The name is an underscore, a 17-digit local timestamp down to milliseconds, a dot and
        // ext; two calls in the same millisecond give the same name.
        return "_" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + "." + ext;
    }

    public static String Serialize(Object obj)
    {
        try
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            oos.close();
            // obj and everything it references must be Serializable, or writeObject throws and
            // surfaces as a RuntimeException. Base64.DEFAULT inserts line breaks into the output.
            return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    public static Object Deserialize(String str)
    {
        try
        {
            // Reverses Serialize; any decode or class error is rethrown unchecked, and the caller
            // has to cast the result.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
            Object obj = ois.readObject();
            ois.close();
            return obj;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    public static int getVersionCode(Context context)
    {
        try
        {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // A package that cannot be found yields 0 here and "" in getVersionName, never an
            // exception.
            return 0;
        }
    }

    public static String getVersionName(Context context)
    {
        try
        {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return "";
        }
    }

    /**
     * Returns "" when the id cannot be read (no permission, no phone, or null).
     */
    public static String getIMEI(Context context)
    {
        try
        {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        }
        catch (Exception e)
        {
            return "";
        }
    }
}
