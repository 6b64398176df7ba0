/*
 * Request parameters for one page of lots in a session: the session id, a status, page number and
 * page size, and four lists of filter values for assessment, price, year and brand. The
 * constructor only forwards the Context to BaseAuthedReqEntity, and every int stays 0 until its
 * setter runs.
 */
package com.solraDor.module.payhall.entity;

import android.content.Context;

import com.solraDor.entity.BaseAuthedReqEntity;

import java.util.ArrayList;
import java.util.List;

public class ReqPayHallListEntity extends BaseAuthedReqEntity {
    private int auctionListId;
    private int status;
    private int page;
    private int pageSize;
    /**
     * Each filter list starts empty, so an unused filter is an empty list rather than null; the
     * setters replace the list itself and the getters return it, so adding to a returned list
     * changes this request.
     */
    private List<String> assessment = new ArrayList<String>();
    private List<String> price = new ArrayList<String>();
    private List<String> year = new ArrayList<String>();
    private List<String> brand = new ArrayList<String>();

    public ReqPayHallListEntity(Context context) {
        super(context);
    }

    public List<String> getAssessment() {
        return assessment;
    }

    public int getAuctionListId() {
        return auctionListId;
    }

    public List<String> getBrand() {
        return brand;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<String> getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public List<String> getYear() {
        return year;
    }

    public void setAssessment(List<String> assessment) {
        this.assessment = assessment;
    }

    public void setAuctionListId(int auctionListId) {
        this.auctionListId = auctionListId;
    }

    public void setBrand(List<String> brand) {
        this.brand = brand;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPrice(List<String> price) {
        this.price = price;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setYear(List<String> year) {
        this.year = year;
    }
}
