/*
 * Holds one entry of a lot's package list: a plate text, a car picture address and a goods id,
 * each read and written through plain accessors with no checks.
 */
package com.solraDor.module.payhall.entity;

public class PayHallListPkgEntity  {
    private String license;
    private String carUrl;
    private int goodsId;

    public String getCarUrl() {
        return carUrl;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getLicense() {
        return license;
    }

    public void setCarUrl(String carUrl) {
        this.carUrl = carUrl;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setLicense(String license) {
        this.license = license;
    }
}
