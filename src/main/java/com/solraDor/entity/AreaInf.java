/*
 * Implemented by list items so callers can read one sort letter per item for ordering or grouping.
 */
package com.solraDor.entity;

public interface AreaInf {

    /**
     * 显示数据拼音的首字母
     */
     String getSortLetters();

}
