/*
 * Authenticated, paged query for the auction hall list: a listing type, page and page size, two
 * boolean filters, and six lists of selected filter codes. The lists start as empty ArrayLists, so
 * callers may add codes through the getters without setting the lists first.
 */
package com.solraDor.module.hall.entity;

import android.content.Context;

import com.solraDor.entity.BaseAuthedReqEntity;

import java.util.ArrayList;
import java.util.List;

public class ReqHallEntity extends BaseAuthedReqEntity {
    public ReqHallEntity(Context context) {
        super(context);
    }

    /**
     * 1 即将开拍 2 正在拍卖 3 已停拍
     */
    private int type;
    /**
     * Both default to 0 until set; nothing here validates them.
     */
    private int page;
    private int pageSize;
    /**
     * 是否出过价（条件true / 条件false）
     */
    private boolean isPriced;

    /**
     * 是否收藏（选填）
     */
    private boolean isAttentioned;
    /**
     * The six lists share their names with the six categories of ScreenListEntity. Each setter
     * stores the caller's list by reference, so later edits to that list change this request, and
     * passing null replaces the empty default.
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

    /**
     * Named getIsAttentioned rather than isAttentioned as in HallScreenEntity, so code that maps
     * between the two must pair accessors with different names.
     */
    public boolean getIsAttentioned() {
        return isAttentioned;
    }

    public boolean getIsPriced() {
        return isPriced;
    }

    public List<String> getLevel() {
        return level;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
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

    public int getType() {
        return type;
    }

    public List<String> getYear() {
        return year;
    }

    public void setBrand(List<String> brand) {
        this.brand = brand;
    }

    public void setIsAttentioned(boolean isAttentioned) {
        this.isAttentioned = isAttentioned;
    }

    public void setIsPriced(boolean isPriced) {
        this.isPriced = isPriced;
    }

    public void setLevel(List<String> level) {
        this.level = level;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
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

    public void setType(int type) {
        this.type = type;
    }

    public void setYear(List<String> year) {
        this.year = year;
    }
}
