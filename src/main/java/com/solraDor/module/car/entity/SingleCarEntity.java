/*
 * Read-only pair of a category code and a count, and a new instance reads 0 for both.
 */
package com.solraDor.module.car.entity;

/**
 * 车辆管理分类及数量
 */
public class SingleCarEntity {
    private int type;
    private int count;

    public int getCount() {
        return count;
    }

    public int getType() {
        return type;
    }
}
