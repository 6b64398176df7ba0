/*
 * Top-level upload body: toMap nests the info header map under "info" and one short-key map per
 * event under "events", and sendMessage serializes the result with Gson.
 */
package com.dravotix.android.messagecollector.mc.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * json 格式数据最外层模型
 *
 */
public class UserOperation implements Serializable {
	public MCInfo info;
	public ArrayList<MCMessage> events;
	
	/**
	 * Both info and events must be non-null here; an empty events list produces an empty "events"
	 * array.
	 */
	public Map<String, Object> toMap(){
		Map<String, Object> message = new HashMap<String, Object>();
		message.put("info", info.toMap());
		ArrayList<Map<String, String>> eventList = new ArrayList<Map<String, String>>();
		for (MCMessage each : events){
			eventList.add(each.toMap());
		}
		message.put("events", eventList);
		return message;
	}
	
	@Override
	public String toString() {
		return "UserOperation [info=" + info + ", events=" + events + "]";
	}
	

}
