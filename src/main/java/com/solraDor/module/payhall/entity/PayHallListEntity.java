/*
 * Models one vehicle lot in an auction session: its pictures, plate, mileage, score, the user's
 * current bid and the fees charged on top, and it turns these into display strings. The bid in
 * myPrice uses -1 for none, and getMyPriceString(), getTotalFee() and raiseMyPrice() each test for
 * that value before using the bid. raiseMyPrice() and lowerMyPrice() move the bid by addPrice, and
 * getTotalFee() adds the service fee, worked out from feeType, to the three fixed fees.
 */
package com.solraDor.module.payhall.entity;

import com.solraDor.utils.PriceFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PayHallListEntity implements Serializable{
    /**
     * Lot status codes for auctionStatus; of these, only STATUS_REVOKE is read in this class, by
     * isRevoke().
     */
    public final static int STATUS_NO_SET =90040001;
    public final static int STATUS_TO_BEGIN = 90040002;
    public final static int STATUS_ON_GOING = 90040003;
    public final static int STATUS_IS_OVER = 90040004;
    public final static int STATUS_IS_END = 90040005;
    public final static int STATUS_REVOKE = 90040006;
    private int auctionStatus;
    private int applyId;//拍品ID
    private String brandSeries;
    private String pictureUrl;
    private String mile;//(""表示暂无)
    /**
     * -1 means no bid yet; any other value is a bid amount that the raise and lower steps change
     * by addPrice.
     */
    private int myPrice;//我的应价
    private int addPrice;

    private String license;//车牌
    private String mileType;//KM千米,W万千米
    private List<PayHallListPkgEntity> list = new ArrayList<PayHallListPkgEntity>();
    private int feeType;//1服务费费率,2服务费固定费用
    /**
     * With feeType 1 this is a rate that getTotalFee() applies to myPrice; with any other feeType
     * it is added as a fixed amount.
     */
    private float serviceFee;//服务费
    private String model;//车系名字
    private int outFee;//出库费
    private int angentFee;//代收费
    private int banzhengFee;//办证费
    private String bunding;//1表示托管，0表示不托管
    private String licensingDate;//上牌日期
    private String score;//评分:A级

    public int getAddPrice() {
        return addPrice;
    }

    public String getAddPriceString() {
        return "加价幅度 + " + PriceFormatter.formatAmountPlain(getAddPrice()) + "元";
    }

    public int getAngentFee() {
        return angentFee;
    }

    /**
     * These fee strings use String.valueOf on the raw int, so an angentFee of 200 gives "代收费
     * +200元", while the add price and the service fee go through PriceFormatter.
     */
    public String getAngentFeeString() {
        return "代收费 +" + String.valueOf(getAngentFee()) + "元";
    }

    public int getApplyId() {
        return applyId;
    }

    public int getAuctionStatus() {
        return auctionStatus;
    }

    public String getBanZhengFeeString() {
        return "办证费 +" + String.valueOf(getBanzhengFee()) + "元";
    }

    public int getBanzhengFee() {
        return banzhengFee;
    }

    public String getBrandSeries() {
        return brandSeries;
    }

    public String getBunding() {
        return bunding;
    }

    public int getFeeType() {
        return feeType;
    }

    public String getLicense() {
        return license;
    }

    public String getLicensingDate() {
        return licensingDate;
    }

    public List<PayHallListPkgEntity> getList() {
        return list;
    }

    public String getMile() {
        return mile;
    }

    public String getMileString() {
        return PriceFormatter.formatAmountWithUnit(getMile(), getMileType());
    }

    public String getMileType() {
        return mileType;
    }

    public String getModel() {
        return model;
    }

    public int getMyPrice() {
        return myPrice;
    }

    public String getMyPriceString() {
        // -1 yields an empty string, so no bid is shown; 0 or any other value is formatted and
        // given the 元 suffix.
        return getMyPrice() == -1 ? "" : PriceFormatter.formatAmountPlain(getMyPrice()) + "元";
    }

    public int getOutFee() {
        return outFee;
    }

    public String getOutFeeString() {
        return "出库费 +" + String.valueOf(getOutFee()) + "元";
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getScore() {
        return score;
    }

    public float getServiceFee() {
        return serviceFee;
    }

    public String getServiceFeeString() {
        // Formats the stored serviceFee as it is, so with feeType 1 it shows the rate, not the
        // amount that getTotalFee() derives.
        return "服务费 +" + PriceFormatter.formatAmountPlain(getServiceFee()) + "元";
    }

    /**
     * Example: feeType 1, myPrice 100000, serviceFee 0.01, outFee 300, angentFee 200 and
     * banzhengFee 500 give about 1000 + 1000 = 2000 before formatting.
     */
    public String getTotalFee() {
        // Starts from the stored value, which is used unchanged whenever feeType is anything other
        // than 1.
        float carServiceFee = getServiceFee();

        if (getFeeType() == 1) {
            //是服务费费率

            if (getMyPrice() == -1) {
                // With no bid there is nothing to apply the rate to, so the service part counts as
                // zero; multiplying -1 by the rate would subtract a small amount instead.
                carServiceFee = 0;
            } else {
                // Computed in float, e.g. myPrice 20000 with rate 0.015 gives 300; a float keeps
                // about seven significant digits, so large products are rounded.
                carServiceFee = getMyPrice() * getServiceFee();
            }

        }
        //total = 服务费 + 出库费 + 代收费 + 办证费
        float total = carServiceFee + getOutFee() + getAngentFee() + getBanzhengFee();
        // Sums in float and formats once, e.g. a fixed serviceFee of 800 plus outFee 300,
        // angentFee 200 and banzhengFee 500 gives 1800 before formatting.
        return PriceFormatter.formatAmountPlain(total);
    }

    public boolean isBunding() {
        // Only the exact text "1" counts as true; equals is called on the stored value, so a null
        // bunding throws NullPointerException.
        return getBunding().equals("1") ? true : false;
    }

    public boolean isRevoke() {
        return getAuctionStatus() == STATUS_REVOKE;
    }

    /**
     * This raises myPrice by one step. Example: 20000 with addPrice 500 gives 20500; no price (-1)
     * steps from 0. No bound is checked.
     */
    public void raiseMyPrice() {
        // Mapping -1 to 0 first matters: adding addPrice 500 directly to -1 would turn no bid into
        // 499.
        setMyPrice((getMyPrice() == -1 ? 0 : getMyPrice()) + getAddPrice());
    }

    public void setAddPrice(int addPrice) {
        this.addPrice = addPrice;
    }

    public void setAngentFee(int angentFee) {
        this.angentFee = angentFee;
    }

    public void setApplyId(int applyId) {
        this.applyId = applyId;
    }

    public void setAuctionStatus(int auctionStatus) {
        this.auctionStatus = auctionStatus;
    }

    public void setBanzhengFee(int banzhengFee) {
        this.banzhengFee = banzhengFee;
    }

    public void setBrandSeries(String brandSeries) {
        this.brandSeries = brandSeries;
    }

    public void setBunding(String bunding) {
        this.bunding = bunding;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setLicensingDate(String licensingDate) {
        this.licensingDate = licensingDate;
    }

    public void setList(List<PayHallListPkgEntity> list) {
        this.list = list;
    }

    public void setMile(String mile) {
        this.mile = mile;
    }

    public void setMileType(String mileType) {
        this.mileType = mileType;
    }

    /**
     * This is the reverse step of raiseMyPrice(). Example: 20500 with addPrice 500 gives 20000. No
     * lower bound is checked.
     */
    public void lowerMyPrice() {
        // There is no -1 check here, e.g. 499 with addPrice 500 lands on -1, which the other
        // methods then read as no bid.
        setMyPrice(getMyPrice() - getAddPrice());
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMyPrice(int myPrice) {
        this.myPrice = myPrice;
    }

    public void setOutFee(int outFee) {
        this.outFee = outFee;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setServiceFee(float serviceFee) {
        this.serviceFee = serviceFee;
    }

}
