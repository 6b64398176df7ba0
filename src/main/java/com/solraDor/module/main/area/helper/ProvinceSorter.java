/*
 * Gives each province an index letter taken from the pinyin of its name, then sorts the list in
 * place with PinyinComparator. The constructor only creates the converter and the comparator.
 */
package com.solraDor.module.main.area.helper;

import android.annotation.SuppressLint;

import com.solraDor.module.main.area.AreaProvinceFragment;
import com.solraDor.module.main.area.entity.Province;
import com.solraDor.ui.sort.PinyinComparator;
import com.solraDor.module.hall.widget.pinyin.PinyinConverter;

import java.util.Collections;
import java.util.List;

@SuppressLint("DefaultLocale")
public class ProvinceSorter {

    private PinyinConverter pinyinConverter;

    private PinyinComparator pinyinComparator;

    public ProvinceSorter(AreaProvinceFragment f){
        pinyinConverter = new PinyinConverter();
        pinyinComparator = new PinyinComparator();
    }

    /**
     * 获取每个城市得拼音数据
     * @param provinces
     */
    public void sortProvinces(List<Province> provinces) {
        for (Province province : provinces) {
            String pinyin = pinyinConverter.toPinyin(province.getName());

            //重庆单独处理
            if (pinyin.equals("zhongqing")) {
                pinyin = "chongqing";
            }

            // Needs a non-empty pinyin string. Example: "beijing" gives "B", while a pinyin
            // starting with a digit gives a first character that fails the A-Z test and falls back
            // to "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                province.setSortLetters(sortString.toUpperCase());
            } else {
                province.setSortLetters("#");
            }
        }
        // 根据a-z进行排序源数据
        Collections.sort(provinces, pinyinComparator);
    }
}
