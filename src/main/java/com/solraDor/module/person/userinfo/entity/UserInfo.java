/*
 * Holds one labelled row of user details: a numeric id, a label and the value shown for that
 * label. It prints itself as JSON.
 */
package com.solraDor.module.person.userinfo.entity;

import com.alibaba.fastjson.JSON;

public class UserInfo {
	/**
	 * 用户信息
	 */
	private long userId;
	private String userName;
	private String userNameValue;

	public UserInfo() {
	}

	/**
	 * Sets only the id, so the label and the value stay null.
	 */
	public UserInfo(long userId) {
		super();
		this.userId = userId;
	}

	public UserInfo(long userId, String userName, String userNameValue) {
		super();
		this.userId = userId;
		this.userName = userName;
		this.userNameValue = userNameValue;
	}

	public long getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserNameValue() {
		return userNameValue;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserNameValue(String userNameValue) {
		this.userNameValue = userNameValue;
	}

	@Override
	public String toString() {
		// fastjson leaves out null fields by default, so a row built with only an id prints just
		// userId.
		return JSON.toJSONString(this);
	}

}
