/*
 * Wraps a list of UserInfo rows. toString writes the list out with fastjson, and main reads that
 * text back with Gson to check that the two libraries agree.
 */
package com.solraDor.module.person.userinfo.entity;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class UserInfoData {
	
	List<UserInfo> list;
	/**
	 * Builds six sample rows with ids 0 to 5, serialises them, parses the result back into a new
	 * instance and prints it.
	 */
	public static void  main(String[] args) {
		UserInfoData userInfoData = new  UserInfoData();
		List<UserInfo> list = new ArrayList<UserInfo>();
		for (int i = 0; i < 1; i++) {
		list.add(new UserInfo(0, "姓名 ", "张三"));
		list.add(new UserInfo(1, "所在地 ", "上海"));
		list.add(new UserInfo(2, "身份证 ", "请完善"));
		list.add(new UserInfo(3, "等级", "普通会员"));
		list.add(new UserInfo(4, "协力会", "大众 通用"));
		list.add(new UserInfo(5, "手机号 ", "13800000000"));
		}
		userInfoData.setList(list);
		String json = userInfoData.toString();
		 // Gson fills the package-private field by name, so the list key written from getList must
		 // match the field name.
		 userInfoData = new Gson().fromJson(json, UserInfoData.class);
		System.out.println(userInfoData);
	}
 
	public List<UserInfo> getList() {
		return list;
	}

	public void setList(List<UserInfo> list) {
		this.list = list;
	}


	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}

}
