/*
 * Caches hall auction entities by auction id in a SparseArray, and an entity added with an id
 * already present replaces the earlier one. getById returns null for an unknown id.
 */
package com.solraDor.base;

import android.util.SparseArray;

import com.solraDor.module.hall.entity.HallAuctionEntity;

import java.util.List;

/**
 * 按拍品id缓存拍品信息.
 *
 */
public class HallAuctionCache {
    SparseArray<HallAuctionEntity> cache = new SparseArray<HallAuctionEntity>();

    public HallAuctionEntity getById(int auctionId) {
        return cache.get(auctionId);
    }

    public void add(HallAuctionEntity entity) {
        cache.put(entity.getAuctionId(), entity);
    }

    /**
     * Adds the entities in list order, so for a repeated id the last one wins; a null list throws.
     */
    public void addAll(List<? extends HallAuctionEntity> data) {
        for (HallAuctionEntity entity : data) {
            add(entity);
        }
    }

}
