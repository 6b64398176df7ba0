/*
 * Hosts the password reset flow in reset_password_activity. initLayout adds ResetPasswordFragment,
 * and showResetSuccess adds ResetPasswordTwoFragment on top with add rather than replace, so the
 * first fragment stays in the container beneath it.
 */
package com.solraDor.module.login;

import com.solraDor.R;
import com.solraDor.base.BaseMultiImgActivity;

public class ResetPasswordActivity extends BaseMultiImgActivity {

    private ResetPasswordFragment resetFragment;
    private ResetPasswordTwoFragment resetSuccessFragment;

    @Override
    public void initLayout() {
        this.setContentView(R.layout.reset_password_activity);
        resetFragment = new ResetPasswordFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.reset_password_activity, resetFragment, "忘记密码").commit();
    }

    public void showResetSuccess() {
        resetSuccessFragment = new ResetPasswordTwoFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.reset_password_activity, resetSuccessFragment, "修改密码成功").commit();
    }
}
