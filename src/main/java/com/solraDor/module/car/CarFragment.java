/*
 * Shows the car management screen, with the view built from car_layout. Once the login check
 * passes, initViews sets the title and creates a CarListController on the root view. Each resume
 * asks that controller to reload the category counts.
 */
package com.solraDor.module.car;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseFragmentActivity;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.car.controller.CarListController;

/**
 * 车辆管理列表
 */
public class CarFragment extends BaseImageFragment {

    private CarListController listController;

    @Override
    public void initViews() {
        // When the login check fails, no controller is created, which is why onResume tests it for
        // null.
        if (((BaseFragmentActivity) getActivity()).checkLoginWithRedirect(0)) {
            setTitle(getResources().getString(R.string.car_manager));
            listController=new CarListController(this,rootView);
        }
    }
    @Override
    public String getTitle() {
        return "车辆管理";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, R.layout.car_layout, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (((BaseFragmentActivity) getActivity()).checkLoginWithRedirect(0)){
            if(listController!=null){
                listController.requestCarCounts();
            }
        }
    }
}
