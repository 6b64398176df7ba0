package com.solraDor.module.hall.auctionitem;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The UI holder for each item in the list.
 */
public class AuctionItemViews {
    /**
     * Fields are package visible, so classes in this package can use them without the accessors.
     */
    LinearLayout menuRow;
    ImageView menuIcon;
    LinearLayout offerRow;
    ImageView offerIcon;
    LinearLayout minOfferRow;
    /**
     * Each label TextView has a matching value TextView, and the LinearLayout rows group them.
     */
    TextView priceLabel;
    TextView priceValue;
    TextView myPriceLabel;
    TextView myPriceValue;
    TextView startLabel;
    TextView startValue;
    TextView bidLabel;
    TextView bidValue;
    TextView offerLabel;
    TextView offerValue;
    TextView minOfferLabel;
    TextView minOfferValue;
    TextView timeLabel;
    /**
     * The time row holds the time label and value, as the auto and quit rows do for theirs.
     */
    LinearLayout timeRow;
    TextView timeValue;
    LinearLayout autoRow;
    TextView autoValue;
    LinearLayout quitRow;
    TextView quitValue;


    /**
     * Accessors only store and return references. Nothing is created, inflated or checked here, so
     * an unset view comes back null.
     */
    public LinearLayout getMenuRow() {
        return menuRow;
    }

    public void setPriceIcon(ImageView menuIcon) {
        this.menuIcon = menuIcon;
    }

    public void setPriceRow(LinearLayout menuRow) {
        this.menuRow = menuRow;
    }

    public void setCityText(TextView priceLabel) {
        this.priceLabel = priceLabel;
    }

    public ImageView getMenuIcon() {
        return menuIcon;
    }

    public void setFocusIcon(ImageView offerIcon) {
        this.offerIcon = offerIcon;
    }

    public void setFocusRow(LinearLayout offerRow) {
        this.offerRow = offerRow;
    }

    public void setPriceUnlimitText(TextView priceValue) {
        this.priceValue = priceValue;
    }

    public LinearLayout getOfferRow() {
        return offerRow;
    }

    public void setCityRow(LinearLayout minOfferRow) {
        this.minOfferRow = minOfferRow;
    }

    public void setLessThreeText(TextView myPriceLabel) {
        this.myPriceLabel = myPriceLabel;
    }

    public ImageView getOfferIcon() {
        return offerIcon;
    }

    public void setLicenseRow(LinearLayout timeRow) {
        this.timeRow = timeRow;
    }

    public void setThreeToFiveText(TextView myPriceValue) {
        this.myPriceValue = myPriceValue;
    }

    public LinearLayout getMinOfferRow() {
        return minOfferRow;
    }

    public void setBrandRow(LinearLayout autoRow) {
        this.autoRow = autoRow;
    }

    public void setFiveToTenText(TextView startLabel) {
        this.startLabel = startLabel;
    }

    public TextView getPriceLabel() {
        return priceLabel;
    }

    public void setLevelRow(LinearLayout quitRow) {
        this.quitRow = quitRow;
    }

    public void setTenToTwentyText(TextView startValue) {
        this.startValue = startValue;
    }

    public TextView getPriceValue() {
        return priceValue;
    }

    public void setPriceGreaterTwentyText(TextView bidLabel) {
        this.bidLabel = bidLabel;
    }

    public TextView getMyPriceLabel() {
        return myPriceLabel;
    }

    public void setLessTwoText(TextView offerLabel) {
        this.offerLabel = offerLabel;
    }

    public TextView getMyPriceValue() {
        return myPriceValue;
    }

    public void setAgeUnlimitText(TextView bidValue) {
        this.bidValue = bidValue;
    }

    public TextView getStartLabel() {
        return startLabel;
    }

    public void setTwoToFiveText(TextView offerValue) {
        this.offerValue = offerValue;
    }

    public TextView getStartValue() {
        return startValue;
    }

    public void setFiveToEightText(TextView minOfferLabel) {
        this.minOfferLabel = minOfferLabel;
    }

    public TextView getBidLabel() {
        return bidLabel;
    }

    public void setEightToTenText(TextView minOfferValue) {
        this.minOfferValue = minOfferValue;
    }

    public TextView getBidValue() {
        return bidValue;
    }

    public void setAgeGreaterTenText(TextView timeLabel) {
        this.timeLabel = timeLabel;
    }

    public TextView getOfferLabel() {
        return offerLabel;
    }

    public void setLicenseText(TextView timeValue) {
        this.timeValue = timeValue;
    }

    public TextView getOfferValue() {
        return offerValue;
    }

    public void setBrandText(TextView autoValue) {
        this.autoValue = autoValue;
    }

    public TextView getMinOfferLabel() {
        return minOfferLabel;
    }

    public void setLevelText(TextView quitValue) {
        this.quitValue = quitValue;
    }

    public TextView getMinOfferValue() {
        return minOfferValue;
    }

    public TextView getTimeLabel() {
        return timeLabel;
    }

    public LinearLayout getTimeRow() {
        return timeRow;
    }

    public TextView getTimeValue() {
        return timeValue;
    }

    public LinearLayout getAutoRow() {
        return autoRow;
    }

    public TextView getAutoValue() {
        return autoValue;
    }

    public TextView getQuitValue() {
        return quitValue;
    }
}
