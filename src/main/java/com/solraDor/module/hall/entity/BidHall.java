/*
 * One response page of the auction hall: counts for three listing groups, a type, the highest page
 * number, and the auctions themselves. The list starts as an empty ArrayList, so getList is
 * non-null unless setList is given null. toString gives fastjson JSON.
 */
package com.solraDor.module.hall.entity;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class BidHall {
    private int biddingNum;
    private int bidEndNum;
    private int willStartNum;
    private int type;
    /**
     * Stored as received; nothing in this class relates it to the size of list.
     */
    private int maxPage;

    private List<HallAuctionEntity> list = new ArrayList<HallAuctionEntity>();

    public int getBidEndNum() {
        return bidEndNum;
    }

    public int getBiddingNum() {
        return biddingNum;
    }

    public List<HallAuctionEntity> getList() {
        return list;
    }

    public int getMaxPage() {
        return maxPage;
    }

    public int getType() {
        return type;
    }

    public int getWillStartNum() {
        return willStartNum;
    }

    public void setBidEndNum(int bidEndNum) {
        this.bidEndNum = bidEndNum;
    }

    public void setBiddingNum(int biddingNum) {
        this.biddingNum = biddingNum;
    }

    public void setList(List<HallAuctionEntity> list) {
        this.list = list;
    }

    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWillStartNum(int willStartNum) {
        this.willStartNum = willStartNum;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

}
