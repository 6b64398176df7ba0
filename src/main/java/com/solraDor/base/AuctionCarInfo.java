/*
 * Serializable holder for the display fields of one auction car: photo URL, brand and model,
 * level, description, licence, mileage with its unit, registration date and auction id. Every
 * field is a string except the auction id.
 */
package com.solraDor.base;

public class AuctionCarInfo implements java.io.Serializable {
    /**
     * 照片
     */
    protected String picUrl;
    /**
     * 品牌型号
     */
    protected String brand;
    protected String level;
    protected String desc;
    protected String licence;
    /**
     * Kept as text; the unit that goes with it is held separately in mileType.
     */
    protected String mileage;
    /**
     * 上牌日期
     */
    protected String regDate;
    /**
     * 里程单位
     */
    protected String mileType;
    /**
     * 拍卖id
     */
    protected int auctionId;

    /**
     * Returns 0 until setAuctionId is called.
     */
    public int getAuctionId() {
        return auctionId;
    }

    public String getBrand() {
        return brand;
    }

    public String getDesc() {
        return desc;
    }

    public String getLevel() {
        return level;
    }

    public String getLicence() {
        return licence;
    }

    public String getMileType() {
        return mileType;
    }

    public String getMileage() {
        return mileage;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setAuctionId(int auctionId) {
        this.auctionId = auctionId;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLicence(String licence) {
        this.licence = licence;
    }

    public void setMileType(String mileType) {
        this.mileType = mileType;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }
}
