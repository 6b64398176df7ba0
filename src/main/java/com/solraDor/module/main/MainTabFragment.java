/*
 * MainActivity adds this fragment and, after each resume, passes its intent to handleIntent, which
 * applies forced-logout and jump extras, while onResume applies push extras. initTabs builds the
 * tabs from three index-matched arrays. The tab fragments live in the child fragment manager,
 * which also receives the forwarded data changes and activity results. The FragmentTabHost is kept
 * in a static field, so getCurrentTab, selectTab and the click listeners act on the host built
 * most recently. Each extra is cleared once it is handled, so a later resume does not repeat it.
 */
package com.solraDor.module.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.constants.ExtraKeys;
import com.solraDor.base.BaseFragment;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.entity.PushEntity;
import com.solraDor.module.account.AccountFragment;
import com.solraDor.module.car.CarFragment;
import com.solraDor.module.payhall.PayHallFragment;
import com.solraDor.module.hall.HallFragment;
import com.solraDor.module.hall.activity.HallDetailActivity;
import com.solraDor.module.hall.entity.DataChangeEntity;
import com.solraDor.module.home.HomeFragment;
import com.solraDor.utils.NavigationUtil;
import com.solraDor.utils.LogUtil;
import com.google.gson.Gson;

/**
 * Hosts a FragmentTabHost with home, hall, pay hall, car and account tabs. It also reacts to push,
 * forced-logout and jump extras carried by the activity intent.
 */
public class MainTabFragment extends BaseImageFragment {

	/**
	 * Static, so it outlives the fragment instance and is replaced each time initTabs runs.
	 */
	private static FragmentTabHost tabHost;
	/**
	 * Maps a push type to a main tab index; here types 1, 6 and 7 all open tab 1.
	 */
	private static SparseIntArray pushTypeTabMap = new SparseIntArray();
	static {
		// 推送类型对应的页签
		pushTypeTabMap.put(1, 1);
		pushTypeTabMap.put(6, 1);
		pushTypeTabMap.put(7, 1);
	}
	private Class<?> tabClasses[];
	private String tabTitles[];
	private int tabIcons[];
	private TabHost.TabSpec tabSpec;
	TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {
		@Override
		public void onTabChanged(String tabName) {
			LogUtil.logMessage(tabName);
		}
	};

	/**
	 * Any non-null jump value is cleared, but only JUMP_BID switches tabs, to tab 1.
	 */
	private void handleJumpIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		String key = intent.getStringExtra("CAR_ITEM_JUMP_MAIN");
		if (key != null) {
			if ("JUMP_BID".equals(key)) {
				selectTab(1);
			}
			intent.putExtra("CAR_ITEM_JUMP_MAIN", (String) null);
		}
	}

	/**
	 * Replaces the default click on the tab view at index; initTabs installs it only for tabs 1
	 * and 2. A click on the current tab does nothing, and the switch happens only when
	 * checkLoginWithRedirect, given the current tab index, returns true.
	 */
	private void setTabClickListener(final int index) {
		TabWidget tabWidget = tabHost.getTabWidget();
		View tabView = tabWidget.getChildAt(index);
		tabView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int before = tabHost.getCurrentTab();
				if (index != before) {
					if (getBaseActivity().checkLoginWithRedirect(tabHost.getCurrentTab())) {
						selectTab(index);
					}
					;
				}
			}
		});
	}

	/**
	 * Both keys first reset login state in the tab fragments and dismiss the activity dialog.
	 * FORCE_CANCEL sends the user to tab 0 unless tab 4 is showing; FORCE_OK calls
	 * checkLoginWithRedirect with the current tab and ignores its result.
	 */
	private void handleForceLogout(Intent intent) {
		if (intent == null) {
			return;
		}
		String key = intent.getStringExtra("FORCE_LOGOUT");
		if (key != null) {
			((MainActivity) getBaseActivity()).refreshTabFragments();

			getBaseActivity().dismissDialog();
			if ("FORCE_CANCEL".equals(key)) {
				if (getCurrentTab() == 4) {// 当前页签为 4 时不做跳转
				} else {
					selectTab(0);
				}
			} else if ("FORCE_OK".equals(key)) {
				getBaseActivity().checkLoginWithRedirect(getCurrentTab());
			}
			intent.putExtra("FORCE_LOGOUT", (String) null);
		}
	}

	@SuppressLint("InflateParams")
	private View createTabView(final int index) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_tabhost_tab, null);
		ImageView tabIv = (ImageView) view.findViewById(R.id.tab_iv);
		tabIv.setBackgroundResource(tabIcons[index]);
		TextView tabTv = (TextView) view.findViewById(R.id.tab_text);
		tabTv.setText(tabTitles[index]);
		return view;
	}

	@SuppressLint("NewApi")
	private void initTabs() {
		// Classes, titles and icons are matched by index. The title array needs at least five
		// entries, and each title is also the tab tag.
		tabClasses = new Class[] { HomeFragment.class, HallFragment.class, PayHallFragment.class, CarFragment.class, AccountFragment.class, };
		tabTitles = getResources().getStringArray(R.array.main_tab_fragment_names);
		tabIcons = new int[] { R.drawable.common_column_home, R.drawable.common_column_hall, R.drawable.common_column_payhall, R.drawable.common_column_administrate,
				R.drawable.common_column_account
		};

		// Tab fragments are created in the child fragment manager and shown inside realtabcontent.
		tabHost = (FragmentTabHost) rootView.findViewById(R.id.fragment_tab_host);
		tabHost.setup(this.getActivity().getApplicationContext(), getChildFragmentManager(), R.id.realtabcontent);
		Bundle bundle = null;
		for (int i = 0, length = tabClasses.length; i < length; i++) {
			// setContent gives each spec an empty placeholder view; the visible page is the
			// fragment class passed to addTab.
			tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(createTabView(i));
			tabSpec.setContent(new PlaceholderTabFactory(getActivity().getApplicationContext()));
			if (i == 0) {// 首页传递参数
				bundle = getArguments();
			}
			tabHost.addTab(tabSpec, tabClasses[i], bundle);
		}
		// setShowDividers exists only from API 11, hence the version check.
		if (Build.VERSION.SDK_INT > 10) {
			tabHost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_NONE);
		}
		tabHost.getTabWidget().setBackgroundResource(R.drawable.tabbar_bg);
		tabHost.setOnTabChangedListener(tabChangeListener);
		setTabClickListener(1);
		setTabClickListener(2);
		LogUtil.logDebug("===" + getChildFragmentManager().findFragmentByTag("竞价大厅"));
	}

	public int getCurrentTab() {
		return tabHost.getCurrentTab();
	}

	/**
	 * Acts only for a logged-in user. The extra is cleared before parsing, so each push is handled
	 * at most once although onResume calls this on every resume. Read pushes stop before any tab switch.
	 * Type 1 selects hall sub-tab 2, type 6 selects sub-tab 1, and type 7 opens the auction detail
	 * with source 2.
	 */
	public void handlePushIntent(Activity activity) {
		if (!getApp().isLoggedIn()) {
			return;
		}
		Intent intent = activity.getIntent();
		if (intent != null) {
			String message = intent.getStringExtra(ExtraKeys.PUSH_ENTITY);
			if (!TextUtils.isEmpty(message)) {
				intent.putExtra(ExtraKeys.PUSH_ENTITY, (String) null);
				// If parsing yields null, all handling is skipped, but the activities are still
				// finished on the next line.
				PushEntity entity = new Gson().fromJson(message, PushEntity.class);
				((MainActivity) getBaseActivity()).finishAllActivities();
				if (entity != null) {
					if (entity.isRead) {
						return;
					}
					LogUtil.logDebugTagged("xxxxxx", "-----处理推送--");
					// 未配置的推送类型不切换页签
					int tabIndex = pushTypeTabMap.get(entity.getType(), -1);
					if (tabIndex >= 0) {
						tabHost.setCurrentTab(tabIndex);
						// 页签的 Fragment 在此之后才加入, 大厅要立即可用
						getChildFragmentManager().executePendingTransactions();
					}
					// Runs after executePendingTransactions, so the HallFragment found here is the
					// one just attached for tab 1.
					if (entity.type == 1) {
						if (getChildFragmentManager() != null && getChildFragmentManager().getFragments() != null) {
							for (Fragment f : getChildFragmentManager().getFragments()) {
								if (f instanceof HallFragment) {
									((HallFragment) f).selectTab(2);
								}
							}
						}
					} else if (entity.type == 6) {
						if (getChildFragmentManager() != null && getChildFragmentManager().getFragments() != null) {
							for (Fragment f : getChildFragmentManager().getFragments()) {
								if (f instanceof HallFragment) {
									((HallFragment) f).selectTab(1);
								}
							}
						}
					} else if (entity.type == 7) {
						final Bundle bundle = new Bundle();
						// The push's carId is sent to the detail screen as auctionId.
						bundle.putString("auctionId", entity.carId);
						bundle.putInt("source", 2);
						NavigationUtil.startActivityWithFlags(activity, HallDetailActivity.class, bundle);
					}
				}
			}
		}
	}

	/**
	 * Forced logout runs before jump handling, so a JUMP_BID in the same intent overrides the
	 * FORCE_CANCEL switch to tab 0 and ends on tab 1.
	 */
	public void handleIntent(Intent intent) {
		handleForceLogout(intent);
		handleJumpIntent(intent);
	}

	@Override
	public void onDataChanged(DataChangeEntity dataChangeEntity) {
		// Forwards the change to each child fragment that extends BaseFragment.
		for (Fragment f : getChildFragmentManager().getFragments()) {
			if (f instanceof BaseFragment) {
				((BaseFragment) f).onDataChanged(dataChangeEntity);
			}
		}
	}

	@Override
	public String getTitle() {
		return null;
	}

	public void selectTab(int index) {
		// Indices 0 to 4 match the five tabs; other values, such as -1 or 5, are ignored.
		if (index >= 0 && index <= 4) {
			tabHost.setCurrentTab(index);
		}
	}

	@Override
	public void initViews() {
		initTabs();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Forwards every result to all child fragments regardless of request code, so each one has
		// to ignore codes it did not start.
		for (Fragment f : getChildFragmentManager().getFragments()) {
			f.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(inflater, R.layout.main_tab_fragment);
	}

	@Override
	public void onResume() {
		super.onResume();
		handlePushIntent(getActivity());
	}

	/**
	 * Returns a new empty View for every tag.
	 */
	class PlaceholderTabFactory implements TabHost.TabContentFactory {

		private Context context;

		public PlaceholderTabFactory(Context context) {
			this.context = context;
		}

		@Override
		public View createTabContent(String tag) {
			return new View(context);
		}
	}
}
