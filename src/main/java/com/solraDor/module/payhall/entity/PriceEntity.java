/*
 * Holds the reply to a bid: the offer text in paimaiOffer and an error message in errMsg, both
 * plain strings set through setters.
 */
package com.solraDor.module.payhall.entity;

/**
 * 出价返回对象
 */

public class PriceEntity {
    String paimaiOffer;
    String errMsg;

    public String getErrMsg() {
        return errMsg;
    }

    public String getPaimaiOffer() {
        return paimaiOffer;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setPaimaiOffer(String paimaiOffer) {
        this.paimaiOffer = paimaiOffer;
    }
}
