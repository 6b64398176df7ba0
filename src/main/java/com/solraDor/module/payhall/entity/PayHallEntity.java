/*
 * Describes one auction session in a list: its name, id, date and time, type name, area, goods
 * count and image, plus a read flag and a status code. The status holds one of the 9012xxxx codes
 * declared here, and getPayAuctionNumString() turns the goods count into display text.
 */
package com.solraDor.module.payhall.entity;

import java.io.Serializable;

/**
 * 拍卖场次列表
 */
public class PayHallEntity implements Serializable {
    /**
     * Session status codes for comparing against status; they are not the small codes that PayHall
     * uses for its currentStatus filter.
     */
    public final static int STATUS_ON_GOING = 90120003;
    public final static int STATUS_TO_BEGIN = 90120002;
    public final static int STATUS_IS_OVER = 90120005;
    String auctionListDate;
    String auctionListName;//拍卖场次名称
    int auctionListId;//拍卖场ID
    /**
     * Kept as text rather than a number, so it goes into getPayAuctionNumString() unchanged.
     */
    String goodsNum;//商品量
    String imagePath;//地址
    String auctionListTime;//场次拍卖时间
    String auctionListTypeName;//场次拍卖类型名称
    String areaName;
    int status;//拍卖场次状态
    int isRead;//是否已阅读

    public String getAreaName() {
        return areaName;
    }

    public String getAuctionListDate() {
        return auctionListDate;
    }

    public int getAuctionListId() {
        return auctionListId;
    }

    public String getAuctionListName() {
        return auctionListName;
    }

    public String getAuctionListTime() {
        return auctionListTime;
    }

    public String getAuctionListTypeName() {
        return auctionListTypeName;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getPayAuctionNumString() {
        // Appends the item-count suffix to the raw text, e.g. goodsNum "12" gives "12个拍品"; a null
        // goodsNum becomes "null个拍品" through string concatenation.
        return getGoodsNum() + "个拍品";
    }

    public int getStatus() {
        return status;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAuctionListDate(String auctionListDate) {
        this.auctionListDate = auctionListDate;
    }

    public void setAuctionListId(int auctionListId) {
        this.auctionListId = auctionListId;
    }

    public void setAuctionListName(String auctionListName) {
        this.auctionListName = auctionListName;
    }

    public void setAuctionListTime(String auctionListTime) {
        this.auctionListTime = auctionListTime;
    }

    public void setAuctionListTypeName(String auctionListTypeName) {
        this.auctionListTypeName = auctionListTypeName;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
