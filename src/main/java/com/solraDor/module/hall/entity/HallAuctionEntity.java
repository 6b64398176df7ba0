/*
 * Auction entry shown in the hall. It extends AuctionCarInfo with bidding state, prices, times and
 * follow-price settings, and it is Serializable so it can be passed whole. The display helpers
 * format stored values through PriceFormatter, and getResidueTime turns the start or end time into
 * a countdown corrected by deviation. calcDeviation should be called with the local time once
 * serverTime is set and before countdowns are read, because deviation stays 0 until then.
 * updateAuction applies a DataChangeEntity push: it overwrites the id, end time and price, and
 * copies the price into myPrice when the bidder is the logged-in user.
 */
package com.solraDor.module.hall.entity;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.solraDor.base.AuctionCarInfo;
import com.solraDor.base.BaseApplication;
import com.solraDor.utils.DateUtils;
import com.solraDor.utils.PriceFormatter;
import com.solraDor.utils.StringUtil;

import java.io.Serializable;

@SuppressLint("HandlerLeak")
public class HallAuctionEntity extends AuctionCarInfo implements Serializable {

    /**
     * 自由拍卖
     */
    public static final int AUCTION_MODE_1 = 1;

    /**
     * 暗拍精拍
     */
    public static final int AUCTION_MODE_2 = 2;

    /**
     * 车源类型 1=个人车源
     */
    public static final String CAR_SOURCE_1 = "1";

    /**
     * 车源类型 2=商家车源
     */
    public static final String CAR_SOURCE_2 = "2";

    /**
     * Integer codes compared with status; getResidueTime and isBiding test only STATUS_5.
     */
    public static final int STATUS_1 = 1;
    public static final int STATUS_4 = 4;
    public static final int STATUS_5 = 5;
    public static final int STATUS_6 = 6;

    /**
     * 拍卖状态-拍卖/停拍中
     */
    public static final String auctionStatus_1 = "90040001";
    /** 未支付 */
    public static final String auctionStatus_2 = "90040002";
    /** 已支付 */
    public static final String auctionStatus_3 = "90040003";
    /** 已成交 */
    public static final String auctionStatus_4 = "90040004";

    /** 流拍 */
    public static final String auctionStatus_5 = "90040005";

    /** 已撤拍 */
    public static final String auctionStatus_6 = "90040006";

    /**
     * 选拍精拍自由拍卖类型
     */
    protected int auctionMode;
    /**
     * 车源类型 1-个人车源 2-商家车源
     */
    protected String carSource;
    /**
     * 服务器时间
     */
    protected String serverTime;
    /**
     *  拍卖状态
     */
    private String auctionStatus;

    /**
     * 出价最大值
     */
    protected String offerMax;
    /**
     * 出价中间值
     */
    protected String offerMid;
    /**
     * 出价最小值
     */
    protected String offerMin;

    /**
     * 1=自动跟价停拍
     */
    protected int autoPriceStatus;

    /**
     * 自动跟价
     */
    protected float autoPrice;


    /**
     * 自动跟价范围
     */
    protected int autoPriceRange;
    /**
     * 出价次数
     */
    protected int priceNum;

    /**
     * 拍卖状态
     */
    protected int status;

    /**
     * 下一轮开始时间
     */
    protected String startTime;

    /**
     * 结束时间
     */
    protected String endTime;
    /**
     * 用户出的价格
     */
    protected float myPrice;
    /**
     * 车当前价格
     */
    protected float price;
    /**
     * 打包代拍标志  2-打包代拍
     */
    private String bundlingSaleNo;
    /**
     * 是否关注标记
     */
    protected int isAttention;

    /**
     * 倒计时偏移量
     */
    private long deviation;

    /**
     * 计算服务器与当前设备的时间差（毫秒）
     * 
     * @param localTimeMillis
     *            本机当前时间（毫秒）
     */
    public void calcDeviation(long localTimeMillis) {
        // A null serverTime, or any exception while parsing, gives a deviation of 0, so countdowns
        // fall back to the device clock instead of failing. Otherwise the value is whatever
        // DateUtils.timeDifference reports between the formatted local time and serverTime.
        try {
            if (getServerTime() != null) {
                deviation = DateUtils.timeDifference(DateUtils.formatTimestamp(localTimeMillis), getServerTime());
            } else {
                deviation = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            deviation = 0;
        }
    }

    public int getAuctionMode() {
        return auctionMode;
    }

    public String getAuctionStatus() {
        return auctionStatus;
    }

    public float getAutoPrice() {
        return autoPrice;
    }

    public int getAutoPriceRange() {
        return autoPriceRange;
    }

    public int getAutoPriceStatus() {
        return autoPriceStatus;
    }

    public String getBundlingSaleNo() {
        return bundlingSaleNo;
    }
    public String getCarSource() {
        return carSource;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getIsAttention() {
        return isAttention;
    }

    /**
     * 获取下一个isAttention标记
     */
    public int getIsAttentionNext() {
        // Flips the flag for a toggle request: 0 gives 1, and any other value, not just 1, gives
        // 0.
        return isAttention == 0 ? 1 : 0;
    }

    /**
     * Formats the inherited mileage with its unit type mileType through PriceFormatter.
     */
    public String getMileageString() {
        return PriceFormatter.formatAmountWithUnit(mileage, mileType);
    }
    public float getMyPrice() {
        return myPrice;
    }

    public String getOfferMax() {
        return offerMax;
    }
    public String getOfferMaxString() {
        // Parses the stored string amount and reformats it for display; the Mid and Min variants
        // below do the same for their own fields.
        return PriceFormatter.parseAndFormatAmount(offerMax);
    }


    public String getOfferMid() {
        return offerMid;
    }
    public String getOfferMidString() {
        return PriceFormatter.parseAndFormatAmount(offerMid);
    }


    public String getOfferMin() {
        return offerMin;
    }


    public String getOfferMinString() {
        return PriceFormatter.parseAndFormatAmount(offerMin);
    }


    public float getPrice() {
        return price;
    }

    public int getPriceNum() {
        return priceNum;
    }
    public String getRegDateString() {
        // Appends the plate suffix to regDate from AuctionCarInfo; a null regDate yields the text
        // null before the suffix.
        return regDate + "上牌";
    }


    /**
     * 获取车辆拍卖剩余时间（毫秒）
     *
     * 返回-1为异常
     */
    public long getResidueTime() {
        // Any exception is swallowed and leaves this initial -1, so a bad time string yields -1
        // rather than an error.
        long residueTime = -1;
        try {
            // 拍卖剩余时间
            if (status == STATUS_5) {
                // Status 5 counts down to startTime, and every other status counts down to
                // endTime. The reference moment is the device clock plus deviation: for example, a
                // deviation of 2000 ms makes the countdown act as if now were 2 s later.
                residueTime = DateUtils.timeDifference(DateUtils.formatTimestamp(System.currentTimeMillis() + deviation), startTime);
            } else {
                residueTime = DateUtils.timeDifference(DateUtils.formatTimestamp(System.currentTimeMillis() + deviation), endTime);
            }
        } catch (Exception e) {
        }
        return residueTime;
    }

    public String getServerTime() {
        return serverTime;
    }
    public String getStartTime() {
        return startTime;
    }
    /**
     * 拍卖状态
     */
    public int getStatus() {
        return status;
    }

    public String getTotalFree() {
        // Four fixed amounts are parsed and summed as float, 1000 + 500 + 500 + 500 = 2500, and
        // returned as the text 2500.0. No field of the entity affects the result.
        String valueAuction = "1000.0";
        String valueBail = "500.0";
        String valueChargesUp = "500.0";
        String valueCarService = "500.0";


        return String.valueOf((Float.valueOf(valueAuction) +
                Float.valueOf(valueBail) +
                Float.valueOf(valueChargesUp) +
                Float.valueOf(valueCarService)));
    }

    public boolean hasLevel() {
        // level comes from AuctionCarInfo; the null test runs first, so StringUtil.isEmpty only
        // sees a real string.
        return (level != null) && !StringUtil.isEmpty(level);
    }

    /**
     * 标记当前是否在拍卖中
     */
    public boolean isBiding() {
        // True for every status except 5, including codes 1, 4 and 6.
        return status != STATUS_5;
    }



    /**
     * 是否打包代拍
     * @return true：打包代拍 false： 非打包代拍
     */
    public boolean isBunding() {
        // A missing bundlingSaleNo means not bundled; only the exact string 2 counts as bundled.
        return (this.bundlingSaleNo != null) && (this.bundlingSaleNo.equals("2"));
    }
    /**
     * 是否个人车源
     */
    public boolean isCarSourcePersonal() {
        return carSource != null && CAR_SOURCE_1.equals(carSource);
    }

    /**
     * 是否暗拍精拍
     */
    public boolean isDarkPat() {
        // Only mode 2 counts; mode 1 and any other value give false.
        return auctionMode == AUCTION_MODE_2;
    }





    public boolean isRevoke() {
        // Reads the string auctionStatus, not the int status. The constant is on the left, so a
        // null auctionStatus gives false.
        return auctionStatus_6.equals(auctionStatus);
    }

    public void setAuctionMode(int auctionMode) {
        this.auctionMode = auctionMode;
    }

    public void setAuctionStatus(String auctionStatus) {
        this.auctionStatus = auctionStatus;
    }

    public void setAutoPrice(float autoPrice) {
        this.autoPrice = autoPrice;
    }

    public void setAutoPriceRange(int autoPriceRange) {
        this.autoPriceRange = autoPriceRange;
    }

    public void setAutoPriceStatus(int autoPriceStatus) {
        this.autoPriceStatus = autoPriceStatus;
    }

    public void setBundlingSaleNo(String bundlingSaleNo) {
        this.bundlingSaleNo = bundlingSaleNo;
    }


    public void setCarSource(String carSource) {
        this.carSource = carSource;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public void setMyPrice(float myPrice) {
        this.myPrice = myPrice;
    }

    public void setOfferMax(String offerMax) {
        this.offerMax = offerMax;
    }

    public void setOfferMid(String offerMid) {
        this.offerMid = offerMid;
    }
    public void setOfferMin(String offerMin) {
        this.offerMin = offerMin;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setPriceNum(int priceNum) {
        this.priceNum = priceNum;
    }


    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    /**
     * 根据数据变化更新车辆状态
     */
    public void updateAuction(DataChangeEntity change, Context context) {
        // 设置当前车辆拍卖ID
        setAuctionId(change.getAuction_id());
        // 设置当前车辆拍卖结束时间
        setEndTime(change.getEnd_time());
        // 设置当前车辆价格
        setPrice(change.getPrice());
        // The application context must be a BaseApplication or this cast throws. The id, end time
        // and price above are applied for every change whoever bid, and only myPrice depends on
        // this check. The long id is compared as its decimal string, so 42 matches only "42", and
        // a null user_id leaves myPrice unchanged.
        long userId = ((BaseApplication) context.getApplicationContext()).getLoginUserId();
        // 出价用户ID为当前用户ID
        if (change.getUser_id() != null) {
            if (change.getUser_id().equals(String.valueOf(userId))) {
                setMyPrice(change.getPrice());
            }
        }
    }
}
