package com.solraDor.module.car.item;

import android.widget.TextView;

/**
 * Plain holder for three TextViews. The fields are package-private, so classes in this package can
 * also set them directly.
 */
public class CarStatusViews {
    TextView firstText;
    TextView secondText;
    TextView thirdText;

    public TextView getFirstText() {
        return firstText;
    }

    public void setFirstText(TextView firstText) {
        this.firstText = firstText;
    }

    public TextView getSecondText() {
        return secondText;
    }

    public void setSecondText(TextView secondText) {
        this.secondText = secondText;
    }

    public TextView getThirdText() {
        return thirdText;
    }

    public void setThirdText(TextView thirdText) {
        this.thirdText = thirdText;
    }
}
