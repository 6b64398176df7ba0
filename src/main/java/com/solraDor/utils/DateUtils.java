/*
 * Date and duration helpers built on SimpleDateFormat with the device's default locale and time
 * zone. Most methods use the pattern "yyyy-MM-dd HH:mm:ss". Parsing goes through parseDateTime or
 * parseWithPattern, and reformatTime chains formatDate and parseWithPattern to truncate a
 * timestamp. formatDuration splits milliseconds into days, hours, minutes and seconds and joins
 * the pieces built by formatDurationPart.
 */
package com.solraDor.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Silences the lint check for formatters without an explicit locale, so every formatter here uses
 * the default locale.
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

	private static SimpleDateFormat dateFormat;

	/**
	 * Both strings must match "yyyy-MM-dd HH:mm:ss" in the default time zone. The result is end
	 * minus start in milliseconds, negative when end is earlier.
	 */
	public static Long timeDifference(String startTime, String endTime) throws ParseException {

		Date startdate = parseDateTime(startTime);

		Date enddate = parseDateTime(endTime);

		// Both values count milliseconds from the epoch, so the difference spans day boundaries.
		// For example, 10:00:00 to 10:00:05 gives 5000.
		return enddate.getTime() - startdate.getTime();

	}

	/**
	 * Example: 90061000 ms is 1 day 1 h 1 min 1 s and gives "1天01:01:01"; 3723000 ms gives
	 * "01:02:03".
	 */
	public static String formatDuration(long mss) {
		// 格式化时长
		if (mss <= 0) {
			// Zero and negative durations both show as 00:00:00, with no day part.
			return "00:00:00";
		}
		StringBuffer format = new StringBuffer();
		// Each unit is taken from the remainder of the next larger unit, so hours stay within 0 to
		// 23 and minutes and seconds within 0 to 59. Leftover milliseconds are dropped.
		long days = mss / (1000 * 60 * 60 * 24); // 天

		long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);// 小时

		long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60); // 分钟

		long seconds = (mss % (1000 * 60)) / (1000); // 秒

		// Days pass isMinute=false, so they print as a bare number followed by 天, with no padding.
		format.append(formatDurationPart(days, false));

		format.append(formatDurationPart(hours, true));

		format.append(formatDurationPart(minutes, true));

		format.append(formatDurationPart(seconds, true));

		String timeString = format.toString();
		// The hour, minute and second parts each end with ":", so dropping the last character
		// removes only that trailing colon.
		timeString = timeString.substring(0, timeString.length() - 1);

		return timeString;
	}

	/**
	 * For hours, minutes and seconds it returns the value padded to two digits plus a colon: 7
	 * gives "07:" and 12 gives "12:". A nonzero day count becomes the number followed by 天.
	 */
	private static String formatDurationPart(long time, boolean isMinute) {
		String s = "";
		// isMinute is true for the hour, minute and second parts. A day count of zero is left out
		// entirely.
		if (time < 1 && !isMinute) { // 不足1天时省略天数
		} else if ((time >= 1 && time < 10) || time <= 0) { // 如果 1-9 或者 时间 为0
			if (isMinute) {
				s = "0" + time + ":";
			} else {
				s = time + "天";
			}

		} else {
			// Values of 10 and more need no padding, so 12 days prints as "12天".
			s = isMinute ? time + ":" : time + "天";
		}

		return s;
	}

	public static String formatDate(Date date, String formatString) {
		// A fresh formatter is built on every call, so no formatter object is shared between
		// calls.
		SimpleDateFormat format = new SimpleDateFormat(formatString);
		return format.format(date);
	}

	/**
	 * Formatting and then re-parsing drops whatever the pattern omits; for example, "yyyy-MM-dd"
	 * turns the time of day into midnight.
	 */
	public static Date reformatTime(long time, String formatString) throws ParseException {
		Date newDate = new Date(time);
		String formatTime = formatDate(newDate, formatString);
		return parseWithPattern(formatTime, formatString);
	}

	public static Date parseDateTime(String dateTime) throws ParseException {

		// A new formatter is built on each call, so the static field only holds the last one.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		return dateFormat.parse(dateTime);

	}

	public static String formatTimestamp(long timestamp) throws ParseException {
		// The round trip through the full pattern drops the milliseconds, and formatting again
		// gives the local date and time to the second.
		Date date = reformatTime(timestamp, "yyyy-MM-dd HH:mm:ss");
		return formatDate(date, "yyyy-MM-dd HH:mm:ss");
	}

	public static String formatMillisText(String millis) {
		String mDateTime = "";
		// Throws NumberFormatException unless the text is a whole number of milliseconds.
		long msl = Long.parseLong(millis);
		Date d = new Date(msl);
		// Uses the default time zone, so the same millisecond value shows different text on
		// devices in different zones.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 24小时制
		mDateTime = sdf.format(d); // 时间显示

		return mDateTime;
	}

	public static Date parseWithPattern(String date, String pattern) throws ParseException {
		SimpleDateFormat formatter;
		formatter = new SimpleDateFormat(pattern);

		// Throws ParseException when the start of the text does not fit the pattern.
		// DateFormat.parse(String) ignores trailing text after a match.
		return formatter.parse(date);

	}

	/**
	 * month 从0开始(DatePickerDialog), 例: (2016, 2, 5) 得 "2016-03-05"
	 */
	public static String formatDate(int year, int month, int day) {
		// The time of day is midnight, and the yyyy-MM-dd pattern leaves it out anyway.
		return formatDate(new GregorianCalendar(year, month, day).getTime(), "yyyy-MM-dd");
	}
}
