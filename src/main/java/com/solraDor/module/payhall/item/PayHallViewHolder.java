/*
 * Lets a caller keep view references together and read them back by name instead of searching the
 * view tree again; the caller supplies every view through the setters.
 */
package com.solraDor.module.payhall.item;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Plain holder for sixteen TextViews and one LinearLayout. Nothing here inflates or looks up
 * views, so every field stays null until its setter is called.
 */
public class PayHallViewHolder {
    /**
     * The fields are package-private, so classes in com.solraDor.module.payhall.item can read or
     * assign them directly and skip the accessors.
     */
    TextView textOne, textTwo, textThree;
    TextView textFour, textFive, textSix;
    TextView textSeven, textEight, textNine;
    TextView textTen, textEleven, textTwelve;
    TextView textThirteen, textFourteen, textFifteen;
    TextView textSixteen;

    /**
     * Each getter returns the reference last stored by its setter, or null if that setter has not
     * been called.
     */
    public TextView getTextOne() {
        return textOne;
    }

    public TextView getTextTwo() {
        return textTwo;
    }

    public TextView getTextThree() {
        return textThree;
    }

    public TextView getTextFour() {
        return textFour;
    }

    /**
     * Setters store the reference as given with no checks; passing null makes the matching getter
     * return null again.
     */
    public void setLineLayout(LinearLayout lineLayout) {
        this.lineLayout = lineLayout;
    }

    public void setTextOne(TextView textOne) {
        this.textOne = textOne;
    }

    public TextView getTextFive() {
        return textFive;
    }

    public void setTextTwo(TextView textTwo) {
        this.textTwo = textTwo;
    }

    public TextView getTextSix() {
        return textSix;
    }

    public void setTextThree(TextView textThree) {
        this.textThree = textThree;
    }

    public TextView getTextSeven() {
        return textSeven;
    }

    public void setTextFour(TextView textFour) {
        this.textFour = textFour;
    }

    public TextView getTextEight() {
        return textEight;
    }

    public void setTextFive(TextView textFive) {
        this.textFive = textFive;
    }

    public TextView getTextNine() {
        return textNine;
    }

    public void setTextSix(TextView textSix) {
        this.textSix = textSix;
    }

    public TextView getTextTen() {
        return textTen;
    }

    public void setTextSeven(TextView textSeven) {
        this.textSeven = textSeven;
    }

    public TextView getTextEleven() {
        return textEleven;
    }

    public void setTextEight(TextView textEight) {
        this.textEight = textEight;
    }

    public TextView getTextTwelve() {
        return textTwelve;
    }

    public void setTextNine(TextView textNine) {
        this.textNine = textNine;
    }

    public TextView getTextThirteen() {
        return textThirteen;
    }

    public void setTextTen(TextView textTen) {
        this.textTen = textTen;
    }

    public TextView getTextFourteen() {
        return textFourteen;
    }

    public void setTextEleven(TextView textEleven) {
        this.textEleven = textEleven;
    }

    public TextView getTextFifteen() {
        return textFifteen;
    }

    public void setTextTwelve(TextView textTwelve) {
        this.textTwelve = textTwelve;
    }

    /**
     * lineLayout is declared at the bottom of the class, which Java allows, since methods can use
     * fields declared anywhere in their class.
     */
    public LinearLayout getLineLayout() {
        return lineLayout;
    }

    public void setTextThirteen(TextView textThirteen) {
        this.textThirteen = textThirteen;
    }

    public TextView getTextSixteen() {
        return textSixteen;
    }

    public void setTextFourteen(TextView textFourteen) {
        this.textFourteen = textFourteen;
    }

    public void setTextFifteen(TextView textFifteen) {
        this.textFifteen = textFifteen;
    }

    public void setTextSixteen(TextView textSixteen) {
        this.textSixteen = textSixteen;
    }

    /**
     * The only non-TextView reference here, reached through setLineLayout and getLineLayout like
     * the others.
     */
    LinearLayout lineLayout;
}
