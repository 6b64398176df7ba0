/*
 * Shows the personal-merchant completion form, with front and back ID-card image slots and the
 * personal info fields. initViews binds an ImageUploadController to each slot with image types 1
 * and 2, plus a PersonalInfoController. Activity results are forwarded to both uploaders, and
 * onDestroy dismisses their progress.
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
import com.solraDor.module.account.controller.PersonalInfoController;
import com.solraDor.module.login.entity.UserDetailEntity;
import com.solraDor.utils.LogUtil;

public class CompleteInformationPersonageFragment extends BaseImageFragment {


    private ImageUploadController frontPresenter;
    private ImageUploadController oppositePresenter;


    @Override
    public String getTitle() {
        return "完善资料（个人商户）";
    }

    @Override
    public void initViews() {

        setTitle(getResources().getString(R.string.myaccount_information));

        frontPresenter = new ImageUploadController(this, rootView, R.id.etIdCardFront, UserDetailEntity.TYPE_1);
        oppositePresenter = new ImageUploadController(this, rootView, R.id.etIdCardOpposite, UserDetailEntity.TYPE_2);
        new PersonalInfoController(this, rootView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logMessage("onActivityResult in CompleteInformationPersonageFragment");
        super.onActivityResult(requestCode, resultCode, data);
        // Both controllers see every result, because no requestCode check happens here, so each
        // one has to ignore requests that are not its own.
        frontPresenter.onActivityResult(requestCode, resultCode, data);
        oppositePresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, R.layout.account_personm_info_part);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Progress is dismissed after super.onDestroy, so no uploader's progress display outlives
        // the fragment.
        frontPresenter.dismissProgress();
        oppositePresenter.dismissProgress();
    }
}
