package com.solraDor.module.hall.callback;

/**
 * 两个整型值的数据监听接口
 */
public interface DualIntListener {
    /**
     * 当两个整型值改变时回调
     * 
     * @param firstValue
     *            第一个整型值
     * @param secondValue
     *            第二个整型值
     */
    void onChange(int firstValue, int secondValue);
}
