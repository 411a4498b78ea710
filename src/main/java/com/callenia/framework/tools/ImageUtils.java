/*
 * Image helpers: lazily built loader display options, memory-bounded bitmap decoding, and saving
 * or shrinking pictures as JPEGs in the app cache dir. Decoding always takes two passes: the first
 * reads only the bounds, the second decodes with a power-of-two sample size chosen from them.
 * compressImage and both bitmap2 methods end in saveBitmap, so their files share one cache
 * directory under fixed or time-stamped names.
 */
package com.callenia.framework.tools;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.callenia.qudiaoyu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils
{
    /** Longest side of a picture sent by compressImage. */
    private static final int UPLOAD_MAX_SIZE = 1024;

    /**
     * Each options object is built on its first request and then shared by every caller.
     */
    private static DisplayImageOptions simpleOptions;
    private static DisplayImageOptions grayBgOptions;
    private static DisplayImageOptions avatarOptions;

    public static DisplayImageOptions getSimpleOptions()
    {
        if (simpleOptions == null)
        {
            simpleOptions = buildOptions(R.drawable.ic_yubo_default);
        }
        return simpleOptions;
    }

    public static DisplayImageOptions getGrayBgOptions()
    {
        if (grayBgOptions == null)
        {
            grayBgOptions = buildOptions(R.color.item_gray_bg);
        }
        return grayBgOptions;
    }

    public static DisplayImageOptions getAvatarOptions()
    {
        if (avatarOptions == null)
        {
            avatarOptions = buildOptions(R.drawable.ic_avatar);
        }
        return avatarOptions;
    }

    private static DisplayImageOptions buildOptions(int placeholder)
    {
        // One placeholder serves for loading, empty URI and failure alike. RGB_565 stores 2 bytes
        // per pixel instead of 4 and drops alpha.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public static Bitmap decodeBitmapFromFile(String path, int reqWidth, int reqHeight)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass fills only outWidth and outHeight and returns no bitmap, so the sample size is
        // chosen before any pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        // Returns null when the file is missing or cannot be decoded as an image.
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeBitmapFromBytes(byte[] data, int reqWidth, int reqHeight)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * The largest power of two that keeps both sides at least reqWidth x reqHeight.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        int sample = 1;
        // A 4000x3000 image asked for 1000x700 goes from 1 to 2 to 4 and stops there, because
        // 4000/8 = 500 is below 1000; the decoded result is 1000x750.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight)
        {
            sample *= 2;
        }
        return sample;
    }

    public static byte[] readStream(InputStream is) throws IOException
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = is.read(buffer)) != -1)
        {
            bos.write(buffer, 0, len);
        }
        // Closes the stream it was given once it is fully read; the whole content is held in
        // memory.
        is.close();
        return bos.toByteArray();
    }

    /**
     * A JPEG copy in the cache dir, scaled down to at most UPLOAD_MAX_SIZE on its longest side.
     * The source file is returned when it cannot be decoded or written.
     */
    public static File compressImage(Context context, File src)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        int sample = 1;
        // A 3000x2000 photo needs sample 4, since 3000/2 = 1500 is still over 1024 but 3000/4 =
        // 750 is not, so it decodes at about 750x500.
        while (Math.max(options.outWidth, options.outHeight) / sample > UPLOAD_MAX_SIZE)
        {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        // An unreadable or non-image source lands here, and the caller still gets a file to send,
        // only uncompressed.
        if (bitmap == null)
        {
            return src;
        }
        // The time-stamped name gives each call its own file unless two calls fall in the same
        // millisecond.
        File file = saveBitmap(context, bitmap, "upload_" + System.currentTimeMillis() + ".jpg");
        // Frees the pixels right after writing; this runs whether or not the save succeeded.
        bitmap.recycle();
        return file == null ? src : file;
    }

    /**
     * The file behind a gallery Uri, or null when it has none.
     */
    public static File localPicUriToFile(Uri uri, Context context)
    {
        if (uri == null)
        {
            return null;
        }
        // file: URIs already carry the path; every other scheme is looked up through the content
        // resolver.
        if ("file".equals(uri.getScheme()))
        {
            return new File(uri.getPath());
        }
        // Reads only the media DATA column, and only from the first row.
        Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (cursor == null)
        {
            return null;
        }
        String path = null;
        if (cursor.moveToFirst())
        {
            path = cursor.getString(0);
        }
        cursor.close();
        return path == null ? null : new File(path);
    }

    public static File bitmap2File(Context context, Bitmap bitmap)
    {
        // The fixed name means each call overwrites the previous avatar.jpg, and banner.jpg below
        // works the same way.
        return saveBitmap(context, bitmap, "avatar.jpg");
    }

    public static File bitmap2BannerFile(Context context, Bitmap bitmap)
    {
        return saveBitmap(context, bitmap, "banner.jpg");
    }

    /**
     * Writes a JPEG into the cache dir; null on failure.
     */
    private static File saveBitmap(Context context, Bitmap bitmap, String name)
    {
        File file = new File(context.getCacheDir(), name);
        try
        {
            FileOutputStream os = new FileOutputStream(file);
            // JPEG at quality 85; any alpha channel is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
            os.close();
            return file;
        }
        catch (IOException e)
        {
            DEBUG.e("saveBitmap", e);
            return null;
        }
    }
}
