/*
 * Holds one trade's settlement details: several fee and cost amounts as ints, payee, bank and
 * contact strings, a trade id and a numeric payment type code. Only getPaymentTypeString adds
 * logic, turning that code into a Chinese display label; everything else is a plain getter or
 * setter pair.
 */
package com.solraDor.module.car.entity;

public class DealInfoEntity {


    private  String address;
    private int agentFee;
    private int allCost;
    private  int amount;
    private  String bankAcount;
    private String bankName;
    private int certCost;
    private int outFee;
    private String payee;
    private  int paymentType;
    private String phone;
    private  int serviceCost;
    private String tradeId;

    public String getAddress() {
        return address;
    }

    public int getAgentFee() {
        return agentFee;
    }

    public int getAllCost() {
        return allCost;
    }

    public  int getAmount() {
        return amount;
    }

    public String getBankAcount() {
        return bankAcount;
    }

    public String getBankName() {
        return bankName;
    }

    public int getCertCost() {
        return certCost;
    }

    public int getOutFee() {
        return outFee;
    }

    public String getPayee() {
        return payee;
    }

    public int getPaymentType() {
        return paymentType;
    }

    /**
     * Maps codes to labels: 1 gives online banking, 2 and 3 both give Alipay, 4 gives large-amount
     * payment and 0 gives offline payment. Because an int field defaults to 0, an object whose
     * payment type was never set reads as offline payment.
     */
    public String getPaymentTypeString(){
        if(getPaymentType() == 1){
            return "网银支付";
        }else if(getPaymentType() == 2 || getPaymentType() == 3){
            return "支付宝";
        }else if(getPaymentType() == 4){
            return "大额支付";
        }else if(getPaymentType() == 0){
            return "线下支付";
        }
        // Any other code, for example 5 or -1, gets an empty string rather than null, so callers
        // can show it directly.
        return  "";
    }
    public String getPhone() {
        return phone;
    }

    public int getServiceCost() {
        return serviceCost;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAgentFee(int agentFee) {
        this.agentFee = agentFee;
    }

    public void setAllCost(int allCost) {
        this.allCost = allCost;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBankAcount(String bankAcount) {
        this.bankAcount = bankAcount;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCertCost(int certCost) {
        this.certCost = certCost;
    }

    public void setOutFee(int outFee) {
        this.outFee = outFee;
    }

    public void setPayee(String payee) {
        this.payee = payee;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setServiceCost(int serviceCost) {
        this.serviceCost = serviceCost;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }
}
