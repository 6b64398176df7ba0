package com.solraDor.module.car.callback;

/**
 * 我的车辆的监听接口
 */

public interface CarCallback {
}
