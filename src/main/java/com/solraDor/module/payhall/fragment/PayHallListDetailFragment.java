/*
 * Shows the detail screen for one pay-hall lot and chooses its layout from the lot's auction
 * status. onCreateView reads applyId, source and auctionListId from the arguments, looks the lot
 * up in an app-wide cache picked by source, and then inflates one of four layouts. initViews
 * passes the stored ids and the root view to PayHallDetailController, so it relies on onCreateView
 * having run first.
 */
package com.solraDor.module.payhall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.hall.entity.HallAuctionEntity;
import com.solraDor.module.payhall.controller.PayHallDetailController;
import com.solraDor.module.payhall.entity.PayHallListEntity;

/**
 * 预收款类表详情
 */
public class PayHallListDetailFragment extends BaseImageFragment {

	private int applyId;
	private PayHallListEntity listEntity;
	private HallAuctionEntity auctionEntity;
	private int source;
	private int auctionListId;

	@Override
	public String getTitle() {
		return "拍品详情";
	}

	@Override
	public void initViews() {
		setTitle("拍品详情");
		new PayHallDetailController(this, rootView, auctionListId, applyId,
				source);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		applyId = getArguments().getInt("applyId");
		source = getArguments().getInt("source");
		auctionListId = getArguments().getInt("auctionListId");
		int status = 0;
		// Only source 1 (the list cache) and source 3 (the car item cache) load an entity; any
		// other source keeps status at 0 and leaves both entity fields null.
		switch (source) {
		case 1:// 列表
			listEntity = getApp().payHallListCache.getById(applyId);
			status = listEntity.getAuctionStatus();
			break;
		case 3:
			auctionEntity = getApp().carItemCache.getById(applyId);
			status = Integer.valueOf(auctionEntity.getAuctionStatus());
			break;
		}
		View view = null;
		// Two pairs of statuses share a layout; a status that matches no case leaves view null,
		// and that null is what the method returns.
		switch (status) {
		case PayHallListEntity.STATUS_NO_SET:
		case PayHallListEntity.STATUS_TO_BEGIN:
			view = inflateView(inflater, R.layout.payhall_list_detail_tobe,
					true, true);
			break;
		case PayHallListEntity.STATUS_ON_GOING:
			view = inflateView(inflater, R.layout.payhall_list_detail, true,
					true);
			break;
		case PayHallListEntity.STATUS_IS_OVER:
		case PayHallListEntity.STATUS_IS_END:
			view = inflateView(inflater, R.layout.payhall_list_detail_end,
					true, true);
			break;
		case PayHallListEntity.STATUS_REVOKE:
			view = inflateView(inflater, R.layout.payhall_list_detail_revoke,
					true, true);
			break;

		}
		return view;
	}

}
