/*
 * Hosts the bidding hall screen, handing list work to a HallController and the top bar to a
 * HallTopBarController, and keeps the ActionDialog stored through the DialogHost methods. Both
 * controllers are created in initViews only when the activity's login check passes, so most entry
 * points test them for null first. Data changes, filter refreshes and results from launched
 * screens are forwarded to the controllers.
 */
package com.solraDor.module.hall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.ActionDialog;
import com.solraDor.base.BaseFragmentActivity;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.base.DialogHost;
import com.solraDor.module.hall.attention.HallController;
import com.solraDor.module.hall.attention.HallTopBarController;
import com.solraDor.module.hall.entity.DataChangeEntity;

/**
 * @desc: 竞价大厅
 */
public class HallFragment extends BaseImageFragment implements DialogHost {
	HallController hallPresenter;
	HallTopBarController navHelper;
	ActionDialog dialog;

	@Override
	public ActionDialog getDialog() {
		return dialog;
	}

	@Override
	public void setDialog(ActionDialog dialog) {
		this.dialog = dialog;
	}
			
	/**
	 * 处理列表数据变更
	 */
	@Override
	public void onDataChanged(DataChangeEntity task) {
		super.onDataChanged(task);
		if (hallPresenter != null)
			hallPresenter.onDataChange(task);
	}

	
	/**
	 * Applies the given filter id, then reloads with loadPage(false); does nothing if the
	 * controllers were never created.
	 */
	public void refresh(Integer filterId){
		if (hallPresenter != null) {
			hallPresenter.applyFilter(filterId);
			hallPresenter.loadPage(false);
		}
	}

	@Override
	public String getTitle() {
		return "竞价大厅";
	}
	
	public void selectTab(int index){
		hallPresenter.selectTab(index);
	}
	
	@Override
	public void initViews() {
		BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity)getActivity();
		if (baseFragmentActivity.checkLoginWithRedirect(0)) {
			navHelper = new HallTopBarController(this, rootView, rootView.findViewById(R.id.layHallNav));
			hallPresenter = new HallController(this, rootView);
		}
	}
	
	/**
	 * 是否处于内圈模式
	 */
	public boolean isInnerMode() {
		return navHelper.isInnerMode();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Request code 101 with RESULT_OK clears the filter with applyFilter(null), reloads
			// the list and updates the filter icon in the top bar.
			case 101:
				if (resultCode == Activity.RESULT_OK) {
					if (hallPresenter != null) {
						hallPresenter.applyFilter(null);
						hallPresenter.loadPage(false);
					}
					if (navHelper != null)
						navHelper.updateFilterIcon();
				}	
				break;
			// Request code 110 with RESULT_OK shows the dialog stored earlier through setDialog.
			case 110:
				if (resultCode == Activity.RESULT_OK) {
					getDialog().showSafely();
				}
				break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, R.layout.hall_layout, true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs only when the login check passes; the null test on navHelper relies on both
		// controllers being created together in initViews.
		if (((BaseFragmentActivity)getActivity()).checkLogin(0, false)) {
			if (navHelper != null) {
				navHelper.refreshInnerAccess();// 刷新内圈
				// Redraws the existing rows through the wrapper adapter without reloading data, so
				// they can reflect the refreshed inner access.
				hallPresenter.getWrapperAdapter().notifyDataSetChanged();
			}
		}
	}
}
