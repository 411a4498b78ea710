/*
 * Date helpers built on shared static SimpleDateFormat instances. They shift today's date by
 * years, months or days, reformat date strings between patterns, compare numeric timestamps, map
 * weekday numbers to Chinese names, and render a millisecond span as HTML with colored numbers.
 * Most methods swallow parse failures and return a fallback instead (0, "" or null).
 */
package com.callenia.qudiaoyu.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

	public static final int YEAR = 1;
	public static final int MONTH = 2;
	public static final int DAY = 3;
	public static final String SELECTED_TIME = "selected_date";

	/**
	 * Used by getDate, getCurrentDate, getStartTime and getStartTimes, so changing this pattern
	 * changes all of their input and output.
	 */
	public static SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd");
	public static SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
	public static SimpleDateFormat format2 = new SimpleDateFormat("yyMMdd");
	public static SimpleDateFormat format_nian = new SimpleDateFormat(
			"yyyy年MM月dd日");
	public static SimpleDateFormat format_hour = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	public static SimpleDateFormat format3 = new SimpleDateFormat("HH:mm");
	public static SimpleDateFormat format4 = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * cut may be negative, and Calendar carries the change across month and year ends. A unit
	 * other than YEAR, MONTH or DAY leaves today unchanged. For example, getDate(-7, DAY) gives
	 * the date a week ago as yyyy-MM-dd.
	 */
	public static String getDate(int cut, int unit) {
		Calendar ca = Calendar.getInstance();
		ca.setTime(new Date()); // 设置时间为当前时间
		if (unit == YEAR) {
			ca.add(Calendar.YEAR, cut);
		} else if (unit == MONTH) {
			ca.add(Calendar.MONTH, cut);
		} else if (unit == DAY) {
			ca.add(Calendar.DATE, cut);
		}
		Date last = ca.getTime(); // 结果

		String tims = format.format(last);

		return tims;
	}
	
	public static String getCurrentDate() {
		Date date = new Date(System.currentTimeMillis());
		return format.format(date);
	}
	
	/**
	 * Returns 1 when start <= end and -1 otherwise. It also returns -1 when either string is null
	 * or not a whole number, because Long.valueOf throws and the catch keeps the initial value.
	 * For example ("5","5") gives 1 and ("6","5") gives -1.
	 */
	public static int compareGameDate(String timeStart, String timeEnd) {
		int times1 = -1;
		try {
			long time1 = Long.valueOf(timeStart);
			long time2 = Long.valueOf(timeEnd);
			if (time1 <= time2) {
				times1 = 1;
			} else {
				times1 = -1;
			}
		} catch (Exception e) {

		}
		return times1;
	}

	/**
	 * Parses yyMMdd into epoch milliseconds at local midnight. On failure it returns 0, which
	 * cannot be told apart from the epoch itself.
	 */
	public static long getMillisecond(String sourSting) {
		long time = 0;
		try {
			Date sourthDate = format2.parse(sourSting);
			time = sourthDate.getTime();
		} catch (Exception e) {

		}
		return time;

	}

	/**
	 * Takes and returns yyyy-MM-dd and moves two days back; the first of a month rolls into the
	 * previous month. Returns null if the input does not parse.
	 */
	public static String getStartTime(String endSting) {
		String startTime = null;
		try {
			Date endDate = format.parse(endSting);
			Calendar ca = Calendar.getInstance();
			ca.setTime(endDate);
			ca.add(Calendar.DATE, -2);
			Date last = ca.getTime(); // 结果
			startTime = format.format(last);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return startTime;

	}
	
	/**
	 * Same as getStartTime but moves one day back.
	 */
	public static String getStartTimes(String endSting) {
		String startTime = null;
		try {
			Date endDate = format.parse(endSting);
			Calendar ca = Calendar.getInstance();
			ca.setTime(endDate);
			ca.add(Calendar.DATE, -1);
			Date last = ca.getTime(); // 结果
			startTime = format.format(last);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return startTime;

	}
	
	

	/**
	 * Reformats yyyyMMdd as the 年月日 form, returning "" if parsing fails.
	 */
	public static String getNianYueRi(String sourSting) {
		String times = "";
		try {
			Date sourthDate = format1.parse(sourSting);
			times = format_nian.format(sourthDate);
		} catch (Exception e) {

		}
		return times;

	}

	/**
	 * Both 0 and 7 map to Sunday, and other numbers give "". A non-numeric string throws
	 * NumberFormatException, which is not caught here.
	 */
	public static String getWeek(String iweek) {
		String week = "";
		switch (Integer.parseInt(iweek)) {
		case 0:
			week = "星期日";
			break;
		case 1:
			week = "星期一";
			break;
		case 2:
			week = "星期二";
			break;
		case 3:
			week = "星期三";
			break;
		case 4:
			week = "星期四";
			break;
		case 5:
			week = "星期五";
			break;
		case 6:
			week = "星期六";
			break;
		case 7:
			week = "星期日";
			break;
		}
		return week;
	}

	public static String getNotificationTime() {
		Date date = new Date(System.currentTimeMillis());
		return format3.format(date);
	}

	/**
	 * Splits a span into days, hours, minutes and seconds and skips the zero units, e.g. 90061000
	 * ms is 86400000+3600000+60000+1000, giving 1天1时1分1秒 with each number wrapped in a red font
	 * tag.
	 */
	public static String formatDuring(long mss) {
		long days = mss / (1000 * 60 * 60 * 24);
		long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
		long seconds = (mss % (1000 * 60)) / 1000;
		StringBuilder builder = new StringBuilder();

		if (days > 0) {
			builder.append("<font color='#e50304'>").append(days)
					.append("</font>天");
		}
		if (hours > 0) {
			builder.append("<font color='#e50304'>").append(hours)
					.append("</font>时");
		}
		if (minutes > 0) {
			builder.append("<font color='#e50304'>").append(minutes)
					.append("</font>分");
		}
		// Seconds are printed whenever any unit is nonzero, even as 0, so 3600000 ms gives 1时0秒;
		// anything under a second gives "".
		if (days > 0 || hours > 0 || minutes > 0 || seconds > 0) {
			builder.append("<font color='#e50304'>").append(seconds)
					.append("</font>秒");
		}
		return builder.toString();

	}

}
