/*
 * Extends the hall auction entity with a car's trade fields (bid date, btype, pay status, trade id
 * and type) and turns their codes into display labels and colors. The constants name the raw codes
 * that the label switches test. getTypeString reads btype first and then either type or payStatus,
 * while the auction status helpers read the inherited status field instead. Implementing
 * Serializable lets a whole row be put into a Bundle when opening another screen.
 */
package com.solraDor.module.car.entity;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.solraDor.R;
import com.solraDor.module.hall.entity.HallAuctionEntity;

import java.io.Serializable;

public class SingleCarItemEntityHall extends HallAuctionEntity implements Serializable {

    /**
     * Pay status codes, read only when btype is 2.
     */
    public static final int payStatus_1 = 80180001;
    public static final int payStatus_2 = 80180002;
    public static final int payStatus_3 = 80180003;
    /**
     * Trade type codes, read by getTypeString only when btype is 1; the list item also uses 30, 40
     * and 60 to pick its action button.
     */
    public static final int type_10 = 10;
    public static final int type_20 = 20;
    public static final int type_30 = 30;
    public static final int type_40 = 40;
    public static final int type_50 = 50;
    public static final int type_60 = 60;
    /**
     * Top-level switch in getTypeString: 1 selects labels by type, 2 selects labels by payStatus.
     */
    public static final int btype_1 = 1;
    public static final int btype_2 = 2;

    private String bidDate;
    private int btype;
    private int payStatus;
    private long tradeId;
    private int type;

    /**
     * Only STATUS_4, the status labelled as bidding in progress, gets orange2; every other status,
     * including unknown ones, is black.
     */
    public int getAuctionStatusColor(Context context) {
        switch (status) {
            case STATUS_4:
                return ContextCompat.getColor(context, R.color.orange2);
            default:
                return ContextCompat.getColor(context, R.color.black);
        }
    }

    /**
     * Labels only STATUS_4, STATUS_5 and STATUS_6; any other inherited status yields an empty
     * string.
     */
    public String getAuctionStatusString() {
        String auctionStatus = "";
        switch (status) {
            case STATUS_4:
                auctionStatus = "正在竞价";
                break;
            case STATUS_5:
                auctionStatus = "即将开始";
                break;
            case STATUS_6:
                auctionStatus = "已结束";
                break;
            default:
                break;
        }

        return auctionStatus;
    }

    public String getBidDate() {
        return bidDate;
    }

    public int getBtype() {
        return btype;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public long getTradeId() {
        return tradeId;
    }

    public int getType() {
        return type;
    }

    /**
     * Ignores the row's state and always returns black.
     */
    public int getTypeColor(Context context) {
        return ContextCompat.getColor(context, R.color.black);
    }

    /**
     * For example, btype 1 with type 30 gives the awaiting-payment label, while btype 2 with
     * payStatus 80180002 gives the unpaid label and ignores type entirely. A btype other than 1 or
     * 2, or an unmatched inner code, leaves the empty string.
     */
    public String getTypeString() {
        String typeString = "";
        switch (btype) {
            case btype_1:
                switch (type) {
                    case type_10:
                        typeString = "确认中";
                        break;
                    case type_20:
                        typeString = "等待确认";
                        break;
                    case type_30:
                        typeString = "待付款";
                        break;
                    case type_40:
                        typeString = "交易成功";
                        break;
                    case type_50:
                        typeString = "交易失败";
                        break;
                    case type_60:
                        typeString = "付款中";
                        break;
                    default:
                        break;
                }
                break;
            case btype_2:
                switch (payStatus) {
                    case payStatus_1:
                        typeString = "已付款";
                        break;
                    case payStatus_2:
                        typeString = "未付款";
                        break;
                    case payStatus_3:
                        typeString = "已申请";
                        break;
                    default:
                        break;
                }
                break;
        }
        return typeString;
    }

    public void setBidDate(String bidDate) {
        this.bidDate = bidDate;
    }

    public void setBtype(int btype) {
        this.btype = btype;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setTradeId(long tradeId) {
        this.tradeId = tradeId;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * fastjson serializes public no-arg getters, so derived values such as typeString and
     * auctionStatusString appear in the output alongside the stored and inherited fields.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
