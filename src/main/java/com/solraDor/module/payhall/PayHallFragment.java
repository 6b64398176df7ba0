/*
 * Auction hall screen. It inflates the payhall layout and sets the title, and it creates a
 * PayHallListPresenter to drive the list in rootView only when the host activity's login check
 * passes.
 */
package com.solraDor.module.payhall;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseFragmentActivity;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.payhall.controller.PayHallListPresenter;

public class PayHallFragment extends BaseImageFragment {

    @Override
    public String getTitle() {
        return "拍卖大厅";
    }

    @Override
    public void initViews() {
        setTitle("拍卖大厅");

        BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
        // checkLoginWithRedirect(0) decides whether the presenter is created at all. When it
        // returns false, the list is never set up on this screen.
        if(activity.checkLoginWithRedirect(0))
            new PayHallListPresenter(this, rootView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return createView(inflater, R.layout.payhall_layout, true);
    }
}
