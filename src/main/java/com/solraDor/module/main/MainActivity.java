/*
 * Sets up the app's main screen behind a login step and then hosts the tab fragment. initLayout
 * sets the layout, initialises push and statistics, and calls checkLoginState. Skipped login, no
 * saved account, login success and login failure all reach afterLogin. afterLogin registers push,
 * starts the update check and network receiver, binds the socket and automatic bid services, and
 * adds MainTabFragment. The back key uses a two-second double-press exit, and onDestroy unbinds
 * the services and unregisters the receiver that afterLogin set up.
 */
package com.solraDor.module.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.solraDor.R;
import com.solraDor.base.AccountApi;
import com.solraDor.base.AutomaticBidManager;
import com.solraDor.base.BaseApplication;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.base.RequestCallback;
import com.solraDor.module.account.AccountFragment;
import com.solraDor.module.login.controller.LoginFormController;
import com.solraDor.receiver.MyPushMessageReceiver;
import com.solraDor.service.AutomaticService;
import com.solraDor.service.SocketService;
import com.solraDor.utils.ToastUtil;
import com.solraDor.utils.downloadapk.UpdateConfig;
import com.solraDor.utils.LogUtil;
import com.solraDor.env.EnvManager;
import com.solraDor.utils.baidu.PushSetup;

import java.util.List;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MainActivity extends BaseMultiImgActivity {

	/**
	 * socket连接
	 */
	ServiceConnection socketConnection;
	/**
	 * 自动出价连接
	 */
	ServiceConnection automaticConnection;
	private String logTag = "[MainActivity]";
	/**
	 * Set by the first back press and cleared two seconds later by exitRunnable; a second press
	 * while it is true finishes the activity.
	 */
	private boolean exitPending = false;
	private MainTabFragment tabFragment;
	/**
	 * Holds the binder from SocketService once connected; stays null until onServiceConnected runs
	 * and is not reset on disconnect.
	 */
	private Binder socketBinder;
	/**
	 * When true, checkLoginState skips the login request and goes straight to afterLogin; onStop
	 * sets it back to false.
	 */
	private boolean loginInProgress;
	private BroadcastReceiver connectivityReceiver = null;
	/**
	 * Both callbacks end in afterLogin, so the same setup runs whether login succeeded, failed or
	 * was skipped.
	 */
	LoginFormController.LoginFormListener loginFormListener = new LoginFormController.LoginFormListener() {
		@Override
		public void onComplete() {
			afterLogin();
		}

		@Override
		public void onResult(JSONObject result) {
			afterLogin();
		}
	};
	/**
	 * Maps the network login result onto loginFormListener: success goes through onResult with
	 * null and an error through onComplete.
	 */
	RequestCallback loginCallback = new RequestCallback() {

		@Override
		public void onSuccess(JSONObject result) {
			loginFormListener.onResult(null);

		}

		@Override
		public void onError(String error) {
			loginFormListener.onComplete();
		}
	};
	/**
	 * Calls handleMessage directly rather than sending the message; because the runnable is posted
	 * to exitHandler, it already runs on that handler's thread.
	 */
	Runnable exitRunnable = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 1;
			exitHandler.handleMessage(msg);
		}
	};
	/**
	 * Only message 1 is handled; it closes the two-second exit window.
	 */
	Handler exitHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				exitPending = false;
				break;

			}
		};
	};

	/**
	 * The connection is kept in socketConnection so onDestroy can unbind it.
	 */
	private void bindSocketService() {
		// 建立连接
		socketConnection = new ServiceConnection() {
			public void onServiceConnected(ComponentName className, IBinder service) {
				socketBinder = (Binder) service;
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {

			}
		};
		Intent intent = new Intent(MainActivity.this, SocketService.class);
		bindService(intent, socketConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Example: a press at 0 s shows the toast and posts exitRunnable for 2000 ms; a second press
	 * at 1.5 s finishes, while one at 2.5 s only shows the toast again.
	 */
	private void handleBackPress() {
		if (!exitPending) {// 如果第一次按返回
			ToastUtil.show(getApplicationContext(), getResources().getString(R.string.exit_app));
			exitPending = true;
			exitHandler.postDelayed(exitRunnable, 2000);
		} else {// 如果两秒内点返回
			finish();
		}
	}

	/**
	 * The current activity is stored before Baidu push registration, which receives it; then come
	 * the update check and network receiver, service binding, and finally the tab fragment.
	 */
	private void afterLogin() {
		BaseApplication.currentActivity = this;
		if (app.isLoggedIn()) {
			MyPushMessageReceiver.registerBaiduPush(BaseApplication.currentActivity);
		}
		registerNetworkReceiver();
		bindServices();
		initTabFragment();
	}

	/**
	 * Three outcomes all reach afterLogin: a login already in progress, no logged-in account, or
	 * the result of AccountApi.login with the saved login entity.
	 */
	private void checkLoginState() {
		if (loginInProgress) {
			loginFormListener.onResult(null);
		} else {
			if (!getApp().isLoggedIn()) {
				loginFormListener.onComplete();
				return;
			}
			// afterLogin runs from loginCallback once the request reports success or error.
			AccountApi.login(getApp().buildLoginEntity(), MainActivity.this, loginCallback);
		}

	}

	/**
	 * Requests update info once immediately, then again on each connectivity change that brings an
	 * available network while BaseApplication.initialized is false.
	 */
	private void registerNetworkReceiver() {
		UpdateConfig.requestUpdateInfo(this);
		// 注册网络变化广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		connectivityReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					// 获取手机的连接服务管理器，这里是连接管理器类
					ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
					// 这个if的含义就是当网络正常连接的时候
					if (activeNetwork != null && activeNetwork.isAvailable()) {// 網路可用
						if (!BaseApplication.initialized) {
							// 检测新版本
							UpdateConfig.requestUpdateInfo(MainActivity.this);
						}
					}
				}

			}
		};
		registerReceiver(connectivityReceiver, filter);
	}

	/**
	 * The activity intent's extras become the fragment arguments, which MainTabFragment reads with
	 * getArguments when building its tabs.
	 */
	private void initTabFragment() {
		tabFragment = new MainTabFragment();
		LogUtil.logDebugTagged(logTag, "initView");
		Bundle extras = null;
		if (getIntent() != null) {
			extras = getIntent().getExtras();
		}
		tabFragment.setArguments(extras);
		/* @formatter:off*/
		getSupportFragmentManager().beginTransaction()
		   .add(R.id.main_activity, tabFragment, MainTabFragment.class.getName())
           .commit();
        /* @formatter:on*/
	}

	private void bindServices() {
		bindSocketService();
		bindAutomaticService();
	}

	/**
	 * 自动出价服务
	 */
	private void bindAutomaticService() {
		// Created lazily here; the service is attached to it later in onServiceConnected.
		if (app.automaticBidManager == null) {
			app.automaticBidManager = new AutomaticBidManager();
		}
		automaticConnection = new ServiceConnection() {
			public void onServiceConnected(ComponentName className, IBinder service) {
				AutomaticService automaticService = ((AutomaticService.LocalBinder) service).getService();
				// The service reaches the automatic bid manager asynchronously, some time after bindService
				// returns.
				if (automaticService != null) {
					app.automaticBidManager.setService(automaticService);
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {

			}
		};

		Intent intent = new Intent(MainActivity.this, AutomaticService.class);
		bindService(intent, automaticConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Requires initTabFragment to have run, because tabFragment is null before afterLogin.
	 */
	public void selectTab(int index) {
		tabFragment.selectTab(index);
	}

	/**
	 * Left empty so the default back action does nothing; exit goes through handleBackPress from
	 * onKeyDown.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Asks BaseApplication to finish its tracked activities before this one sets up.
		finishAllActivities();
		super.onCreate(savedInstanceState);
		this.setFeatureEnabled(false);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each connection is non-null only after its bind call, so these checks cover a destroy
		// before afterLogin ran.
		if (socketConnection != null) {
			unbindService(socketConnection);
			LogUtil.logDebugTagged(logTag, "退出socket服务");
		}
		if (automaticConnection != null) {
			unbindService(automaticConnection);
			LogUtil.logDebugTagged(logTag, "退出自动出价服务");
		}
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
		}
		// Drops the manager so that the next bindAutomaticService call creates a fresh one.
		app.automaticBidManager = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs for every key, not only back.
		finishAllActivities();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPress();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that onPostResume hands its extras, not the launch intent's, to
		// tabFragment.handleIntent.
		setIntent(intent);
		EnvManager.recreateIfEnvChanged(this, intent);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// tabFragment is null until afterLogin, so resumes before that skip intent handling.
		if (tabFragment != null) {
			tabFragment.handleIntent(getIntent());
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.logDebugTagged(logTag, "onStop");
		loginInProgress = false;
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.main_activity);
		PushSetup.initStatistics(this);
		PushSetup.initPush(this);
		setAutoRegister(false);
		checkLoginState();
	}

	public MainTabFragment getTabFragment() {
		return tabFragment;
	}

	public void finishAllActivities() {
		// Acts only when the application is a BaseApplication; otherwise nothing is finished.
		if (getApplication() instanceof BaseApplication) {
			BaseApplication.finishAllActivities();
		}
	}

	/**
	 * 刷新主界面所有tab页
	 */
	public void refreshTabFragments() {
		// Reads the tab host's child fragments, so getTabFragment must be non-null here; a null
		// list returns early.
		List<Fragment> list = getTabFragment().getChildFragmentManager().getFragments();
		if (list == null) {
			return;
		}
		for (Fragment fragment : list) {
			if (fragment instanceof AccountFragment) {
				// 账户页不做状态刷新
				continue;
			}
			if (fragment instanceof BaseImageFragment) {// 更新或清除登陆状态
				((BaseImageFragment) fragment).setLastLoginState(null);
			}
		}
	}
}
