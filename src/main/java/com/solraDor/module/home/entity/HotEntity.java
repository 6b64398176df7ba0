/*
 * Carries one activity item: its id, picture URL, title, content, summary and time, all kept as
 * plain strings with no parsing or checks. It implements Serializable, so an instance can pass
 * through Java serialization, for example inside a Bundle. toString prints it as fastjson JSON.
 */
package com.solraDor.module.home.entity;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class HotEntity implements Serializable {

    /**
     * The id is a String here, unlike the int ids in InfoEntity.
     */
    private String activityId;
    private String activityPicUrl;
    private String activityTitle;
    private String activityContent;
    private String activitySummary;
    /**
     * The time stays text, and nothing here checks its format, so any string that is set is
     * returned unchanged.
     */
    private String activityTime;

    public String getActivityContent() {
        return activityContent;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityPicUrl() {
        return activityPicUrl;
    }

    public String getActivitySummary() {
        return activitySummary;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityContent(String activityContent) {
        this.activityContent = activityContent;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityPicUrl(String activityPicUrl) {
        this.activityPicUrl = activityPicUrl;
    }

    public void setActivitySummary(String activitySummary) {
        this.activitySummary = activitySummary;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    @Override
    public String toString() {

        return JSON.toJSONString(this);
    }
}
