/*
 * Wraps a list of SingleCarItemEntityHall rows, and its toString renders the whole object as a
 * JSON string through fastjson.
 */
package com.solraDor.module.car.entity;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 我的车辆
 */
public class CarItemEntity {
	private List<SingleCarItemEntityHall> list;

	public List<SingleCarItemEntityHall> getList() {
		return this.list;
	}

	public void setList(List<SingleCarItemEntityHall> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);

	}
}
