/*
 * Top-up order request carrying the user id and the amount, both as strings. The constructor sets
 * them and the setters can change them.
 */
package com.solraDor.module.person.topup.entity;

import com.solraDor.entity.BaseReqEntity;

/**
 * 充值（支付宝下单）Entity
 */
public class TopupEntity extends BaseReqEntity {

    private String userId;
    /**
     * This class does not parse or check amount.
     */
    private String amount;

    public TopupEntity(String userId, String amount) {
        this.userId = userId;
        this.amount = amount;
    }

    public String getUserId() {
        return userId;
    }

    public String getAmount() {
        return amount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
