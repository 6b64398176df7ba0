/*
 * Hosts the profile-completion flow and holds the form state that its fragments share. initLayout
 * copies bank, company-code and document-date fields from the app's stored user detail into a new
 * UserModifyEntity. It then picks one of four fragments from the newMode extra and the user's
 * belong value, passes the extras on as arguments and adds that fragment. The fragments reach the
 * shared entities through getModifyEntity and getDetailEntity.
 */
package com.solraDor.module.account;

import android.os.Bundle;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.module.login.entity.UserDetailEntity;
import com.solraDor.module.login.entity.UserEntity;
import com.solraDor.module.person.userinfo.entity.UserModifyEntity;
import com.solraDor.module.person.userinfo.fragment.UpdateFirmImageFragment;
import com.solraDor.module.person.userinfo.fragment.UpdatePersonageImageFragment;

public class CompleteInformationActivity extends BaseMultiImgActivity {


    private BaseImageFragment contentFragment;
    private UserEntity userEntity;
    private UserModifyEntity modifyEntity;
    private UserDetailEntity detailEntity;

    /**
     * Seeds the edit form from the saved detail, so fields the user leaves alone keep their stored
     * values. detailEntity must already be assigned, which is why this runs after getUserDetail in
     * initLayout.
     */
    private void fillModifyEntity() {
        modifyEntity.setCardUser(detailEntity.getCardUser());
        modifyEntity.setCardBank(detailEntity.getCardBank());
        modifyEntity.setCardNo(detailEntity.getCardNo());
        modifyEntity.setCompanyCode(detailEntity.getCompanyCode());
        modifyEntity.setYyzzBeginDate(detailEntity.getYyzzBeginDate());
        modifyEntity.setYyzzEndDate(detailEntity.getYyzzEndDate());
        modifyEntity.setJgdmzBeginDate(detailEntity.getJgdmzBeginDate());
        modifyEntity.setJgdmzEndDate(detailEntity.getJgdmzEndDate());
        modifyEntity.setSfzBeginDate(detailEntity.getSfzBeginDate());
        modifyEntity.setSfzEndDate(detailEntity.getSfzEndDate());
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.login_home_framelayout);
        userEntity = getApp().getUserEntity();
        modifyEntity = new UserModifyEntity(this);
        detailEntity = getApp().getUserDetail();
        fillModifyEntity();
        Bundle bundle = getIntent() != null ? getIntent().getExtras() : null;
        assert bundle != null;
        // A bundle without the newMode key reads as 0, which selects the completion fragments
        // rather than the image-update ones.
        int newMode = bundle.getInt("newMode");

        // newMode 1 opens the image-update fragments, and any other value opens the completion
        // fragments. In both branches a BELONG_PERSONAGE user gets the personal variant, and every
        // other belong value falls to the firm variant.
        if (newMode == 1) {
            switch (userEntity.getBelong()) {
                // 10：个人商户
                case UserEntity.BELONG_PERSONAGE:
                    contentFragment = new UpdatePersonageImageFragment();
                    break;
                default:
                    contentFragment = new UpdateFirmImageFragment();
                    break;
            }
        } else {
            switch (userEntity.getBelong()) {
                case UserEntity.BELONG_PERSONAGE:
                    contentFragment = new CompleteInformationPersonageFragment();
                    break;
                default:
                    contentFragment = new CompleteInformationFirmFragment();
                    break;
            }
        }
        // The chosen fragment receives the same extras bundle, so it reads the launch parameters
        // directly.
        contentFragment.setArguments(bundle);
        addFragment(R.id.login_activity_view, contentFragment, getResources().getString(R.string.myaccount_information));
    }

    public UserModifyEntity getModifyEntity() {
        return modifyEntity;
    }

    public UserDetailEntity getDetailEntity() {
        return detailEntity;
    }
}
