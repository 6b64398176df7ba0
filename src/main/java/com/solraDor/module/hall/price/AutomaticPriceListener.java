package com.solraDor.module.hall.price;

/**
 * 自动出价监听类
 */
public interface AutomaticPriceListener {

    /**
     * 自动出价成功后执行的操作
     */
    public void onAutoPriceSaved();

    /**
     * 取消自动出价后执行的操作
     */
    public void onAutoPriceCancelled();
}
