/*
 * Keeps the automatic-bid settings for each auction id and decides, when an entry is saved or the
 * whole set is replaced, whether to bid through an injected AutomaticService. Entries live in a
 * ConcurrentHashMap keyed by auction id; replaceAll swaps in a new map instead of changing the old
 * one.
 */
package com.solraDor.base;

import com.solraDor.module.hall.entity.AutomaticEntity;
import com.solraDor.service.AutomaticService;
import com.solraDor.utils.LogUtil;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 自动出价管理中心
 *
 */
public class AutomaticBidManager {

    private ConcurrentHashMap<Integer, AutomaticEntity> entries = new ConcurrentHashMap<Integer, AutomaticEntity>();
    private AutomaticService service;

    /**
     * 检测价格, 确实要出价的话, 就调用接口进行出价.
     */
    private void checkAutoBid(AutomaticEntity entry) {
        // Float.valueOf throws NumberFormatException if either price string is not numeric.
        float myPrice = Float.valueOf(entry.getMyPrice());
        float currentPrice = Float.valueOf(entry.getPrice()); // 当前看到的竞价
        float myBidPrice = entry.getAutoPrice(); // 我的拍卖价格
        // Equal prices mean the current price is already this user's own bid, so nothing is
        // placed.
        if (myPrice != currentPrice) { // 跟我出的价钱不一样才需要出价
            if (myBidPrice < currentPrice) { // 高于我的拍卖价格, 不用出了
                LogUtil.logDebug("该拍品最新价格高于自动出价的心理价位，自动出价信息："
                        + entry.toString());
            } else { // 需要出价
                // 判断出价后的最新竞价会不会时高于自动出价的心理价位的
                Float nextPrice = currentPrice + entry.getAutoPriceRange();
                // Example: current price 120, range 50 and auto price 200 give 170, which is
                // within the limit, so 170 is bid; a range of 90 gives 210, which is above it, so
                // no bid is placed.
                if (nextPrice > entry.getAutoPrice()) {
                    LogUtil.logDebug("该拍品下一次出价会高于自动出价的心理价位，故不出价，自动出价信息："
                            + entry.toString());
                } else {
                    // 调接口, 进行新的出价, service 要由外部注入进来.
                    if (service != null)
                        service.placeAutoBid(entry, nextPrice.intValue());
                }
            }
        }
    }

    private void store(AutomaticEntity entry) {
        entries.put(entry.getAuctionId(), entry);
    }

    public void removeAutoPrice(int auctionId) {
        entries.remove(auctionId);
    }

    /**
     * 保存拍品信息并检测是否需要自动出价.
     */
    public void saveAutoPrice(AutomaticEntity entry) {
        store(entry);
        checkAutoBid(entry);
    }

    public void setService(AutomaticService service) {
        this.service = service;
    }

    /**
     * A null list leaves the old entries in place, while an empty list clears them. Each entity is
     * checked while the new map is built, and readers see the old map until the final assignment.
     */
    public void replaceAll(List<AutomaticEntity> data) {
        if (data == null)
            return;
        ConcurrentHashMap<Integer, AutomaticEntity> newEntries = new ConcurrentHashMap<Integer, AutomaticEntity>();
        if (data.size() > 0) {
            for (AutomaticEntity entity : data) {
                newEntries.put(entity.getAuctionId(), entity);
                checkAutoBid(entity);
            }
        }
        this.entries = newEntries;
    }

    public AutomaticEntity getEntry(int auctionId) {
        return entries.get(auctionId);
    }

}
