package com.solraDor.utils;

/**
 * 金额显示, 规则同 PriceFormatter.formatAmount
 */
public class MoneyFormatter {

	public static String format(float amount) {
		return PriceFormatter.formatAmount(amount);
	}
}
