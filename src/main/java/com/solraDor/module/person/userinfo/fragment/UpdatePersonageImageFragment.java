/*
 * Edits the front and back identity card photos. initViews creates two ImageUploadController
 * instances, bound to the two image views with the TYPE_1 and TYPE_2 constants, and an
 * IdentityCardController on the same rootView. Each activity result is passed to both uploaders,
 * and onDestroy dismisses both progress displays.
 */
package com.solraDor.module.person.userinfo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.account.controller.IdentityCardController;
import com.solraDor.module.account.controller.ImageUploadController;
import com.solraDor.module.login.entity.UserDetailEntity;
import com.solraDor.utils.LogUtil;

public class UpdatePersonageImageFragment extends BaseImageFragment {

    /**
     * Both are set only in initViews, and onActivityResult and onDestroy dereference them without
     * checks, so initViews must have run before either is called.
     */
    private ImageUploadController frontUploader, backUploader;

    @Override
    public String getTitle() {
        return "编辑身份证照片";
    }

    @Override
    public void initViews() {
        setTitle("编辑身份证照片");
        frontUploader = new ImageUploadController(
                this, rootView, R.id.etIdCardFront, UserDetailEntity.TYPE_1);
        backUploader = new ImageUploadController(
                this, rootView, R.id.etIdCardOpposite, UserDetailEntity.TYPE_2);
        new IdentityCardController(this, rootView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logMessage("onActivityResult in UpdatePersonageImageFragment");
        super.onActivityResult(requestCode, resultCode, data);
        // Both uploaders receive every result unfiltered, front first and then back; it is up to
        // each one to ignore results that are not its own.
        frontUploader.onActivityResult(requestCode, resultCode, data);
        backUploader.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return createView(inflater, R.layout.account_personm_edit_images);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        frontUploader.dismissProgress();
        backUploader.dismissProgress();
    }
}
