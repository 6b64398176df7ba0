package com.solraDor.utils;

import java.util.GregorianCalendar;

/**
 * DateUtils2 加上日期选择器用的 formatDate(年, 月(从0开始), 日)
 */
public class DateUtils extends DateUtils2 {

	/**
	 * month 从0开始(DatePickerDialog), 例: (2016, 2, 5) 得 "2016-03-05"
	 */
	public static String formatDate(int year, int month, int day) {
		return formatDate(new GregorianCalendar(year, month, day).getTime(), "yyyy-MM-dd");
	}
}
