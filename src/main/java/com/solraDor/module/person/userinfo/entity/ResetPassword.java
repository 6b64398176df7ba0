/*
 * Request body for a password change, holding a flag, a user id and the new and old password
 * strings on top of a base request type. It prints itself as JSON.
 */
package com.solraDor.module.person.userinfo.entity;

import com.alibaba.fastjson.JSON;
import com.solraDor.entity.BaseReqEntity;

public class ResetPassword extends BaseReqEntity {
	private int flag;
	private long userId;
	private String newpwd;
	private String oldpwd;

	public ResetPassword() {
	}

	public ResetPassword(int flag, long userId, String newpwd, String oldpwd) {
		super();
		this.flag = flag;
		this.userId = userId;
		this.newpwd = newpwd;
		this.oldpwd = oldpwd;
	}

	/**
	 * Sets only the user id: flag stays 0 and both passwords stay null until their setters run.
	 */
	public ResetPassword(long userId) {
		super();
		this.userId = userId;
	}

	public int getFlag() {
		return flag;
	}

	public String getNewpwd() {
		return newpwd;
	}

	public String getOldpwd() {
		return oldpwd;
	}

	public long getUserId() {
		return userId;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setNewpwd(String newpwd) {
		this.newpwd = newpwd;
	}

	public void setOldpwd(String oldpwd) {
		this.oldpwd = oldpwd;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		// fastjson builds the text from the getters, inherited ones included.
		return JSON.toJSONString(this);
	}

}
