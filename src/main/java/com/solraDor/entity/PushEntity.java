/*
 * Push message model holding a numeric type, either a car id or an area code, and a read flag;
 * toString yields its JSON form.
 */
package com.solraDor.entity;

import com.alibaba.fastjson.JSON;

public class PushEntity {
    public int type;
    public String carId;
    public String areaCode;
    public boolean isRead;

    public PushEntity() {

    }

    /**
     * Car-related push; areaCode stays null.
     */
    public PushEntity(int type, String carId) {
        this.type = type;
        this.carId = carId;
    }

    /**
     * The argument order is reversed from the car constructor, since two (String, int)
     * constructors could not coexist; carId stays null here.
     */
    public PushEntity(String areaCode, int type) {
        this.areaCode = areaCode;
        this.type = type;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getCarId() {
        return carId;
    }

    public int getType() {
        return type;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
