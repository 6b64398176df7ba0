/*
 * Plain record of one online payment as displayed by OnlinePayRecordItem. Every field is exposed
 * through a getter and setter, with no validation.
 */
package com.solraDor.module.account.entity;

public class OnlinePayRecord {
    private String cityAndLicence;
    private String createDate;
    private String txnDate;
    /**
     * OnlinePayRecordItem reads this as 0, 1 or 2 for the three states it shows; any other value
     * hides the status badge.
     */
    private int paymentStatus;
    private String desc;
    /**
     * Kept as a string, not a number, and passed to PriceFormatter.formatGroupedString when shown.
     */
    private String totalPrice;
    private String remark;
    /**
     * Codes 1 to 4 get labels in OnlinePayRecordItem, with 2 and 3 sharing one. The default of 0,
     * left when the setter never runs, gets none.
     */
    private int paymentType;

    public String getCityAndLicence() {
        return cityAndLicence;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDesc() {
        return desc;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public String getRemark() {
        return remark;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getTxnDate() {
        return txnDate;
    }

    public void setCityAndLicence(String cityAndLicence) {
        this.cityAndLicence = cityAndLicence;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTxnDate(String txnDate) {
        this.txnDate = txnDate;
    }
}
