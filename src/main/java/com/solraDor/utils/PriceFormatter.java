/*
 * Turns numbers into display strings in three bands: values of 10000 or more are divided by 10000,
 * printed with two decimals and suffixed with 万; values under 1000 use Float's own text form;
 * values in between get locale grouping separators. The public methods differ mainly in input type
 * and suffix, sharing one lazily created "#0.00" formatter and the stripTrailingZeros and
 * formatGrouped helpers.
 */
package com.solraDor.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * 金额格式化工具 若金额大于等于10000 则以万为单位表示 若金额小于1000则原样表示 若金额大于等于1000且小于10000则千位添加逗号
 */
public class PriceFormatter {
	/**
	 * Created on first use by whichever method needs it, then shared by all of them.
	 */
	private static DecimalFormat decimalFormat;

	/**
	 * 格式化金额 若金额大于等于10000 则以万为单位表示 若金额小于1000则以元为单位表示 若金额大于等于1000且小于10000则千位添加逗号并以元为单位表示
	 */
	public static String formatAmount(float amount) {
		if (decimalFormat == null) {
			decimalFormat = new DecimalFormat("#0.00");
		}
		String formatString = "";
		// Example: 20000 gives "2.00", stripped to "2", then "2万"; 5 gives "5.0" from float
		// concatenation, then "5元". NaN fails all three comparisons and returns an empty string.
		if (amount >= 10000) {
			formatString = decimalFormat.format(amount / 10000f);
			formatString = stripTrailingZeros(formatString);
			formatString += "万";
		} else if (amount < 1000) {
			formatString = stripTrailingZeros("" + amount);
			formatString += "元";
		} else if (amount >= 1000 && amount < 10000) {
			formatString = formatGrouped(amount);
			formatString += "元";
		}
		return formatString;
	}

	/**
	 * 格式化字符串描述的金额，规则同 {@link #formatAmount(float)}
	 */
	public static String parseAndFormatAmount(String amount) {
		// Float.valueOf throws NumberFormatException for text that is not a number, and a null
		// string throws as well.
		float amountNum = Float.valueOf(amount);
		return formatAmount(amountNum);
	}

	/**
	 * Format amounts accompanying specified units.
	 */
	public static String formatAmountWithUnit(String amount, String unit) {
		if (amount == null) {
			return "";
		}
		// A null unit falls back to 公里; in the large band the unit follows 万, so "30000" gives
		// "3万" plus the unit.
		if (unit == null) {
			unit = "公里";
		}
		if (decimalFormat == null) {
			decimalFormat = new DecimalFormat("#0.00");
		}
		float amountNum = Float.valueOf(amount);
		String formatString = "";

		if (amountNum >= 10000) {
			formatString = decimalFormat.format(amountNum / 10000f);
			formatString = stripTrailingZeros(formatString);
			formatString += "万";
			formatString += unit;
		} else if (amountNum < 1000) {
			formatString = stripTrailingZeros("" + amountNum);

			formatString += unit;
		} else if (amountNum >= 1000 && amountNum < 10000) {
			formatString = formatGrouped(amountNum);

			formatString += unit;
		}
		return formatString;
	}

	public static String formatTenThousandAmount(float amount) {
		return formatTenThousands(amount) + "万";
	}

	public static String formatKilometers(String amount) {
		if (amount == null) {
			return "";
		}
		if (decimalFormat == null) {
			decimalFormat = new DecimalFormat("#0.00");
		}
		float amountNum = Float.valueOf(amount);
		String formatString = "";

		if (amountNum >= 10000) {
			formatString = decimalFormat.format(amountNum / 10000f);
			formatString = stripTrailingZeros(formatString);
			formatString += "万公里";
		} else if (amountNum < 1000) {
			formatString = stripTrailingZeros("" + amountNum);

			formatString += "公里";
		} else if (amountNum >= 1000 && amountNum < 10000) {
			formatString = formatGrouped(amountNum);

			formatString += "公里";
		}
		return formatString;
	}

	/**
	 * Always divides by 10000 with no banding, so 5000 becomes "0.50" and 30000 becomes "3".
	 */
	public static String formatTenThousands(float amount) {
		if (decimalFormat == null) {
			decimalFormat = new DecimalFormat("#0.00");
		}
		String formatString = decimalFormat.format(amount / 10000f);
		formatString = stripTrailingZeros(formatString);
		return formatString;
	}

	public static String stripTrailingZeros(String string) {
		// Only a .00 or .0 ending triggers removal; "1.50" stays as is, while "12.0" becomes "12".
		if (!TextUtils.isEmpty(string) && string.endsWith(".00")) {
			string = string.replace(".00", "");
		} else if (!TextUtils.isEmpty(string) && string.endsWith(".0")) {
			string = string.replace(".0", "");
		}
		return string;
	}

	/**
	 * 同 {@link #formatAmount(float)}，但小于10000时不带单位
	 */
	public static String formatAmountPlain(float amount) {
		if (decimalFormat == null) {
			decimalFormat = new DecimalFormat("#0.00");
		}
		String formatString = "";
		if (amount >= 10000) {
			formatString = decimalFormat.format(amount / 10000f);
			formatString = stripTrailingZeros(formatString);
			formatString += "万";
		} else if (amount < 1000) {
			formatString = stripTrailingZeros("" + amount);
		} else if (amount >= 1000 && amount < 10000) {
			formatString = formatGrouped(amount);
		}
		return formatString;
	}

	/**
	 * Uses the default locale's separators and fraction rules, so "1234.5" shows as "1,234.5" in
	 * an English locale; an unparsable string throws NumberFormatException.
	 */
	public static String formatGroupedString(String number) {
		DecimalFormat formatter = (DecimalFormat) DecimalFormat.getInstance();
		formatter.setGroupingSize(3);
		return formatter.format(Float.parseFloat(number));
	}

	public static String formatWholeWithCommas(float number) {
		// Rounds to a whole number with half-even rounding, e.g. 1234567 gives "1,234,567".
		DecimalFormat numberFormat = new DecimalFormat("#,##0");
		return numberFormat.format(number);
	}

	public static String formatDecimalWithCommas(String number) {
		// Always prints exactly two decimals, so "1234.5" gives "1,234.50".
		DecimalFormat numberFormat = new DecimalFormat("#,##0.00");
		return numberFormat.format(Float.parseFloat(number));
	}

	/**
	 * Default locale symbols with at most three fraction digits, so 1234.5 gives "1,234.5" where
	 * commas group digits.
	 */
	public static String formatGrouped(float number) {
		DecimalFormat formatter = (DecimalFormat) DecimalFormat.getInstance();
		formatter.setGroupingSize(3);
		return formatter.format(number);
	}

}
