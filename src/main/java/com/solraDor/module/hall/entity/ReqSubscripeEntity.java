/*
 * Authenticated subscription request carrying the same six filter code lists as ReqHallEntity,
 * without paging, type or boolean filters. Each list starts as an empty ArrayList, so the getters
 * return non-null until a setter passes null.
 */
package com.solraDor.module.hall.entity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.solraDor.entity.BaseAuthedReqEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅竞拍信息实体类
 * 
 */
public class ReqSubscripeEntity extends BaseAuthedReqEntity {
    public ReqSubscripeEntity(Context context) {
        super(context);
    }

    /**
     * Setters keep the caller's list reference rather than copying it, so edits made afterwards
     * change what this request holds.
     */
    private List<String> region = new ArrayList<String>();

    private List<String> price = new ArrayList<String>();

    private List<String> year = new ArrayList<String>();

    private List<String> plate = new ArrayList<String>();

    private List<String> brand = new ArrayList<String>();

    private List<String> level = new ArrayList<String>();

    public List<String> getBrand() {
        return brand;
    }

    public List<String> getLevel() {
        return level;
    }

    public List<String> getPlate() {
        return plate;
    }

    public List<String> getPrice() {
        return price;
    }

    public List<String> getRegion() {
        return region;
    }

    public List<String> getYear() {
        return year;
    }

    public void setBrand(List<String> brand) {
        this.brand = brand;
    }

    public void setLevel(List<String> level) {
        this.level = level;
    }

    public void setPlate(List<String> plate) {
        this.plate = plate;
    }

    public void setPrice(List<String> price) {
        this.price = price;
    }

    public void setRegion(List<String> region) {
        this.region = region;
    }

    public void setYear(List<String> year) {
        this.year = year;
    }

    @Override
    public String toString() {
        // fastjson renders the six lists through their getters, and an empty list appears as an
        // empty array.
        return JSON.toJSONString(this);
    }
}
