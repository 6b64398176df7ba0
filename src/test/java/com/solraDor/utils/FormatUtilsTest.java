/*
 * Unit tests of the formatting helpers under the China locale: price units, Chinese capital
 * amounts, day and clock durations, time differences and URL query strings. The default locale is
 * swapped once for the whole class and put back afterwards, so the expected separators and units
 * do not depend on the machine.
 */
package com.solraDor.utils;

import static org.junit.Assert.assertEquals;

import com.solraDor.utils.http.HttpParam;
import com.solraDor.utils.http.HttpUtils;

import java.util.Arrays;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class FormatUtilsTest {

    /**
     * Holds the JVM default locale between the class setup and teardown.
     */
    private static Locale before;

    @BeforeClass
    public static void chinaLocale() {
        // Saved first so localeBack() can restore it. Otherwise later test classes in the same JVM
        // would run under CHINA.
        before = Locale.getDefault();
        Locale.setDefault(Locale.CHINA);
    }

    @AfterClass
    public static void localeBack() {
        Locale.setDefault(before);
    }

    @Test
    public void priceFormatterPicksTheUnitByRange() {
        assertEquals("5元", PriceFormatter.formatAmount(5f));
        assertEquals("12.5元", PriceFormatter.formatAmount(12.5f));
        // Below 10000 the amount stays in 元 with grouping: 1500 becomes "1,500元".
        assertEquals("1,500元", PriceFormatter.formatAmount(1500f));
        // From 20000 the unit is 万: 20000 / 10000 = 2 shows as "2" with no decimals, and 12345
        // becomes 1.2345, shown as "1.23".
        assertEquals("2万", PriceFormatter.formatAmount(20000f));
        assertEquals("1.23万", PriceFormatter.formatAmount(12345f));
        // "1.50" comes back unchanged from stripTrailingZeros.
        assertEquals("1.50", PriceFormatter.stripTrailingZeros("1.50"));
    }

    @Test
    public void moneyInChineseCapitals() {
        assertEquals("零元整", MoneyFormatUtil.formatCurrencyChinese(0));
        // 1001 has an empty hundreds and tens place, written once as a single 零.
        assertEquals("壹千零壹元整", MoneyFormatUtil.formatCurrencyChinese(1001));
        assertEquals("壹拾贰元叁角肆分", MoneyFormatUtil.formatCurrencyChinese(12.34));
        // 100001000 = 1亿 + 1000. The run of empty places between them again becomes one 零.
        assertEquals("壹亿零壹千元整", MoneyFormatUtil.formatCurrencyChinese(100001000));
        // A negative amount returns the out-of-range message as the result instead of throwing.
        assertEquals("请输入小于1000亿元以下金额！", MoneyFormatUtil.formatCurrencyChinese(-1));
    }

    @Test
    public void durationsShowDaysHoursMinutesSeconds() throws Exception {
        assertEquals("00:00:00", DateUtils.formatDuration(0));
        assertEquals("01:02:03", DateUtils.formatDuration(3723000L));
        // 90061000 ms = 86400000 (one day) + 3661000, and 3661000 ms is 1 h 1 min 1 s. Days get no
        // padding, but the clock part is padded to two digits.
        assertEquals("1天01:01:01", DateUtils.formatDuration(90061000L));
        assertEquals("12天00:00:05", DateUtils.formatDuration(12L * 86400000L + 5000L));
        // 10:00:00 to 10:01:01 is 61 s, i.e. 61000 ms. The boxed result is unboxed to long for the
        // comparison.
        assertEquals(61000L, (long) DateUtils.timeDifference("2026-01-01 10:00:00", "2026-01-01 10:01:01"));
    }

    @Test
    public void queryStringEncodesValuesAndKeepsEmptyOnes() {
        // The space is form-encoded as "+", and the null value still yields "b=". Parameters keep
        // their order, joined by "&".
        assertEquals("a=x+y&b=", HttpUtils.buildQueryString(Arrays.asList(new HttpParam("a", "x y"), new HttpParam("b", null)), "UTF-8"));
        // An empty parameter list gives an empty string, with no "?" or "&".
        assertEquals("", HttpUtils.buildQueryString(Arrays.<HttpParam>asList(), "UTF-8"));
    }
}
