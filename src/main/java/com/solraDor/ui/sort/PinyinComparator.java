/*
 * Orders provinces by sortLetters in plain string order, except that "#" sorts after everything
 * else.
 */
package com.solraDor.ui.sort;

import com.solraDor.module.main.area.entity.Province;

import java.util.Comparator;

/**
 * 按拼音首字母排序, "#" 排在字母之后
 */
public class PinyinComparator implements Comparator<Province> {

    @Override
    public int compare(Province o1, Province o2) {
        // A null sortLetters on either side throws here. Comparing "B" with "#" gives -1.
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("#")) {
            return 1;
        } else if (o2.getSortLetters().equals("#")) {
            return -1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
