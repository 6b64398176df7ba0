/*
 * Option lists for the six filter categories, each a list of ScreenListItemEntity. Unlike the
 * request entities, these lists have no initializer, so each getter returns null until its list is
 * set. ScreenFilterClickListener.bindItems accepts such a list and treats null as empty.
 */
package com.solraDor.module.hall.entity;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 筛选列表实体bean
 */
public class ScreenListEntity {

    private List<ScreenListItemEntity> region; // 地区
    private List<ScreenListItemEntity> price; // 价格
    private List<ScreenListItemEntity> year; // 年份
    private List<ScreenListItemEntity> plate; // 车牌
    private List<ScreenListItemEntity> brand; // 品牌
    private List<ScreenListItemEntity> level; // 档位

    public List<ScreenListItemEntity> getBrand() {
        return brand;
    }

    public List<ScreenListItemEntity> getLevel() {
        return level;
    }

    public List<ScreenListItemEntity> getPlate() {
        return plate;
    }

    public List<ScreenListItemEntity> getPrice() {
        return price;
    }

    public List<ScreenListItemEntity> getRegion() {
        return region;
    }

    public List<ScreenListItemEntity> getYear() {
        return year;
    }

    public void setBrand(List<ScreenListItemEntity> brand) {
        this.brand = brand;
    }

    public void setLevel(List<ScreenListItemEntity> level) {
        this.level = level;
    }

    public void setPlate(List<ScreenListItemEntity> plate) {
        this.plate = plate;
    }

    public void setPrice(List<ScreenListItemEntity> price) {
        this.price = price;
    }

    public void setRegion(List<ScreenListItemEntity> region) {
        this.region = region;
    }

    public void setYear(List<ScreenListItemEntity> year) {
        this.year = year;
    }

    @Override
    public String toString() {
        // fastjson leaves null fields out by default, so categories that were never set are absent
        // from the JSON.
        return JSON.toJSONString(this);
    }
}
