/*
 * Data holder for one auction's automatic follow-price settings: the auction id, the end time, the
 * current and own price as strings, and the follow price as a float with an int range. It has no
 * logic of its own, and toString renders it as JSON through fastjson.
 */
package com.solraDor.module.hall.entity;

import com.alibaba.fastjson.JSON;

//竞拍跟价
public class AutomaticEntity {
    private String endTime;

    //自动跟价范围
    private int autoPriceRange;

    private String price;
    private String myPrice;

    //自动跟价
    private float autoPrice;
    private int auctionId;

    public int getAuctionId() {
        return auctionId;
    }

    public float getAutoPrice() {
        return autoPrice;
    }

    public int getAutoPriceRange() {
        return autoPriceRange;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getMyPrice() {
        return myPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setAuctionId(int auctionId) {
        this.auctionId = auctionId;
    }

    public void setAutoPrice(float autoPrice) {
        this.autoPrice = autoPrice;
    }

    public void setAutoPriceRange(int autoPriceRange) {
        this.autoPriceRange = autoPriceRange;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMyPrice(String myPrice) {
        this.myPrice = myPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }
    @Override
    public String toString() {
        // fastjson reads the public getters, and every field here has one, so all six fields
        // appear in the output.
        return JSON.toJSONString(this);
    }

}
