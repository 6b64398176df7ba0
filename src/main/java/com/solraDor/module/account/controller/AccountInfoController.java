/*
 * Fills the account header of AccountFragment from the app's cached UserDetailEntity and wires its
 * buttons. The constructor and refresh both run initView, which branches on login state. Logged-in
 * users get name, grade, avatar, balance, an upgrade label chosen by audit status and level, and a
 * bound exit button. Logged-out users get a zero balance, a hidden exit row and a login button.
 * Logout posts request 10035 and then clears the login locally without waiting for the reply.
 */
package com.solraDor.module.account.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.config.ApiConstants;
import com.solraDor.base.AccountApi;
import com.solraDor.base.BaseFragmentActivity;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.account.AccountFragment;
import com.solraDor.module.account.CompleteInformationActivity;
import com.solraDor.module.account.UpgradeActivity;
import com.solraDor.module.account.UserDetailActivity;
import com.solraDor.module.account.entity.LogOut;
import com.solraDor.module.login.LoginActivity;
import com.solraDor.module.login.entity.UserDetailEntity;
import com.solraDor.module.main.MainActivity;
import com.solraDor.utils.AnalyticsHelper;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.NavigationUtil;
import com.solraDor.utils.PriceFormatter;
import com.solraDor.utils.PrefsUtil;

import org.json.JSONObject;

public class AccountInfoController {

    private AccountFragment fragment;
    private View rootView;
    private FragmentActivity activity;
    private LinearLayout userLayout;
    private TextView usernameText;
    private TextView levelText;
    private TextView upgradeText;
    private TextView balanceText;
    private UserDetailEntity user;
    private LinearLayout exitLayout;
    private ImageView iconView;
    private Button exitButton;
    private Button loginButton;


    /**
     * With a null layout nothing is assigned and initView does not run, so every field stays null.
     */
    public AccountInfoController(AccountFragment fragment, View layout) {
        if (layout != null) {
            this.fragment = fragment;
            this.activity = fragment.getActivity();
            this.rootView = layout;
            user = fragment.getApp().getUserDetail();
            initView();

        }
    }

    /*
       退出登陆
    */
    private void logout(BaseFragmentActivity activity) {
        AnalyticsHelper.recordEvent(activity, R.string.pai_logout, R.string.pai_logout_des);
        // userBindId comes from the named preference file, with an empty string as default, and is
        // sent together with the logged-in user id.
        String userBindId = PrefsUtil.getString(activity.getApplicationContext(),
                "chengxiangpai_preferences_name", "userBindId", "");
        long userId = activity.getApp().getLoginUserId();
        ReqJsonEntity req = new ReqJsonEntity(activity, 10035,
                new LogOut(userBindId, userId));
        LogUtil.logDebug("登出请求：" + req);
        // The local logout below does not depend on this callback, which only logs the reply. The
        // login info is cleared, the tabs are refreshed and the fragment is removed whether or not
        // the server answers.
        HttpUtils.post(activity, ApiConstants.API_URL, req.toString(), logoutCallback);
        activity.getApp().clearLoginInfo();
        ((MainActivity) fragment.getActivity()).refreshTabFragments();
        fragment.removeFromStack();
    }

    /**
     * Both branches only log. No state changes here, because the logout has already been applied
     * before the reply arrives.
     */
    HttpUtils.HttpCallback logoutCallback = new HttpUtils.HttpCallback() {

        @Override
        public void onSuccess(int statusCode, JSONObject response) {
            LogUtil.logDebug("登出返回 onSuccess" + response.toString());
        }

        @Override
        public void onFailure(Throwable error, String content) {
            LogUtil.logExceptionWithMessage(error, "登出返回 onFailure");
        }
    };


    private void initView() {
        // These five views are looked up in both login states. The remaining four are needed only
        // when logged in.
        balanceText = (TextView) rootView.findViewById(R.id.tvAccountBlance);
        exitButton = (Button) rootView.findViewById(R.id.exit_login_button);
        exitLayout = (LinearLayout) rootView.findViewById(R.id.layExitLogin);
        loginButton = (Button) rootView.findViewById(R.id.btnLogin);
        iconView = (ImageView) rootView.findViewById(R.id.ivAccountIcon);
        if (fragment.getApp().isLoggedIn()) {
            upgradeText = (TextView) rootView.findViewById(R.id.tv_account_upgrade);
            usernameText = (TextView) rootView.findViewById(R.id.tv_account_username);
            levelText = (TextView) rootView.findViewById(R.id.tv_account_level);
            userLayout = (LinearLayout) rootView.findViewById(R.id.ll_user);

            usernameText.setText(user.getLoginName());
            levelText.setText(user.getMemberGrade());

            //头像
            if (user.getLevel() == 0) {
                iconView.setImageResource(R.drawable.account_icon_head1);
            } else if (1 == user.getLevel()) {
                iconView.setImageResource(R.drawable.account_icon_head2);
            } else if (2 == user.getLevel()) {
                iconView.setImageResource(R.drawable.account_icon_head3);
            }

            updateUpgradeButton();
            //余额
            balanceText.setText(PriceFormatter.formatWholeWithCommas(user.getBalance()));
            userLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationUtil.startActivityWithFlags(fragment.getActivity(), UserDetailActivity.class, null);
                }
            });
            bindExitButton();

        } else {
            // Logged out: the balance shows a literal 0, and the exit row is hidden rather than
            // bound.
            balanceText.setText("0");
            exitLayout.setVisibility(View.GONE);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(fragment.getActivity(), LoginActivity.class);
                    NavigationUtil.startActivityWithTransition(fragment.getActivity(), intent);
                }
            });
        }
    }

    private void updateUpgradeButton() {
        // Audit status wins over level. Status 1 or 2 shows its pending label and disables the
        // click at any level. Otherwise level 0 shows one of two labels depending on isComplete,
        // level 1 shows the upgrade label, and level 2 hides the label.
        if (user.getAuditStatus() == UserDetailEntity.AUDIT_STATUS_1) {
            upgradeText.setVisibility(View.VISIBLE);
            upgradeText.setText("升级审核中");
            disableUpgrade();

        } else if (user.getAuditStatus() == UserDetailEntity.AUDIT_STATUS_2) {
            upgradeText.setVisibility(View.VISIBLE);
            upgradeText.setText("退会审核中");
            disableUpgrade();

        } else if (user.getLevel() == 0) {
            if(!user.isComplete()) {
                upgradeText.setVisibility(View.VISIBLE);
                upgradeText.setText("会员申请");

            }else{
                upgradeText.setVisibility(View.VISIBLE);
                upgradeText.setText("会员升级");
            }
            bindUpgradeClick();
        } else if (1 == user.getLevel()) {
            upgradeText.setVisibility(View.VISIBLE);
            upgradeText.setText("会员升级");
            bindUpgradeClick();

        } else if (2 == user.getLevel()) {
            upgradeText.setVisibility(View.GONE);
        }
    }

    /**
     * Re-enables the label, since an earlier initView pass may have called disableUpgrade and
     * initView runs again on each refresh.
     */
    private void bindUpgradeClick() {
        upgradeText.setEnabled(true);
       upgradeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats the test that chose the level-0 label, reading the current user field at
                // click time. An incomplete level-0 user goes to CompleteInformationActivity with
                // newMode 0; everyone else goes to UpgradeActivity.
                if(user.getLevel() == 0 && !user.isComplete()){
                    AnalyticsHelper.recordEvent(fragment.getActivity(), R.string.pai_members, R.string.pai_members_des);
                    Bundle bundle = new Bundle();
                    bundle.putInt("newMode", 0);
                    NavigationUtil.startActivityWithFlags(activity, CompleteInformationActivity.class, bundle);
                }else{
                    NavigationUtil.startActivityWithFlags(activity,UpgradeActivity.class,null);

                }
            }
        });
    }

    /**
     * Only clears the enabled flag. The text is set by the caller, and any listener bound earlier
     * stays attached.
     */
    private void disableUpgrade() {
        upgradeText.setEnabled(false);
    }

    /**
     * Re-reads the user and rebinds every view and listener through initView. Only when logged in
     * does it then call fetchMerchantInfo with a null second argument. That call needs the host
     * activity to be a BaseMultiImgActivity for the cast.
     */
    public void refresh() {
        user = fragment.getApp().getUserDetail();
        initView();
        if(fragment.getApp().isLoggedIn()){
            AccountApi.fetchMerchantInfo((BaseMultiImgActivity)fragment.getActivity(),null);
        }
    }

    /**
     * Shows the exit row again, because a logged-out pass through initView hides it.
     */
    public void bindExitButton() {
        exitLayout.setVisibility(View.VISIBLE);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.equals(exitButton)) {
                    logout((BaseFragmentActivity)fragment.getActivity());
                }

            }
        });
    }
}
