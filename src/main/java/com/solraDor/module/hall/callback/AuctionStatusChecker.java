/*
 * Static checks of an auction's integer status code against fixed constants, given either the raw
 * int or a HallAuctionEntity. The entity overloads read the code through getStatus() and return
 * false for a null entity instead of throwing. No state is kept, so the methods can be called in
 * any order from anywhere.
 */
package com.solraDor.module.hall.callback;

import com.solraDor.module.hall.entity.HallAuctionEntity;

/**
 * 拍卖状态检查器（已撤拍、正在拍卖、停拍页）
 */
public class AuctionStatusChecker {

    /**
     * 拍卖状态-已撤拍
     */
    private static final int STATUS_6 = 6;
    /**
     * 拍卖状态-正在拍卖
     */
    private static final int STATUS_1 = 1;
    /**
     * 拍卖状态-停拍
     */
    private static final int STATUS_4 = 4;
    /**
     * 拍卖状态-未开拍
     */
    private static final int STATUS_5 = 5;

    /**
     * 检查拍卖是否已撤拍
     *
     * @param status
     *            拍卖状态
     */
    public static boolean isRevoked(int status) {
        return status == STATUS_6;
    }

    /**
     * 检查拍卖是否已撤拍
     *
     * @param auction
     *            拍卖实体
     */
    public static boolean isRevoked(HallAuctionEntity auction) {
        // The null check runs first, so a missing entity counts as not revoked rather than causing
        // a NullPointerException.
        return auction != null && auction.getStatus() == STATUS_6;
    }

    /**
     * 检查拍卖是否在拍卖（正在拍卖）
     *
     * @param status
     *            拍卖状态
     */
    public static boolean isOngoing(int status) {
        return status == STATUS_4;
    }

    /**
     * 检查拍卖是否在拍卖（正在拍卖）
     *
     * @param auction
     *            拍卖实体
     */
    public static boolean isOngoing(HallAuctionEntity auction) {
        return auction != null && auction.getStatus() == STATUS_1;
    }

    /**
     * 检查拍卖是否已停拍
     *
     * @param status
     *            拍卖状态
     */
    public static boolean isEnded(int status) {
        return status == STATUS_5;
    }

    /**
     * 检查拍卖是否已停拍
     *
     * @param auction
     *            拍卖实体
     */
    public static boolean isEnded(HallAuctionEntity auction) {
        return auction != null && auction.getStatus() == STATUS_4;
    }

    /**
     * 检查拍卖是否未开拍
     *
     * @param auction
     *            拍卖实体
     */
    public static boolean isNotStarted(HallAuctionEntity auction) {
        // Only an entity overload exists for this check, and a null entity gives false.
        return auction != null && auction.getStatus() == STATUS_5;
    }
}
