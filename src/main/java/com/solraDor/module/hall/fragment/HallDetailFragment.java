/*
 * Shows one auction's detail page. It looks the auction up by id in one of three app caches chosen
 * by the source argument, inflates the ended or the live layout by status, and hands the view and
 * later data changes to an AuctionDetailPresenter. The presenter's countdown stops on pause and
 * restarts on resume, and reloadDetail rebuilds the page for a new status. An ActionDialog kept
 * through the DialogHost methods is shown again after an OK result for request 110.
 */
package com.solraDor.module.hall.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.ActionDialog;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.base.DialogHost;
import com.solraDor.module.hall.attention.AuctionDetailPresenter;
import com.solraDor.module.hall.entity.DataChangeEntity;
import com.solraDor.module.hall.entity.HallAuctionEntity;
import com.solraDor.utils.LogUtil;

public class HallDetailFragment extends BaseImageFragment implements DialogHost {

	private AuctionDetailPresenter detailController;
	ActionDialog dialog;
	private HallAuctionEntity auction;

	@Override
	public ActionDialog getDialog() {
		return dialog;
	}

	@Override
	public void setDialog(ActionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDataChanged(DataChangeEntity data) {
		super.onDataChanged(data);
		// The presenter exists only once initViews has run, so changes arriving earlier reach the
		// base class alone.
		if (detailController != null) {
			detailController.handleDataChange(data);
		}
	}

	@Override
	public String getTitle() {
		return "车源详情";
	}

	@Override
	public void initViews() {
		setTitle("车源详情");
		detailController = new AuctionDetailPresenter(this, rootView);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 110:
			if (resultCode == Activity.RESULT_OK)
				getDialog().showSafely();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// The id arrives as a string and is parsed with Integer.valueOf, so a non-numeric id
		// throws NumberFormatException.
		String auctionId = getArguments().getString("auctionId");
		int source = getArguments().getInt("source");
		// source: 1 = home list, 2 = hall list, 3 = car list (the cache that holds the auction)
		switch (source) {
		case 1:
			auction = getApp().homeAuctionCache.getById(Integer.valueOf(auctionId));
			break;
		case 2:
			auction = getApp().hallListCache.getById(Integer.valueOf(auctionId));
			break;
		case 3:
			auction = getApp().carItemCache.getById(Integer.valueOf(auctionId));
			break;
		}
		// An id missing from the chosen cache leaves auction null; the activity is then finished
		// and a null view is returned.
		if (auction == null) {
			LogUtil.logDebugObject(null, "auction is null, finish");
			getBaseActivity().finish();
		} else {
			// status 6: auction has ended
			if(auction.getStatus() == HallAuctionEntity.STATUS_6)
				view = inflateView(inflater, R.layout.hall_detail_end, true, true);
			else
				view = inflateView(inflater, R.layout.hall_detail, true, true);
		}
		return view;
	}

	/**
	 * 拍卖状态变化后按新状态重建详情页，并由 initViews 建新的 presenter
	 */
	public void reloadDetail() {
		// Stopping the old presenter's countdown first keeps its timer from running on after its
		// view is replaced.
		if (detailController != null)
			detailController.stopCountdown();
		ViewGroup parent = (ViewGroup) rootView.getParent();
		View view = onCreateView(LayoutInflater.from(getActivity()), parent, null);
		if (parent != null && view != null)
			parent.addView(view);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (detailController != null)
			detailController.stopCountdown();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (detailController != null)
			detailController.startCountdown();
	}
}
