/*
 * Holds references to the hall filter screen's views so the screen code can look them up once and
 * reuse them. It keeps six rows, two icons, the city text, twelve option texts, and a selection
 * text for each of the license, brand and level rows. Views come in through setters and go out
 * through getters or, inside the package, straight through the fields, and no logic runs here.
 */
package com.solraDor.module.hall.auctionitem;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The UI holder for the views of the hall filter screen, HallScreenActivity.
 */
public class HallScreenViews {
    /**
     * Fields are package visible, so classes in this package can use them without the accessors.
     */
    LinearLayout priceRow;
    /**
     * priceIcon and focusIcon each belong to the row named just before them, and no other row has
     * an icon field.
     */
    ImageView priceIcon;
    LinearLayout focusRow;
    ImageView focusIcon;
    /**
     * cityRow holds the row and cityText below shows its value, the same row-then-text pairing
     * used for license, brand and level.
     */
    LinearLayout cityRow;
    /**
     * The city row's text, then the six price and the six year option TextViews, in screen order.
     */
    TextView cityText;
    /**
     * Each of the two option groups starts with an unlimited entry, priceUnlimitText or
     * ageUnlimitText, followed by five range entries named by their bounds.
     */
    TextView priceUnlimitText;
    TextView lessThreeText;
    TextView threeToFiveText;
    TextView fiveToTenText;
    TextView tenToTwentyText;
    TextView priceGreaterTwentyText;
    TextView ageUnlimitText;
    TextView lessTwoText;
    TextView twoToFiveText;
    TextView fiveToEightText;
    TextView eightToTenText;
    TextView ageGreaterTenText;
    /**
     * The license, brand and level rows, each followed by the TextView that shows its selection.
     */
    LinearLayout licenseRow;
    TextView licenseText;
    LinearLayout brandRow;
    TextView brandText;
    LinearLayout levelRow;
    TextView levelText;


    /**
     * Accessors only store and return references. Nothing is created, inflated or checked here, so
     * an unset view comes back null.
     */
    public LinearLayout getPriceRow() {
        return priceRow;
    }

    /**
     * Accessors are not ordered by field, and setters and getters of different fields alternate,
     * so find a member by its name rather than by its position.
     */
    public void setPriceIcon(ImageView priceIcon) {
        this.priceIcon = priceIcon;
    }

    /**
     * Setting a field again replaces the earlier reference and leaves the old view untouched.
     */
    public void setPriceRow(LinearLayout priceRow) {
        this.priceRow = priceRow;
    }

    /**
     * A null is accepted and stored like any other view.
     */
    public void setCityText(TextView cityText) {
        this.cityText = cityText;
    }

    /**
     * The holder keeps strong references to every stored view, and each Android View holds its
     * Context. A holder kept longer than its screen therefore keeps that screen's views in memory.
     */
    public ImageView getPriceIcon() {
        return priceIcon;
    }

    public void setFocusIcon(ImageView focusIcon) {
        this.focusIcon = focusIcon;
    }

    public void setFocusRow(LinearLayout focusRow) {
        this.focusRow = focusRow;
    }

    public void setPriceUnlimitText(TextView priceUnlimitText) {
        this.priceUnlimitText = priceUnlimitText;
    }

    public LinearLayout getFocusRow() {
        return focusRow;
    }

    public void setCityRow(LinearLayout cityRow) {
        this.cityRow = cityRow;
    }

    public void setLessThreeText(TextView lessThreeText) {
        this.lessThreeText = lessThreeText;
    }

    public ImageView getFocusIcon() {
        return focusIcon;
    }

    public void setLicenseRow(LinearLayout licenseRow) {
        this.licenseRow = licenseRow;
    }

    public void setThreeToFiveText(TextView threeToFiveText) {
        this.threeToFiveText = threeToFiveText;
    }

    public LinearLayout getCityRow() {
        return cityRow;
    }

    public void setBrandRow(LinearLayout brandRow) {
        this.brandRow = brandRow;
    }

    public void setFiveToTenText(TextView fiveToTenText) {
        this.fiveToTenText = fiveToTenText;
    }

    public TextView getCityText() {
        return cityText;
    }

    public void setLevelRow(LinearLayout levelRow) {
        this.levelRow = levelRow;
    }

    public void setTenToTwentyText(TextView tenToTwentyText) {
        this.tenToTwentyText = tenToTwentyText;
    }

    /**
     * The price option getters match the field order, from the unlimited entry through lessThree
     * up to priceGreaterTwenty.
     */
    public TextView getPriceUnlimitText() {
        return priceUnlimitText;
    }

    public void setPriceGreaterTwentyText(TextView priceGreaterTwentyText) {
        this.priceGreaterTwentyText = priceGreaterTwentyText;
    }

    public TextView getLessThreeText() {
        return lessThreeText;
    }

    public void setLessTwoText(TextView lessTwoText) {
        this.lessTwoText = lessTwoText;
    }

    public TextView getThreeToFiveText() {
        return threeToFiveText;
    }

    public void setAgeUnlimitText(TextView ageUnlimitText) {
        this.ageUnlimitText = ageUnlimitText;
    }

    public TextView getFiveToTenText() {
        return fiveToTenText;
    }

    public void setTwoToFiveText(TextView twoToFiveText) {
        this.twoToFiveText = twoToFiveText;
    }

    public TextView getTenToTwentyText() {
        return tenToTwentyText;
    }

    public void setFiveToEightText(TextView fiveToEightText) {
        this.fiveToEightText = fiveToEightText;
    }

    public TextView getPriceGreaterTwentyText() {
        return priceGreaterTwentyText;
    }

    public void setEightToTenText(TextView eightToTenText) {
        this.eightToTenText = eightToTenText;
    }

    /**
     * The year option getters follow the same pattern, from ageUnlimitText to ageGreaterTenText.
     */
    public TextView getAgeUnlimitText() {
        return ageUnlimitText;
    }

    public void setAgeGreaterTenText(TextView ageGreaterTenText) {
        this.ageGreaterTenText = ageGreaterTenText;
    }

    public TextView getLessTwoText() {
        return lessTwoText;
    }

    public void setLicenseText(TextView licenseText) {
        this.licenseText = licenseText;
    }

    public TextView getTwoToFiveText() {
        return twoToFiveText;
    }

    public void setBrandText(TextView brandText) {
        this.brandText = brandText;
    }

    public TextView getFiveToEightText() {
        return fiveToEightText;
    }

    public void setLevelText(TextView levelText) {
        this.levelText = levelText;
    }

    public TextView getEightToTenText() {
        return eightToTenText;
    }

    public TextView getAgeGreaterTenText() {
        return ageGreaterTenText;
    }

    public LinearLayout getLicenseRow() {
        return licenseRow;
    }

    public TextView getLicenseText() {
        return licenseText;
    }

    public LinearLayout getBrandRow() {
        return brandRow;
    }

    public TextView getBrandText() {
        return brandText;
    }

    public TextView getLevelText() {
        return levelText;
    }
}
