/*
 * Root of request bodies; toString turns the object's properties into JSON through fastjson.
 */
package com.solraDor.entity;

import com.alibaba.fastjson.JSON;

public class BaseReqEntity {

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}

	

}
