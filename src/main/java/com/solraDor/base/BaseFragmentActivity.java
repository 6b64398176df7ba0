/*
 * Base activity for the app's screens that registers itself in BaseApplication's activity list,
 * tints the status bar, and listens on a local broadcast for socket messages, passing types 1 and
 * 2 to every BaseFragment it hosts. It also gates actions on login, opening LoginActivity when
 * needed, and offers fragment add and replace helpers that first hide the keyboard.
 */
package com.solraDor.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;

import com.solraDor.R;
import com.solraDor.module.hall.entity.DataChangeEntity;
import com.solraDor.module.login.LoginActivity;
import com.solraDor.module.main.MainActivity;
import com.solraDor.ui.SwiepBackLayout.SwipeBackActivity;
import com.solraDor.utils.KeyboardUtil;
import com.solraDor.utils.NavigationUtil;
import com.google.gson.Gson;

import java.util.List;

public abstract class BaseFragmentActivity extends SwipeBackActivity {

    protected BaseApplication app;

    private PushReceiver pushReceiver;

    private ActionDialog loadingDialog;

    public static Intent pendingIntent = null;

    public boolean checkLoginWithRedirect(int tabId) {
        return checkLogin(tabId, true);
    }

    /**
     * When logged out, MainActivity first switches to tabId; LoginActivity is started only when
     * onlyRedirect is true, and false is returned either way.
     */
    public boolean checkLogin(int tabId, boolean onlyRedirect) {
        if (app.isLoggedIn()) {
            return true;
        } else {
            if (this instanceof MainActivity) {
                ((MainActivity) this).selectTab(tabId);
            }
            if (onlyRedirect) {
                startLoginActivity();
            }
            return false;
        }
    }

    private void startLoginActivity() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        NavigationUtil.startActivityWithTransition(this, intent);
    }

    public void replaceFragment(int layoutId, BaseImageFragment fragment, String tag) {
        KeyboardUtil.hideKeyboard(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is added on top of what is shown, not swapped in, and recorded on the back
        // stack under tag, so a back press pops it off.
        transaction.addToBackStack(tag);
        transaction.add(layoutId, fragment, tag);
        transaction.commit();
    }

    public void setLoadingDialog(ActionDialog ad) {
        loadingDialog = ad;
    }

    protected void dispatchDataChange(DataChangeEntity dataChange) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onDataChanged(dataChange);
            }
        }
    }

    public void addFragment(int layoutId, BaseImageFragment fragment, String tag) {
        KeyboardUtil.hideKeyboard(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Unlike replaceFragment, nothing goes on the back stack, so back does not remove this
        // fragment.
        transaction.add(layoutId, fragment, tag);
        transaction.commit();
    }

    public BaseApplication getApp() {
        return app;
    }

    public void goBack() {
        KeyboardUtil.hideKeyboard(this);
        onBackPressed();
    }

    public void dismissDialog() {
        if (loadingDialog != null) {
            // Exceptions from dismiss are swallowed; the reference is cleared only when dismiss
            // returns normally.
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onBackPressed() {
        KeyboardUtil.hideKeyboard(this);
        super.onBackPressed();
        // Sets the transition animation used when the back press finishes this activity.
        overridePendingTransition(R.anim.left_fade_in, R.anim.right_fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists from API 21, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.blue));
        }

        BaseApplication.addActivity(this);
        getSwipeBackLayout().setEnableGesture(true);

        app = (BaseApplication) getApplication();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.solraDor.action.SocketMessagAction");
        pushReceiver = new PushReceiver();
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach it;
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, intentFilter);
    }

    public class PushReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("socket_message");
            DataChangeEntity dataChange = new Gson().fromJson(message, DataChangeEntity.class);
            // Messages of any other type are parsed and then dropped.
            if (dataChange.getType() == 1 || dataChange.getType() == 2) {
                dispatchDataChange(dataChange);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
        dismissDialog();
        // Pairs with the addActivity call in onCreate, so exitApp and finishAllActivities no
        // longer reach this destroyed activity.
        BaseApplication.removeActivity(this);
    }
}
