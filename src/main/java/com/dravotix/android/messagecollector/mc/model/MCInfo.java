/*
 * Device and user header block sent once with each upload. addSepicalContent fills the
 * device-derived fields from Utils, callers set the rest, and toMap renames every field to a short
 * key for the JSON body.
 */
package com.dravotix.android.messagecollector.mc.model;

import android.content.Context;

import com.dravotix.android.messagecollector.util.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * json 格式数据基本信息模型
 *
 */
public class MCInfo implements Serializable {
	/**
	 * 产品代码 *
	 */
	public String appCode;
	/**
	 * 渠道编号 *
	 */
	public String channelId;
	/**
	 * imei *
	 */
	public String imei;
	/**
	 * imsi *
	 */
	public String imsi;
	/**
	 * 用户ID *
	 */
	public String userId;
	/**
	 * 手机号 *
	 */
	public String mobile;

	/**
	 * 用户唯一标识 *
	 */
	public String uuid;

	/**
	 * app版本 *
	 */
	public String version;
	/**
	 * 手机型号 *
	 */
	public String device;
	/**
	 * 分辨率 *
	 */
	public String resolution;
	/**
	 * 系统版本号 *
	 */
	public String os;
	/**
	 * 手机运营商 *
	 */
	public String network;
	/**
	 * 应用程序session*
	 */
	public String session;
	
	 /**
	  * Overwrites only version, device, resolution, os and network; identity fields such as
	  * appCode, userId and session keep whatever callers set.
	  */
	 public void addSepicalContent(Context context) {
		 version = Utils.appVersion(context);
		 device = Utils.deviceType();
		 resolution = Utils.deviceResolution(context);
		 os = Utils.deviceOS();
		 network = Utils.getSimManufacturer(context);
	}
	
	/**
	 * All thirteen keys are always put, with unset fields mapped to null. os is prefixed with
	 * "Android", so an os of "9" becomes "Android9" and an unset os becomes the string
	 * "Androidnull".
	 */
	public Map<String, String> toMap(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("s20", session);
		map.put("s21", uuid);
		map.put("s9", version);
		map.put("s13", network);
		map.put("s1", appCode);
		map.put("s3", imei);
		map.put("s4", imsi);
		map.put("s2", channelId);
		map.put("s11", resolution);
		map.put("s12", "Android" + os);
		map.put("s18", userId);
		map.put("s19", mobile);
		map.put("s10", device);
		return map;
	}
	@Override
	public String toString() {
		return "MCInfo [appCode=" + appCode + ", channelId=" + channelId + ", imei=" + imei + ", imsi=" + imsi + ", userId="
				+ userId + ", mobile=" + mobile + ", uuid=" + uuid + ", version=" + version + ", device=" + device
				+ ", resolution=" + resolution + ", os=" + os + ", network=" + network + ", session=" + session + "]";
	}
	
	
	
}
