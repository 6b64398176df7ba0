/*
 * Keeps the hall's current filter state: a ScreenListEntity of option lists, created empty so its
 * getter is non-null until it is set to null, plus the isAttentioned and isPriced flags, both
 * false by default.
 */
package com.solraDor.module.hall.entity;

/**
 * 用于保存当前选择筛选条件的信息及位置等
 */
public class HallScreenEntity {

    /**
     * 结果列表
     */
    private ScreenListEntity screenListEntity = new ScreenListEntity();

    /**
     * 是否已关注
     */
    private boolean isAttentioned;

    /**
     * 是否已出价
     */
    private boolean isPriced;

    public ScreenListEntity getScreenListEntity() {
        return screenListEntity;
    }
    public boolean isAttentioned() {
        return isAttentioned;
    }

    public boolean isPriced() {
        return isPriced;
    }

    public void setAttentioned(boolean isAttentioned) {
        this.isAttentioned = isAttentioned;
    }

    public void setPriced(boolean isPriced) {
        this.isPriced = isPriced;
    }

    public void setScreenListEntity(ScreenListEntity screenListEntity) {
        this.screenListEntity = screenListEntity;
    }

}
