/*
 * Envelope pairing a ReqHeader for the given service number with a request body; toString emits
 * both as one JSON object with header and body keys.
 */
package com.solraDor.entity;

import android.content.Context;

import com.alibaba.fastjson.JSON;

public class ReqJsonEntity {

    private ReqHeader header;
    private BaseReqEntity body;

    public ReqJsonEntity(Context c, int service, BaseReqEntity body) {
        setHeader(new ReqHeader(c, service));
        // Without a body, an authed base body is used, so the request still carries the logged-in
        // user id.
        if (body == null) {
            setBody(new BaseAuthedReqEntity(c));
        } else {
            setBody(body);
        }
    }

    public BaseReqEntity getBody() {
        return body;
    }

    public ReqHeader getHeader() {
        return header;
    }

    public void setBody(BaseReqEntity body) {
        this.body = body;
    }

    public void setHeader(ReqHeader header) {
        this.header = header;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

}
