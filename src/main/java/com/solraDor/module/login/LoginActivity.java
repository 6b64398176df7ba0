/*
 * Hosts the login screen. initLayout places a LoginFragment into login_activity_view, with the
 * launching intent's extras as its arguments. onCreate calls setAutoRegister(false) after the base
 * setup, and the back key hides the keyboard and closes the screen with a bottom fade.
 */
package com.solraDor.module.login;

import android.os.Bundle;

import com.solraDor.R;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.utils.KeyboardUtil;

public class LoginActivity extends BaseMultiImgActivity {

    private LoginFragment fragment;

    /**
     * 点击返回完成操作
     */
    @Override
    public void onBackPressed() {
        KeyboardUtil.hideKeyboard(this);
        finish();
        // Called after finish so that this screen exits with bottom_fade_out and the next one
        // enters with no animation (0).
        overridePendingTransition(0, R.anim.bottom_fade_out);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.login_home_framelayout);
        fragment = new LoginFragment();
        Bundle extra = getIntent() != null ? getIntent().getExtras() : null;
        fragment.setArguments(extra);
        getSupportFragmentManager().beginTransaction().add(R.id.login_activity_view, fragment, "登录首页").commit();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAutoRegister(false);
    }

}
