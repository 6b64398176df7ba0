/*
 * Edits the three company certificate photos. initViews builds one ImageUploadController for each
 * image view, each tagged with its own UserDetailEntity type constant, plus a
 * FirmLicenceController on the same rootView. Picked images come back through onActivityResult,
 * which passes every result to all three uploaders. onDestroy then closes each uploader's progress
 * display.
 */
package com.solraDor.module.person.userinfo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.account.controller.FirmLicenceController;
import com.solraDor.module.account.controller.ImageUploadController;
import com.solraDor.module.login.entity.UserDetailEntity;
import com.solraDor.utils.LogUtil;

public class UpdateFirmImageFragment extends BaseImageFragment {

    /**
     * All three are created in initViews, and onActivityResult and onDestroy use them without null
     * checks, so both rely on initViews having run first.
     */
    private ImageUploadController businessLicenceUploader, organizationUploader, taxUploader;

    @Override
    public String getTitle() {
        return "编辑企业证件照片";
    }

    @Override
    public void initViews() {
        setTitle("编辑企业证件照片");
        businessLicenceUploader = new ImageUploadController(
                this, rootView, R.id.ivBusinessLicence, UserDetailEntity.TYPE_3);
        organizationUploader = new ImageUploadController(
                this, rootView, R.id.ivOrganization, UserDetailEntity.TYPE_4);
        taxUploader = new ImageUploadController(
                this, rootView, R.id.ivTaxRegistration, UserDetailEntity.TYPE_5);
        new FirmLicenceController(this, rootView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logMessage("onActivityResult in UpdateFirmImageFragment");
        super.onActivityResult(requestCode, resultCode, data);
        // The results are not filtered by requestCode here, so all three uploaders see every
        // result and any matching has to happen inside ImageUploadController.
        businessLicenceUploader.onActivityResult(requestCode, resultCode, data);
        organizationUploader.onActivityResult(requestCode, resultCode, data);
        taxUploader.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return createView(inflater, R.layout.account_storem_edit_images);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dismissProgress runs for each uploader after super.onDestroy, whether or not that
        // uploader ever started an upload.
        businessLicenceUploader.dismissProgress();
        organizationUploader.dismissProgress();
        taxUploader.dismissProgress();
    }
}
