/*
 * Single event record. It is built from an NCMessage with timestamps and network type filled in at
 * construction, stored as one JSON line by Gson, and mapped to short keys by toMap for upload.
 */
package com.dravotix.android.messagecollector.mc.model;

import com.dravotix.android.messagecollector.NCMediator;
import com.dravotix.android.messagecollector.NCMessage;
import com.dravotix.android.messagecollector.util.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * json 格式数据具体信息模型
 * 
 */
public class MCMessage implements Serializable {
	/**
	 * The no-argument constructor lets Gson rebuild messages when readMessage parses the queued
	 * JSON lines.
	 */
	public MCMessage(){}
	/**
	 * refererPage, latitude and longitude become "" when null, while eventid, label and page are
	 * copied as they are. opTime and logTime come from two separate Utils.getDateTime calls.
	 * netType is read through the static NCMediator.context rather than a context passed in.
	 */
	public MCMessage(NCMessage event){
		eventid = event.actionName;
		label = event.desc;
		page = event.screenName;
		refererPage = event.refererPage==null? "":event.refererPage;
		latitude = event.latitude==null? "":event.latitude;
		longitude = event.longitude==null? "":event.longitude;
		opTime = Utils.getDateTime();
		logTime = Utils.getDateTime();
		type = event.toString();
		netType = Utils.getNetworkType(NCMediator.context);
	}
	/**
	 * 事件ID*
	 */
	public String eventid;
	/**
	 * 事件参数 *
	 */
	public String label;
	/**
	 * 事件触发时间 *
	 */
	public String opTime;
	/*
	 * 当前页面
	 */
	public String page;
	/*
	 * 事件 源自哪里
	 */
	public String refererPage;
	/**
	 * 日志记录时间 *
	 */
	public String logTime;
	/**
	 * 纬度 *
	 */
	public String latitude;
	/**
	 * 经度 *
	 */
	public String longitude;
	/**
	 * 2G/3G/4G/WIFI等 *
	 */
	public String netType;
	/**
	 * 事件类型 *
	 */
	public String type;

	/**
	 * Only eight fields are mapped; opTime and type are kept in the queued file but left out of
	 * the uploaded JSON.
	 */
	public Map<String, String> toMap(){
		Map<String, String> message = new HashMap<String, String>();
		message.put("s7", eventid);
		message.put("s8", label);
		message.put("s16", page);
		message.put("s17", refererPage);
		message.put("s22", logTime);
		message.put("s5", longitude);
		message.put("s6", latitude);
		message.put("s14", netType);
		return message;
	}
	
	@Override
	public String toString() {
		return "MCMessage [eventid=" + eventid + ", label=" + label + ", opTime=" + opTime + ", page=" + page
				+ ", refererPage=" + refererPage + ", logTime=" + logTime + ", latitude=" + latitude + ", longitude="
				+ longitude + ", netType=" + netType + ", type=" + type + "]";
	}
	
}
