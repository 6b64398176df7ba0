/*
 * Shows the merchant detail screen, choosing the layout by tenant type and attaching image-upload
 * controllers and a UserInfoEditor to the inflated view. The controllers are built in initViews on
 * rootView. The second image controller exists only for firm tenants, so onActivityResult and
 * onDestroy null-check it. UserDetailActivity reaches the editor through refreshUserInfo.
 */
package com.solraDor.module.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.account.controller.ImageUploadController;
import com.solraDor.module.account.controller.UserInfoEditor;
import com.solraDor.module.login.entity.UserDetailEntity;

public class UserDetailFragment extends BaseImageFragment {

    private ImageUploadController frontCardController;
    private ImageUploadController secondPicController;  //操作第二张附加照片
    private UserInfoEditor infoController;
    /**
     * infoController is assigned only in initViews, so this must be called after that has run.
     */
    public void refreshUserInfo(){
        infoController.refresh();
    }

    @Override
    public String getTitle() {
        return "商户详情";
    }

    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.myaccount_information));
        // The front-card controller is created for every tenant type, which is why
        // onActivityResult and onDestroy call it without a null check.
        frontCardController = new ImageUploadController(this, rootView, R.id.ivBankCardFront, UserDetailEntity.TYPE_6);

        // Only firm tenants get the controller for ivPicTwo with TYPE_7. For every other tenant
        // type it stays null.
        if (getApp().getUserDetail().getTenantType() == UserDetailEntity.TENANT_TYPE_FIRM) {
            secondPicController = new ImageUploadController(this, rootView, R.id.ivPicTwo, UserDetailEntity.TYPE_7);
        }

        infoController =  new UserInfoEditor(this, rootView);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is forwarded to both controllers, with no requestCode filtering here.
        frontCardController.onActivityResult(requestCode, resultCode, data);
        if (secondPicController != null)
            secondPicController.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Personal tenants get account_personm_info. Every other tenant type, firms included,
        // falls to the default and gets account_storem_info.
        switch (getApp().getUserDetail().getTenantType()) {
            case UserDetailEntity.TENANT_TYPE_PERSONAGE:
                return createView(inflater, R.layout.account_personm_info);
            default:
                return createView(inflater, R.layout.account_storem_info);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls dismissProgress on each upload controller that exists.
        frontCardController.dismissProgress();
        if (secondPicController != null)
            secondPicController.dismissProgress();
    }
}
