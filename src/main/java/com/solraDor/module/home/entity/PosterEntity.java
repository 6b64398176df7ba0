/*
 * One home-page block: a status code and the auctions listed under it, both read through getters
 * only.
 */
package com.solraDor.module.home.entity;

import com.solraDor.module.hall.entity.HallAuctionEntity;

import java.util.List;

/**
 * 首页车辆展示: status 4 正在竞价, 5 即将开始, 6 热销车辆
 */
public class PosterEntity {
    private int status;
    private List<HallAuctionEntity> auctionList;

    public int getStatus() {
        return status;
    }

    public List<HallAuctionEntity> getAuctionList() {
        return auctionList;
    }
}
