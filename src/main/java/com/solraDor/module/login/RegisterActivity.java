/*
 * Runs the multi-step registration. initLayout adds RegisterFragment as step one with the intent's
 * extras, and showStepTwo and showStepThree bring the later steps into the same container.
 * onActivityResult takes a picked city and province from a returning activity and stores them in
 * the "chengxiangpai_preferences_name" preferences, where the static getCityId and getCityName
 * read them back.
 */
package com.solraDor.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.utils.PrefsUtil;

/**
 * 注册Main
 *
 */

public class RegisterActivity extends BaseMultiImgActivity {


    private RegisterFragment stepOneFragment;
    private RegisterTwoFragment stepTwoFragment;
    private int cityId;
    private String cityName;
    private long provinceId;
    private String provinceName;


    /**
     * Returns 0 when no city id is stored, and onActivityResult never stores 0.
     */
    public static int getCityId(Context context) {
        return PrefsUtil.getInt(context, "chengxiangpai_preferences_name", "cityId", 0);
    }

    public static String getCityName(Context context) {
        return PrefsUtil.getString(context, "chengxiangpai_preferences_name", "cityName", "");
    }

    /**
     * 展示注册界面2
     */
    public void showStepTwo(Bundle bundle) {
        stepTwoFragment = new RegisterTwoFragment();
        stepTwoFragment.setArguments(bundle);
        // Step two replaces the current fragment, whereas showStepThree adds step three on top.
        replaceFragment(R.id.login_activity_view, stepTwoFragment, "注册");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are not checked, so any result that carries an intent is read
        // here. The province keys are read as "provniceId" and "provniceName", spelled exactly so.
        if (data != null) {
            cityId = data.getIntExtra("cityId", 0);
            cityName = data.getStringExtra("cityName");
            provinceId = data.getLongExtra("provniceId", 0);
            provinceName = data.getStringExtra("provniceName");
            // Each value is stored only when it differs from its missing-value default. For
            // example, a result with cityId 0 and a city name stores and shows the name but keeps
            // the old id. Writes use step one's activity as context, so stepOneFragment must
            // already exist, which initLayout ensures.
            if (cityId != 0) {
                PrefsUtil.putInt(stepOneFragment.getActivity(), "chengxiangpai_preferences_name", "cityId", cityId);
            }
            if (cityName != null) {
                PrefsUtil.putString(stepOneFragment.getActivity(), "chengxiangpai_preferences_name", "cityName", cityName);
                TextView registerCity = (TextView) findViewById(R.id.register_city);
                // The label is filled from the preference just written, not from the local field.
                registerCity.setText(PrefsUtil.getString(stepOneFragment.getActivity(), "chengxiangpai_preferences_name", "cityName", ""));
            }
            if (provinceId != 0) {
                PrefsUtil.putLong(stepOneFragment.getActivity(), "chengxiangpai_preferences_name", "provinceId", provinceId);
            }
            if (provinceName != null) {
                PrefsUtil.putString(stepOneFragment.getActivity(), "chengxiangpai_preferences_name", "provinceName", provinceName);
            }
        }
    }

    @Override
    public void initLayout() {
        this.setContentView(R.layout.login_home_framelayout);
        stepOneFragment = new RegisterFragment();
        Bundle extra = getIntent() != null ? getIntent().getExtras() : null;
        stepOneFragment.setArguments(extra);
        addFragment(R.id.login_activity_view, stepOneFragment, "注册");
    }

    public void showStepThree() {
        RegisterThreeFragment threeFragment = new RegisterThreeFragment();
        addFragment(R.id.login_activity_view, threeFragment, "注册");
    }
}
