/*
 * Caches pay hall list entities by apply id in a SparseArray. Adding one with an id already
 * present replaces it, and getById returns null for an unknown id.
 */
package com.solraDor.base;

import android.util.SparseArray;

import com.solraDor.module.payhall.entity.PayHallListEntity;

import java.util.List;

public class PayHallCache {
    SparseArray<PayHallListEntity> cache = new SparseArray<PayHallListEntity>();

    public PayHallListEntity getById(int applyId) {
        return cache.get(applyId);
    }

    public void add(PayHallListEntity entity) {
        cache.put(entity.getApplyId(), entity);
    }

    public void addAll(List<PayHallListEntity> data) {
        for (PayHallListEntity entity : data) {
            add(entity);
        }
    }

}
