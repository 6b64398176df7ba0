/*
 * Shows the company-merchant completion form, with three image slots and the company info fields.
 * initViews creates one ImageUploadController per slot, each tied to an ImageView id and a
 * UserDetailEntity image type, plus a CompanyInfoController for the text fields. Activity results
 * are forwarded to all three uploaders, and onDestroy closes any progress they still show.
 */
package com.solraDor.module.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.account.controller.CompanyInfoController;
import com.solraDor.module.account.controller.ImageUploadController;
import com.solraDor.module.login.entity.UserDetailEntity;
import com.solraDor.utils.LogUtil;

public class CompleteInformationFirmFragment extends BaseImageFragment {
    private ImageUploadController businessLicencePresenter;
    private ImageUploadController organizationPresenter;
    private ImageUploadController taxPresenter;

    @Override
    public String getTitle() {
        return "完善资料（企业商户）";
    }

    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.myaccount_information));

        businessLicencePresenter = new ImageUploadController(this, rootView, R.id.ivBusinessLicence, UserDetailEntity.TYPE_3);
        organizationPresenter = new ImageUploadController(this, rootView, R.id.ivOrganization, UserDetailEntity.TYPE_4);
        taxPresenter = new ImageUploadController(this, rootView, R.id.ivTaxRegistration, UserDetailEntity.TYPE_5);
        new CompanyInfoController(this, rootView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logMessage("onActivityResult in CompleteInformationFirmFragment");
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to all three controllers without filtering by requestCode, so each
        // controller has to pick out its own request.
        businessLicencePresenter.onActivityResult(requestCode, resultCode, data);
        organizationPresenter.onActivityResult(requestCode, resultCode, data);
        taxPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, R.layout.account_storem_info_part);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controllers are created only in initViews, so this cleanup relies on initViews
        // having run for this fragment.
        businessLicencePresenter.dismissProgress();
        organizationPresenter.dismissProgress();
        taxPresenter.dismissProgress();
    }
}
