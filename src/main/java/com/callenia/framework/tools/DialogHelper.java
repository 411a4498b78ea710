/*
 * Builds and shows two kinds of system dialog through one shared instance from getInstance: a date
 * picker and a titled list of items. Each call builds a new dialog and shows it at once, so it
 * must run on the UI thread with a Context that can host a window.
 */
package com.callenia.framework.tools;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

public class DialogHelper
{
    /**
     *  展示日期选择框
     */
    @SuppressLint("InlinedApi")
    public void showDatePickerDialog(Context context, String title, DatePickerDialog.OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth)
    {
        // The SDK version is read only for the debug log below; it does not change how the picker
        // is built.
        int version = 10;
        try
        {
            version = Build.VERSION.SDK_INT;
        }
        catch (NumberFormatException e)
        {
            DEBUG.e(e.getMessage());
        }
        DEBUG.i("version : " + version);
        // monthOfYear goes straight to DatePickerDialog, which counts months from 0, so January is
        // 0.
        DatePickerDialog dpd = new DatePickerDialog(context, callBack, year, monthOfYear, dayOfMonth);
        dpd.setTitle(title);
        dpd.show();
    }

    public void showAlertDialog(Context context, String title, CharSequence[] items,
            DialogInterface.OnClickListener listener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setItems(items, listener);
        builder.create().show();
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class.
     */
    private static class InstanceHolder
    {
        private static DialogHelper instance = new DialogHelper();
    }

    private DialogHelper()
    {
    }

    public static DialogHelper getInstance()
    {
        return InstanceHolder.instance;
    }
}
