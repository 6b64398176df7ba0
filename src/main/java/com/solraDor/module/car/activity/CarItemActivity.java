/*
 * Lists the cars of one category, chosen by the "type" intent extra, in a pull-to-refresh
 * RecyclerView with load-more. initLayout reads the type and sets the title, creates the
 * controller, then builds the list, and a delayed autoRefresh starts the first load. Refresh and
 * load-more call loadCars after a short delay to ask the controller for a page. Results come back
 * through onLoadResult, which switches to the UI thread and lets updateCarList replace or append
 * rows. The same type drives the title, the empty-state picture and text, and every row item.
 */
package com.solraDor.module.car.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.solraDor.R;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.module.car.callback.CarCallback;
import com.solraDor.module.car.controller.CarItemController;
import com.solraDor.module.car.entity.SingleCarItemEntityHall;
import com.solraDor.module.car.item.CarDetailItem;
import com.solraDor.module.main.MainActivity;
import com.solraDor.ui.ptr.PtrLayout;
import com.solraDor.utils.AnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

import kale.adapter.CommonRcvAdapter;
import kale.adapter.item.AdapterItem;

public class CarItemActivity extends BaseMultiImgActivity
{
	/**
	 * Created when the activity is constructed, so the delayed loads it posts run on that thread's
	 * looper.
	 */
	Handler handler = new Handler();

	private CarItemController carPresenter;

	private List<SingleCarItemEntityHall> carItems;
	private CommonRcvAdapter carAdapter;
	private RecyclerAdapterWithHF wrapperAdapter;

	private RecyclerView listView;
	private PtrLayout refreshLayout;

	/**
	 * Stays -1 when no intent is present, and then no title or empty-state case matches.
	 */
	private int type = -1;


	CarCallback carListener = new CarCallback()
	{
	};

	/**
	 * Null or empty means no rows: the list is hidden and the no-data panel shown, with a picture
	 * and title picked by type. Types 4 to 6 share one picture, and any other type keeps the
	 * layout's defaults.
	 */
	private void updateEmptyView(List<SingleCarItemEntityHall> entityList)
	{
		LinearLayout noDataLayout = (LinearLayout) findViewById(R.id.iv_no_data);

		if (entityList == null || entityList.size() <= 0)
		{
			refreshLayout.setVisibility(View.GONE);
			ImageView noDataImage = (ImageView) noDataLayout.findViewById(R.id.image_no_data);
			TextView tvNoDataTitle = (TextView) noDataLayout.findViewById(R.id.tvNoDataTitle);
			Button button = (Button) noDataLayout.findViewById(R.id.bt_no_data);

			switch (getType())
			{
				case 1:
					noDataImage.setImageResource(R.drawable.administrate_null_img1);
					tvNoDataTitle.setText(getString(R.string.car_null_title1));
					break;
				case 2:
					noDataImage.setImageResource(R.drawable.administrate_null_img2);
					tvNoDataTitle.setText(getString(R.string.car_null_title2));
					break;
				case 3:
					noDataImage.setImageResource(R.drawable.administrate_null_img3);
					tvNoDataTitle.setText(getString(R.string.car_null_title3));
					break;
				case 4:
					noDataImage.setImageResource(R.drawable.administrate_null_img4);
					tvNoDataTitle.setText(getString(R.string.car_null_title4));
					break;
				case 5:
					noDataImage.setImageResource(R.drawable.administrate_null_img4);
					tvNoDataTitle.setText(getString(R.string.car_null_title5));
					break;
				case 6:
					noDataImage.setImageResource(R.drawable.administrate_null_img4);
					tvNoDataTitle.setText(getString(R.string.car_null_title6));
					break;
				case 7:
					noDataImage.setImageResource(R.drawable.administrate_null_img5);
					tvNoDataTitle.setText(getString(R.string.car_null_title7));
					break;
			}

			noDataLayout.setVisibility(View.VISIBLE);

			// The panel's button returns to MainActivity, clearing activities above an existing
			// instance, with an extra telling it where to go.
			button.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					Intent intent = new Intent(CarItemActivity.this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("CAR_ITEM_JUMP_MAIN", "JUMP_BID");
					startActivity(intent);
				}
			});
		}
		else
		{
			noDataLayout.setVisibility(View.GONE);
		}

	}

	private void updateCarList(List<SingleCarItemEntityHall> resultList, boolean more)
	{
		// A refresh (more false) clears the rows first; a load-more page is appended to them.
		if (!more)
		{
			carItems.clear();
		}

		if (resultList != null)
		{
			carItems.addAll(resultList);

			// Checked on the whole list, so an empty load-more page after earlier rows does not
			// show the empty panel; a null page skips the check.
			updateEmptyView(carItems);
		}

		wrapperAdapter.notifyDataSetChanged();

		if (more)
		{
			refreshLayout.setLoadMoreEnable(true);

			// An empty or null page ends load-more with false, any rows with true.
			if (resultList == null || resultList.size() == 0)
			{
				refreshLayout.loadMoreComplete(false);
			}
			else
			{
				refreshLayout.loadMoreComplete(true);
			}
		}
		else
		{

			refreshLayout.refreshComplete();

			// After a refresh, load-more stays on only for a full page: 10 rows enable it, 7 rows
			// disable it.
			if (resultList == null || resultList.size() < 10)
			{
				refreshLayout.setLoadMoreEnable(false);
			}
			else
			{
				refreshLayout.setLoadMoreEnable(true);
			}

		}


		dismissLoading();
	}

	private void initListView()
	{
		refreshLayout = (PtrLayout) contentView.findViewById(R.id.carPtrLayout);

		listView = (RecyclerView) contentView.findViewById(R.id.carListView);

		carItems = new ArrayList<SingleCarItemEntityHall>();
		// The adapter wraps carItems itself, so updateCarList edits that list and then notifies
		// the header/footer wrapper.
		carAdapter = new CommonRcvAdapter<SingleCarItemEntityHall>(carItems)
		{

			@Override
			public AdapterItem<SingleCarItemEntityHall> createItem(Object type)
			{
				// Every row is created the same way, from the activity's current type.
				return new CarDetailItem(CarItemActivity.this, CarItemActivity.this.type);
			}

		};

		wrapperAdapter = new RecyclerAdapterWithHF(carAdapter);


		listView.setLayoutManager(new LinearLayoutManager(this));
		listView.setAdapter(wrapperAdapter);

		// The first load starts 150 ms after setup by triggering the pull-to-refresh.
		refreshLayout.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				refreshLayout.autoRefresh();
			}
		}, 150);


		refreshLayout.setPtrHandler(new PtrDefaultHandler()
		{
			@Override
			public void onRefreshBegin(PtrFrameLayout frame)
			{
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{

						// The list may have been hidden by the empty panel, so it is shown again
						// before reloading after the 1.5 s delay.
						refreshLayout.setVisibility(View.VISIBLE);
						loadCars(false);
					}
				}, 1500);

			}
		});

		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
		{
			@Override
			public void loadMore()
			{
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						loadCars(true);
					}
				}, 1000);
			}
		});
	}

	/**
	 * Category comes from getType(). The more flag carries through to onLoadResult to choose
	 * append or replace.
	 */
	protected void loadCars(boolean more)
	{
		// The first argument is always 0 here.
		carPresenter.loadPage(0, getType(), more);
	}

	private void readIntentType()
	{
		Intent intent = this.getIntent();
		if (intent != null)
		{
			// A missing "type" extra yields getInt's default 0, which matches no title or
			// empty-state case.
			setType(intent.getExtras().getInt("type"));
			setTitleByType();
		}
	}

	private void setTitleByType()
	{

		String typeTitle = null;
		switch (getType())
		{
			// Types 1 to 6 also record an analytics event; 7 only sets a title; other values keep
			// the current title.
			case 1:
				typeTitle = "关注的车";
				AnalyticsHelper.recordEvent(this, R.string.management_focus, R.string.management_focus_des);
				break;

			case 2:
				typeTitle = "出价的车";
				AnalyticsHelper.recordEvent(this, R.string.management_offer, R.string.management_offer_des);
				break;

			case 3:
				typeTitle = "交易的车";
				AnalyticsHelper.recordEvent(this, R.string.management_trading, R.string.management_trading_des);
				break;

			case 4:
				typeTitle = "确认中";
				AnalyticsHelper.recordEvent(this, R.string.management_confirm, R.string.management_confirm_des);
				break;

			case 5:
				typeTitle = "待付款";
				AnalyticsHelper.recordEvent(this, R.string.management_waitpay, R.string.management_waitpay_des);
				break;

			case 6:
				typeTitle = "交易成功";
				AnalyticsHelper.recordEvent(this, R.string.management_trsuccess, R.string.management_trsuccess_des);
				break;

			case 7:
				typeTitle = "内场竞价";
				break;

		}

		if (typeTitle != null)
		{
			setCenterTitle(typeTitle);
		}

	}

	public void setType(int type)
	{
		this.type = type;
	}

	/**
	 * Returns the category type. The empty-view switch, the title switch and loadCars all use
	 * it.
	 */
	public int getType()
	{
		return type;
	}


	public void onLoadResult(final List<SingleCarItemEntityHall> resultList, final boolean more)
	{
		try
		{
			// Posts to the UI thread so updateCarList may touch views whatever thread calls this;
			// the try covers only the posting.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{

					updateCarList(resultList, more);
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void initLayout()
	{
		setContentView(R.layout.car_list_layout);

		// Must precede initListView, because rows capture type when created.
		readIntentType();


		carPresenter = new CarItemController(this);

		initListView();

	}

}
