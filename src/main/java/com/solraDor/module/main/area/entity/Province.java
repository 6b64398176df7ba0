/*
 * Area row. Only sortLetters and cities have setters, so those two are the only values code can
 * change after the object exists.
 */
package com.solraDor.module.main.area.entity;

import java.util.List;

/**
 * 省级地区 (10014 返回), 其下的市级列表在选中后填入
 */
public class Province {

    private int id;

    private String name;

    /**
     * Must be set before sorting with PinyinComparator, which dereferences it.
     */
    private String sortLetters;

    private List<City> cities;

    private boolean select;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public List<City> getCities() {
        return cities;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }
}
