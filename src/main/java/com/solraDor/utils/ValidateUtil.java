/*
 * Regex checks for form input that need the whole string to match and return false for null. Also
 * holds helpers to refresh a ListView's adapter and to cap input length.
 */
package com.solraDor.utils;

import android.text.InputFilter;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class ValidateUtil {

    private static final Pattern LETTERS_DIGITS = Pattern.compile("[A-Za-z0-9]+");
    // 中国大陆手机号: 1开头11位
    private static final Pattern MOBILE = Pattern.compile("1[3-9][0-9]{9}");
    // 身份证号: 15位数字, 或17位数字加校验位(数字或X)
    private static final Pattern ID_CARD = Pattern.compile("[0-9]{15}|[0-9]{17}[0-9Xx]");
    // 汉字、字母、数字、括号
    private static final Pattern TEXT = Pattern.compile("[\\u4e00-\\u9fa5A-Za-z0-9()（）]+");
    // 汉字、字母
    private static final Pattern NAME = Pattern.compile("[\\u4e00-\\u9fa5A-Za-z]+");

    private static boolean matches(Pattern pattern, String text) {
        // matches() tests the entire text, so "abc!" fails the letters-and-digits check. An empty
        // string fails every pattern, because each needs at least one character.
        return text != null && pattern.matcher(text).matches();
    }

    /**
     * 只含字母与数字
     */
    public static boolean isLettersAndDigits(String text) {
        return matches(LETTERS_DIGITS, text);
    }

    /**
     * The second digit must be 3 to 9, so 13812345678 passes and 12812345678 fails.
     */
    public static boolean isMobileNumber(String phone) {
        return matches(MOBILE, phone);
    }

    /**
     * A lower-case x is also accepted as the last character.
     */
    public static boolean isValidIdCard(String idCard) {
        return matches(ID_CARD, idCard);
    }

    /**
     * 持卡人姓名、开户行名称、商户名称
     */
    public static boolean isValidText(String text) {
        return matches(TEXT, text);
    }

    /**
     * 真实姓名
     */
    public static boolean isValidContactName(String name) {
        return matches(NAME, name);
    }

    /**
     * 数据变化后刷新列表
     */
    public static void updateListView(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // A ListView with headers or footers wraps its adapter, so the inner adapter is taken
        // before notifying.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // Adapters that are not a BaseAdapter are left untouched.
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    /**
     * 限制输入长度
     */
    public static class LengthInputFilter extends InputFilter.LengthFilter {

        /**
         * max counts characters, and the filter trims any input that would go past it.
         */
        public LengthInputFilter(int max) {
            super(max);
        }
    }
}
