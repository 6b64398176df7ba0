/*
 * Shows the paged lot list for one auction, chosen by the int extra auctionListId, under three
 * status tabs with pull-to-refresh and load-more. Tab clicks, pulls, load-more and a filter result
 * each go through resetQuery and/or loadPage, which set fields on the shared request and post it.
 * requestCallback parses the reply and hands it to onListLoaded, which shows the rows on the UI
 * thread and updates the tab counts. The page counter and the loadingMore flag are shared between
 * loadPage and the callback, so loadPage must set both before each request is sent.
 */
package com.solraDor.module.payhall.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.solraDor.R;
import com.solraDor.config.ApiConstants;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.hall.entity.ScreenListItemEntity;
import com.solraDor.module.payhall.controller.PayHallFilterController;
import com.solraDor.module.payhall.entity.PayHallList;
import com.solraDor.module.payhall.entity.PayHallListEntity;
import com.solraDor.module.payhall.entity.PayHallScreenEntity;
import com.solraDor.module.payhall.entity.ReqPayHallListEntity;
import com.solraDor.module.payhall.item.PayHallListItem;
import com.solraDor.ui.topmenu.TopMenuListener;
import com.solraDor.ui.topmenu.TopMenuView;
import com.solraDor.ui.ptr.PtrLayout;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.NetworkUtil;
import com.solraDor.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import kale.adapter.CommonRcvAdapter;
import kale.adapter.item.AdapterItem;

import org.json.JSONObject;

/**
 * State shared across calls: request holds the current status, page, page size and filter codes.
 * page and loadingMore are written by loadPage and read by requestCallback. list is the adapter's
 * backing list and is changed only in showList.
 */
public class PayHallListActivity extends BaseMultiImgActivity {
	/**拍卖历史车辆列表下拉刷新控件**/
	private PtrLayout ptrLayout;
	/**拍卖历史车辆列表**/
	private RecyclerView recyclerView;
	/**拍卖历史车辆列表适配器**/
	private CommonRcvAdapter listAdapter;
	/**拍卖历史车辆列表wrapper**/
	private RecyclerAdapterWithHF wrapperAdapter;
	/**拍卖历史车辆列表源数据**/
	private List<PayHallListEntity> list = new ArrayList<PayHallListEntity>();
	/**下拉刷新处理句柄**/
	Handler handler = new Handler();
	/**顶部拍卖列表选择器**/
	private TopMenuView topTabBar;
	/**分页**/
	private int page = 1;
	/**分页大小**/
	private final int pageSize = 10;
	/**是否正在加载更多**/
	private boolean loadingMore;
	/**
	 * Used by requestCallback to parse the result object; initLayout creates it before any request
	 * can be sent.
	 */
	private Gson gson;
	/**
	 * The one request object reused for every query. resetQuery and loadPage overwrite its fields
	 * in place, and onListLoaded and updateTopTabs read its status back to interpret a reply.
	 */
	private ReqPayHallListEntity request;

	/**顶部拍卖列表选择监听器**/
	TopMenuListener topTabListener = new TopMenuListener() {
		@Override
		public void onSecondTabSelected() {
			// Each tab handler pins the request to that tab's status and restarts from page 1 with
			// the current filters before loadPage posts it, so resetQuery must run first.
			resetQuery(PayHallList.STATUS_TO_BEGIN);
			loadPage(false);
		}

		@Override
		public void onFirstTabSelected() {
			resetQuery(PayHallList.STATUS_ON_GOING);
			loadPage(false);
		}
		
		@Override
		public void onThirdTabSelected() {
			resetQuery(PayHallList.STATUS_IS_OVER);
			loadPage(false);
		}
	};

	@Override
	public void initLayout() {
		setContentView(R.layout.payhall_list_layout);
		// The controller is built with the nav view and not kept in a field.
		new PayHallFilterController(this, contentView.findViewById(R.id.layPayHallNav));
		// The request must exist before initViews, because resetQuery writes into it.
		request = new ReqPayHallListEntity(this);
		gson = new Gson();

		initViews();
	}

	private void initViews() {
		// Starting with STATUS_DEFAULT lets the first reply be shown whatever its status, and lets
		// updateTopTabs pick the tab from the counts.
		resetQuery(PayHallList.STATUS_DEFAULT);
		initTopBar();
		initListView();
	}
	
	/** 初始化顶部bar **/
	private void initTopBar() {
		String[] topTabNames = contentView.getResources().getStringArray(R.array.payhall_list_top_names);
		LinearLayout layHallTop = (LinearLayout) contentView.findViewById(R.id.layHallTop);
		topTabBar = new TopMenuView(this, layHallTop, topTabNames, topTabListener);
	}
	
	/**
	 * 初始化拍卖历史车辆列表
	 */
	private void initListView() {
		ptrLayout = (PtrLayout)contentView.findViewById(R.id.layPtrLayout);
		recyclerView = (RecyclerView)contentView.findViewById(R.id.rvList);
		
		// The adapter wraps the list field itself, so showList changes the rows by editing list
		// and notifying wrapperAdapter.
		listAdapter = new CommonRcvAdapter<PayHallListEntity>(list) {
			@Override
			public AdapterItem<PayHallListEntity> createItem(Object type) {
				// Every row item receives the same auction list id read from the intent.
				return new PayHallListItem(PayHallListActivity.this, getAuctionListId());
			}
		};
		
		// The RecyclerView is given the header/footer wrapper, so change notifications go to
		// wrapperAdapter rather than listAdapter.
		wrapperAdapter = new RecyclerAdapterWithHF(listAdapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(wrapperAdapter);
		// Posting autoRefresh to the layout's queue runs it 150 ms after setup instead of inside
		// initListView; the refresh it starts enters onRefreshBegin below, which issues the first
		// request.
		ptrLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				ptrLayout.autoRefresh();
			}
		}, 150);
		
		ptrLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout layout) {
				// The first page is requested 2000 ms after the pull starts; the indicator stays
				// up until showList or onFailure calls refreshComplete.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						PayHallListActivity.this.loadPage(false);
					}
				}, 2000);
			}
		});
		
		ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {
				// Load-more waits 1000 ms, then loadPage(true) advances page and sets loadingMore
				// so that the reply is appended.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						PayHallListActivity.this.loadPage(true);
					}
				}, 1000);
			}
		});
	}

	/**
	 * 更新顶部tab栏状态
	 */
	private void updateTopTabs(int actionNum, int beginNum, int endNum) {
		// The tab is picked only while the query status is still STATUS_DEFAULT, choosing the
		// first status with items: counts 0, 3, 5 select tab 1, and 0, 0, 0 select tab 2. A
		// negative endNum with the other two counts at zero leaves the tab unchanged.
		if (request.getStatus() == PayHallList.STATUS_DEFAULT) {
			if (actionNum > 0) {
				topTabBar.setCurrentTab(0);
			} else if (actionNum == 0 && beginNum > 0) {
				topTabBar.setCurrentTab(1);
			} else if (actionNum == 0 && beginNum == 0 && endNum >= 0) {
				topTabBar.setCurrentTab(2);
			}
		}
	}

	HttpUtils.HttpCallback requestCallback = new HttpUtils.HttpCallback() {
		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			// Only a reply with a result object is parsed; otherwise nothing further happens in
			// this callback.
			JSONObject jsonObj = response.optJSONObject("result");
			if (jsonObj != null) {
				String resultStr = jsonObj.toString();
				LogUtil.logDebug("\u62cd\u54c1\u5217\u8868\u8fd4\u56de:" + resultStr);

				PayHallList result = gson.fromJson(resultStr, PayHallList.class);
				if (result.getList() != null) {
					// Every non-null page is also appended to the app-wide payHallListCache,
					// whether or not onListLoaded then shows it.
					getApp().payHallListCache.addAll(result.getList());
				}
				onListLoaded(result);

				/**回滚分页**/
				if (result.getList() == null || result.getList().size() == 0) {
					rollbackPage();
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			/**回滚分页**/
			rollbackPage();
			// Releases whichever indicator started the request: load-more completes with true, as
			// showList does when rows arrived, and a refresh simply completes.
			if (loadingMore) {
				ptrLayout.loadMoreComplete(true);
			} else {
				ptrLayout.refreshComplete();
			}
			dismissLoading();
		}

		/**
		 * 回滚分页
		 */
		private void rollbackPage() {
			// Only a load-more past page 1 is rolled back. For example, if page 4 comes back empty
			// or fails, page becomes 3 and the next load-more asks for 4 again. The toast is shown
			// only while the network is reachable.
			if (loadingMore && page > 1) {
				page--;
				if (NetworkUtil.isNetworkAvailable(context)) {
					ToastUtil.show(context, context.getResources().getString(R.string.lastpage));
				}
			}
		}

	};

	private void postListToUi(final List<PayHallListEntity> items, final boolean loadMore) {
		try {
			// showList touches views, so it is run through runOnUiThread with the items and the
			// flag captured at call time.
			runOnUiThread(new Runnable() {
				public void run() {
					showList(items, loadMore);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取用户选中的条目值
	 * 
	 * @param list
	 *            被选中条目对应的列表集合
	 */
	private List<String> getSelectedCodes(List<ScreenListItemEntity> list) {
		// Collects the code of each item whose isSelect() is true, in list order; a null list
		// gives an empty list, so the request never gets null.
		List<String> selectedValues = new ArrayList<String>();
		if (list != null) {
			for (ScreenListItemEntity listItem : list) {
				if (listItem.isSelect()) {
					selectedValues.add(listItem.getCode());
				}
			}
		}

		return selectedValues;
	}

	private void updateCounts(PayHallList result) {
		// assert statements run only when assertions are enabled, so this does not stop a null at
		// run time.
		assert(result != null);

		int actionNum = result.getActionNum();
		int beginNum = result.getBeginNum();
		int endNum = result.getEndNum();

		/**更新顶部tab栏状态**/
		updateTopTabs(actionNum, beginNum, endNum);
		/**更新顶部tab栏数量**/
		topTabBar.setCounts(actionNum, beginNum, endNum);

		dismissLoading();
	};

	private void showList(List<PayHallListEntity> items, boolean loadMore) {
		assert(items != null);
		
		// A refresh (loadMore false) replaces the rows; a load-more appends to them.
		if (!loadMore) {
			list.clear();
		}
		
		if (items != null) {
			list.addAll(items);
			// Called after the merge, so emptiness is judged on the whole list, not just this
			// page.
			updateEmptyView(list);
		}
		wrapperAdapter.notifyDataSetChanged();
		if(loadMore){
			ptrLayout.setLoadMoreEnable(true);
			// An empty page ends load-more with false; any rows end it with true.
			if (items == null || items.size() == 0) {
				ptrLayout.loadMoreComplete(false);
			} else {
				ptrLayout.loadMoreComplete(true);
			}
		}else {
			ptrLayout.refreshComplete();
			// A first page shorter than pageSize means there is nothing more: 7 rows against a
			// pageSize of 10 disables load-more, while exactly 10 keeps it on.
			if(items == null || items.size() < pageSize){
				ptrLayout.setLoadMoreEnable(false);
			}else{
				ptrLayout.setLoadMoreEnable(true);
			}
		}
		
		dismissLoading();
	}

	/**
	 * 更新拍卖列表空状态
	 * @param list 车辆列表数据集合
	 */
	private void updateEmptyView(List<PayHallListEntity> list) {
		// With no rows the pull-to-refresh layout is hidden entirely; updateEmptyState then
		// receives the list and a fixed message.
		if(list.size() == 0){
			ptrLayout.setVisibility(View.GONE);
		}else {
			ptrLayout.setVisibility(View.VISIBLE);
		}
		updateEmptyState(list, "\u6682\u65e0\u8f66\u8f86\u6570\u636e");
	}

	/**
	 * 查询拍卖结果
	 */
	private void requestList() {
		// The user id and auction list id are set on every send rather than in resetQuery, so each
		// page carries current values.
		request.setUserId(getApp().getLoginUserId());
		request.setAuctionListId(getAuctionListId());
		// Wrapped with the numeric code 10051 and posted as a JSON string to the base URL; the
		// reply goes to requestCallback.
		ReqJsonEntity reqJson = new ReqJsonEntity(PayHallListActivity.this, 10051, request);
		LogUtil.logDebug("\u62cd\u54c1\u5217\u8868\u8bf7\u6c42\u53c2\u6570:" + reqJson.toString());
		HttpUtils.post(PayHallListActivity.this, ApiConstants.baseUrl, reqJson.toString(), requestCallback);
	}

	/**
	 * 获取拍卖会ID
	 */
	private int getAuctionListId() {
		// Bundle.getInt returns 0 when the key is absent.
		return getIntent().getExtras().getInt("auctionListId");
	}

	/**
	 * 查询结束时调用，按查询状态刷新列表和顶部数量
	 * 
	 * @param result
	 *            查询到的拍品列表
	 */
	public void onListLoaded(PayHallList result) {
		assert(result != null);
		
		try {
			int queryStatus = request.getStatus();
			// A reply is applied only if the query has no fixed status or the reply's status
			// matches the one asked for. For example, with STATUS_IS_OVER selected, a reply
			// carrying STATUS_ON_GOING is dropped without touching the list or the counts.
			if (queryStatus == PayHallList.STATUS_DEFAULT || queryStatus == result.getStatus()) {
				/**控制处理针对不同的状态**/
				postListToUi(result.getList(), loadingMore);
				/**更新顶部拍卖列表数量**/
				updateCounts(result);
			}

		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	/**
	 * 设置查询条件
	 * 
	 * @param status
	 */
	public void resetQuery(Integer status) {
		// Passing null keeps the current status and only resets paging and filters, as
		// onActivityResult does.
		if (status != null) {
			request.setStatus(status);
		}
		
		page = 1;
		request.setPage(page);
		request.setPageSize(pageSize);
		
		// Filters are re-read from the app's screen entity on each reset, as lists of selected
		// codes.
		PayHallScreenEntity screenEntity = getApp().getScreenEntity();
		request.setAssessment(getSelectedCodes(screenEntity.getAssessment()));
		request.setBrand(getSelectedCodes(screenEntity.getBrand()));
		request.setYear(getSelectedCodes(screenEntity.getYear()));
		request.setPrice(getSelectedCodes(screenEntity.getPrice()));
	}

	/**
	 * 根据分页和查询条件加载页面
	 * 
	 * @param loadMore
	 *            是否加载下一页
	 */
	public void loadPage(boolean loadMore) {
		// Stored before sending so the callback can tell a refresh from a load-more; it stays set
		// until the next loadPage.
		this.loadingMore = loadMore;
		if (loadMore) {
			// For example, page 2 becomes 3; rollbackPage undoes this if page 3 is empty or fails.
			page++;
		} else{
			page = 1;
		}
		request.setPage(page);
		requestList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Request code 101 with RESULT_OK means the filters changed: the status is kept (null),
		// paging resets and page 1 is reloaded.
		case 101:
			/**筛选返回后按新条件重新加载**/
			if (resultCode == RESULT_OK) {
				resetQuery(null);
				loadPage(false);
			}
			break;
		}

		return;
	}
}
