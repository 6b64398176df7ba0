/*
 * Holds one page of auction sessions for a list screen: the session items in list, the page count
 * in maxPage, the status filter in currentStatus and a count for each status group. The status
 * constants here are small codes from -1 to 3, a separate numbering from the 9012xxxx codes that
 * PayHallEntity.status carries, so a value from one set cannot be compared with the other's
 * constants directly.
 */
package com.solraDor.module.payhall.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍卖场次列表对象
 */
public class PayHall {
    public final static int  STATUS_DEFAULT = -1;
    public final static int STATUS_ON_GOING = 1;
    public final static int  STATUS_TO_BEGIN = 2;
    public final static int  STATUS_IS_OVER= 3;
    private int currentStatus;
    /**
     * Starts as an empty list, so getList() returns null only after setList(null); the field
     * itself is returned, so changes made by callers show up here.
     */
    private List<PayHallEntity> list = new ArrayList<PayHallEntity>();
    private int maxPage;
    private int countStatusIng;
    private int countStatusReady;
    private int countStatusClose;

    public int getCountStatusClose() {
        return countStatusClose;
    }

    public int getCountStatusIng() {
        return countStatusIng;
    }

    public int getCountStatusReady() {
        return countStatusReady;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public List<PayHallEntity> getList() {
        return list;
    }

    public int getMaxPage() {
        return maxPage;
    }

    public void setCountStatusClose(int countStatusClose) {
        this.countStatusClose = countStatusClose;
    }

    public void setCountStatusIng(int countStatusIng) {
        this.countStatusIng = countStatusIng;
    }

    public void setCountStatusReady(int countStatusReady) {
        this.countStatusReady = countStatusReady;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setList(List<PayHallEntity> list) {
        this.list = list;
    }

    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }
}
