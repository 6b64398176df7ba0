/*
 * Shows the bank-account step of profile completion. Both the layout and the number of image slots
 * depend on the user detail's tenant type. Every user gets a bank-card image uploader, and only
 * firm tenants get a second one bound to ivPicTwo. onPause saves the form through
 * BankAccountController each time the page leaves the foreground.
 */
package com.solraDor.module.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.account.controller.BankAccountController;
import com.solraDor.module.account.controller.ImageUploadController;
import com.solraDor.module.login.entity.UserDetailEntity;

public class CompleteInformationStep2Fragment extends BaseImageFragment {
    private ImageUploadController bankFrontPresenter;


    private  ImageUploadController picPresenter;
    private BankAccountController bankPresenter;

    @Override
    public String getTitle() {
        return "完善资料";
    }

    @Override
    public void initViews() {
        setTitleWithBack(getResources().getString(R.string.myaccount_information));
        bankFrontPresenter = new ImageUploadController(this, rootView, R.id.ivBankCardFront, UserDetailEntity.TYPE_6);
        // 企业商户需额外上传第二张图片
        if (getApp().getUserDetail().getTenantType() == UserDetailEntity.TENANT_TYPE_FIRM){
            // picPresenter stays null for any tenant type other than TENANT_TYPE_FIRM, which is
            // why onActivityResult and onDestroy check it first.
            picPresenter = new ImageUploadController(this, rootView, R.id.ivPicTwo, UserDetailEntity.TYPE_7);
        }
        bankPresenter = new BankAccountController(this, rootView);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        bankFrontPresenter.onActivityResult(requestCode, resultCode, data);
        if (picPresenter != null) {
            picPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Only TENANT_TYPE_PERSONAGE gets the personal layout. Firm tenants and any other value
        // use the firm layout, but only TENANT_TYPE_FIRM gets the second image controller in
        // initViews.
        switch (getApp().getUserDetail().getTenantType()) {
            case UserDetailEntity.TENANT_TYPE_PERSONAGE:
                view = createView(inflater, R.layout.account_personm_info_part_bank);
                break;
            case UserDetailEntity.TENANT_TYPE_FIRM:
            default:
                view = createView(inflater, R.layout.account_storem_info_part_bank);
                break;
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bankFrontPresenter.dismissProgress();
        if(picPresenter != null){
            picPresenter.dismissProgress();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause keeps typed bank details when another screen covers this one, for
        // example while an image is being chosen.
        bankPresenter.saveFormToUser();
    }
}
