/*
 * Holds one page of lots within a session: the items in list, the page count in maxPage, a status
 * code and three counters named beginNum, endNum and actionNum. The status uses the small codes -1
 * to 3 declared here, not the 9004xxxx codes on each PayHallListEntity.
 */
package com.solraDor.module.payhall.entity;

import java.util.ArrayList;
import java.util.List;

public class PayHallList {
    public final static int  STATUS_DEFAULT = -1;
    public final static int STATUS_ON_GOING = 1;
    public final static int  STATUS_TO_BEGIN = 2;
    public final static int  STATUS_IS_OVER= 3;
    private int status;
    /**
     * Starts empty rather than null, and getList() hands back this same list, not a copy.
     */
    private List<PayHallListEntity> list = new ArrayList<PayHallListEntity>();
    private int maxPage;
    private int beginNum;
    private int endNum;
    private int actionNum;


    public int getActionNum() {
        return actionNum;
    }

    public int getBeginNum() {
        return beginNum;
    }

    public int getEndNum() {
        return endNum;
    }


    public List<PayHallListEntity> getList() {
        return list;
    }


    public int getMaxPage() {
        return maxPage;
    }

    public int getStatus() {
        return status;
    }

    public void setActionNum(int actionNum) {
        this.actionNum = actionNum;
    }

    public void setBeginNum(int beginNum) {
        this.beginNum = beginNum;
    }

    public void setEndNum(int endNum) {
        this.endNum = endNum;
    }


    public void setList(List<PayHallListEntity> list) {
        this.list = list;
    }

    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    public void setStatus(int status) {
        this.status = status;
    }


}
