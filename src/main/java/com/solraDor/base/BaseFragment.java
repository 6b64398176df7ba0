/*
 * Base fragment that takes the BaseApplication from its host activity in onCreate and forwards
 * navigation to a host that must be a BaseFragmentActivity. It reports page start and end to
 * analytics on resume and pause, and offers onDataChanged as a hook the host calls for pushed
 * updates.
 */
package com.solraDor.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.solraDor.module.hall.entity.DataChangeEntity;
import com.solraDor.utils.AnalyticsHelper;

/**
 * Fragment基类
 */

public abstract class BaseFragment extends Fragment {
    /**
     * Null until onCreate runs, so getApp returns null before then.
     */
    protected BaseApplication app;

    /**
     * 通过父Activity来替换视图
     */
    public void replaceFragment(int layoutId, BaseImageFragment fragment, String tag) {
        getBaseActivity().replaceFragment(layoutId, fragment, tag);
    }
    public abstract String getTitle();
    public BaseApplication getApp() {
        return app;
    }

    public BaseFragmentActivity getBaseActivity() {
        return (BaseFragmentActivity) getActivity();
    }

    /**
     * Empty by default; BaseFragmentActivity.dispatchDataChange calls it on every attached
     * BaseFragment.
     */
    public void onDataChanged(DataChangeEntity dataChange) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (BaseApplication) getActivity().getApplication();
    }

    public void goBack() {
        getBaseActivity().goBack();
    }

    public void removeFromStack() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Detaching and then attaching in one transaction makes the fragment tear down and rebuild
        // its view; commitAllowingStateLoss lets this run even after state has been saved.
        transaction.detach(this);
        transaction.attach(this);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.startFragmentPage(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.endFragmentPage(this);
    }
}
