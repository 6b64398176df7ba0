/*
 * Binds click listeners on the account screen's menu rows and balance view, each opening an
 * activity through NavigationUtil.startActivityWithFlags. The constructor fills the row fields in
 * findViews before setListeners attaches to them, and does neither when the view is null. For the
 * gated rows, the fragment's activity is looked up and cast to BaseFragmentActivity at click time,
 * and navigation happens only when the check returns true.
 */
package com.solraDor.module.account.controller;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.solraDor.R;
import com.solraDor.base.BaseFragmentActivity;
import com.solraDor.module.aboutSoftware.AboutSoftwareActivity;
import com.solraDor.module.account.AccountDepositActivity;
import com.solraDor.module.account.AccountFragment;
import com.solraDor.module.account.OnlinepayRecordActivity;
import com.solraDor.module.account.StoreReadActivity;
import com.solraDor.module.feedback.FeedbackActivity;
import com.solraDor.module.hall.activity.HallScreenActivity;
import com.solraDor.module.person.topup.TopUpActivity;
import com.solraDor.utils.AnalyticsHelper;
import com.solraDor.utils.NavigationUtil;

/**
 * Wires the account menu rows to their screens. Feedback, subscription, deposit, online pay and the
 * balance (top-up) are gated by checkLoginWithRedirect(4). About and store-read open without that check.
 */
public class AccountMenuController {

    private View rootView;
    private FragmentActivity activity;
    private AccountFragment accountFragment;
    private LinearLayout feedbackLayout;
    private LinearLayout aboutLayout;
    private LinearLayout storeReadLayout;
    private LinearLayout subscribeLayout;
    private LinearLayout depositLayout;
    private LinearLayout onlinePayLayout;

    /**
     * A null view leaves every field null and binds nothing.
     */
    public AccountMenuController(AccountFragment fragment, View view) {
        if (view != null) {
            this.accountFragment = fragment;
            this.activity = fragment.getActivity();
            this.rootView = view;

            // findViews must run first, because setListeners calls setOnClickListener on the
            // fields it fills.
            findViews();
            setListeners();
        }
    }

    private void setListeners() {
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login check runs on each click rather than at bind time, so it reflects the
                // state at the moment of the tap.
                if (((BaseFragmentActivity) accountFragment.getActivity()).checkLoginWithRedirect(4)) {
                    NavigationUtil.startActivityWithFlags(accountFragment.getActivity(), FeedbackActivity.class, null);
                }
            }
        });

        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The about row navigates unconditionally, with a null bundle.
                NavigationUtil.startActivityWithFlags(accountFragment.getActivity(), AboutSoftwareActivity.class, null);
            }
        });

        storeReadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Store-read records an analytics event before navigating. The about row records
                // none.
                AnalyticsHelper.recordEvent(accountFragment.getActivity(), R.string.pai_required, R.string.pai_required_des);
                NavigationUtil.startActivityWithFlags(accountFragment.getActivity(), StoreReadActivity.class, null);
            }
        });

        subscribeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  拍卖预约报名
                if ((((BaseFragmentActivity)accountFragment.getActivity()).checkLoginWithRedirect(4))) {
                    //  拍卖预约报名
                    Bundle bundle = new Bundle();
                    // HallScreenActivity is the only destination here given a bundle, with filter
                    // set to 2. The others get null.
                    bundle.putInt("filter", 2);
                    NavigationUtil.startActivityWithFlags(activity, HallScreenActivity.class, bundle);
                }

            }
        });

        depositLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(((BaseFragmentActivity)accountFragment.getActivity()).checkLoginWithRedirect(4)){
                    NavigationUtil.startActivityWithFlags(accountFragment.getActivity(), AccountDepositActivity.class,null);
                }
            }
        });
        onlinePayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(((BaseFragmentActivity)accountFragment.getActivity()).checkLoginWithRedirect(4)){
                    NavigationUtil.startActivityWithFlags(accountFragment.getActivity(), OnlinepayRecordActivity.class, null);

                }
            }
        });
        // The balance view is looked up here rather than in findViews. It is the same
        // tvAccountBlance that AccountInfoController fills with the formatted balance, so tapping
        // the amount opens top-up.
        rootView.findViewById(R.id.tvAccountBlance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(((BaseFragmentActivity)accountFragment.getActivity()).checkLoginWithRedirect(4)){
                    NavigationUtil.startActivityWithFlags(accountFragment.getActivity(), TopUpActivity.class, null);
                }
            }
        });
    }

    /**
     * Each id must resolve in the given layout, since setListeners uses every result without a
     * null check.
     */
    private void findViews() {
        depositLayout = (LinearLayout) rootView.findViewById(R.id.llDeposit);
        feedbackLayout = (LinearLayout) rootView.findViewById(R.id.llFeedback);
        aboutLayout = (LinearLayout) rootView.findViewById(R.id.llAboutSoftware);
        storeReadLayout = (LinearLayout) rootView.findViewById(R.id.llStoreRead);
        subscribeLayout = (LinearLayout) rootView.findViewById(R.id.llSubscripe);
        onlinePayLayout = (LinearLayout) rootView.findViewById(R.id.llOnlinepay);
    }

}
