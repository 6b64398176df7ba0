/*
 * Holds one login status string and renders itself as JSON through fastjson in toString.
 */
package com.solraDor.entity;

import com.alibaba.fastjson.JSON;

public class BaseUniquenessLogin {
	String uniquenessLoginStatus;

	public String getUniquenessLoginStatus() {
		return uniquenessLoginStatus;
	}

	public void setUniquenessLoginStatus(String uniquenessLoginStatus) {
		this.uniquenessLoginStatus = uniquenessLoginStatus;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
	
	
}
