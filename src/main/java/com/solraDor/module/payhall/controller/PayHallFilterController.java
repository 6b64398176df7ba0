/*
 * Binds the filter icon on the auction list screen. A click opens PayHallListScreenActivity for a
 * result with request code 101. A null root view leaves nothing found or bound.
 */
package com.solraDor.module.payhall.controller;

import android.view.View;
import android.widget.ImageView;

import com.solraDor.R;
import com.solraDor.module.payhall.activity.PayHallListActivity;
import com.solraDor.module.payhall.activity.PayHallListScreenActivity;
import com.solraDor.utils.NavigationUtil;

/**
 * 拍卖大厅筛选功能
 */
public class PayHallFilterController {
	
	private PayHallListActivity activity;
	
	private View rootView;
	
	private ImageView filterView;
	
	public PayHallFilterController (PayHallListActivity act,View v){
		
		if(v != null){
			activity = act;
			rootView = v;
			findViews();
			bindListeners();
		}
	}
	
	private void findViews(){
		
		filterView = (ImageView) rootView.findViewById(R.id.ivFilter);
	}
	
	private void bindListeners(){
		
		filterView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				NavigationUtil.startActivityForResultWithAnim(activity, PayHallListScreenActivity.class, null, 101);
			}
			
		});
	}
}
