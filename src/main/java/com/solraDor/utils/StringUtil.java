package com.solraDor.utils;

import com.dravotix.android.logging.StringUtils;

/**
 * isEmpty(null 或 "") 见 StringUtils
 */
public class StringUtil extends StringUtils {
}
