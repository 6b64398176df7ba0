/*
 * A feedback request that adds a text body and a numeric source to the authenticated base request
 * built from a Context. Both start unset, as null and 0, until the setters run.
 */
package com.solraDor.module.feedback.entity;

import android.content.Context;

import com.solraDor.entity.BaseAuthedReqEntity;

/**
 * 意见反馈请求
 */
public class ReqFeedbackEntity extends BaseAuthedReqEntity {

    private String content;
    private int source;

    public ReqFeedbackEntity(Context context) {
        super(context);
    }

    public String getContent() {
        return content;
    }

    public int getSource() {
        return source;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
