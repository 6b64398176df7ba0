/*
 * Carries the four lists of filter options for a session's lot list, keyed by assessment, brand,
 * price and year, each made of ScreenListItemEntity items. The lists stay null until they are set,
 * and toString() renders the whole object as JSON.
 */
package com.solraDor.module.payhall.entity;

import com.alibaba.fastjson.JSON;
import com.solraDor.module.hall.entity.ScreenListItemEntity;

import java.util.List;

public class PayHallScreenEntity {
    private List<ScreenListItemEntity> assessment;
    private List<ScreenListItemEntity> brand;
    private List<ScreenListItemEntity> price;
    private List<ScreenListItemEntity> year;

    public List<ScreenListItemEntity> getAssessment() {
        return assessment;
    }

    public List<ScreenListItemEntity> getBrand() {
        return brand;
    }

    public List<ScreenListItemEntity> getPrice() {
        return price;
    }

    public List<ScreenListItemEntity> getYear() {
        return year;
    }

    public void setAssessment(List<ScreenListItemEntity> assessment) {
        this.assessment = assessment;
    }

    public void setBrand(List<ScreenListItemEntity> brand) {
        this.brand = brand;
    }

    public void setPrice(List<ScreenListItemEntity> price) {
        this.price = price;
    }

    public void setYear(List<ScreenListItemEntity> year) {
        this.year = year;
    }

    @Override
    public String toString() {
        // Fastjson reads the getters, so the keys are assessment, brand, price and year; by
        // default it leaves out any list that is still null.
        return JSON.toJSONString(this);
    }
}
