/*
 * Shows four validity dates on a BaseImageFragment form: licence start and end, organization start
 * and end. Each date can be changed with a date picker. The constructor takes the modifyEntity and
 * userDetail shared by the hosting CompleteInformationActivity, binds the four TextViews and fills
 * them with any saved dates. Each pick writes the date into its TextView and posts a new
 * UserModifyEntity holding that date to the update URL. uploadCallback refreshes merchant info on
 * success and shows a result toast. checkLicenceImages is a separate check that the three licence
 * images are present.
 */
package com.solraDor.module.account.controller;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.config.ApiConstants;
import com.solraDor.base.AccountApi;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.account.CompleteInformationActivity;
import com.solraDor.module.login.entity.UserDetailEntity;
import com.solraDor.module.person.userinfo.entity.UserModifyEntity;
import com.solraDor.utils.DateUtils;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.StringUtil;
import com.solraDor.utils.ToastUtil;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 企业证照有效期
 */
public class FirmLicenceController {
    /**
     * These four views are found in bindViews. They are written both by showSavedDates and by the
     * date listeners.
     */
    private TextView licenceStartText;
    private TextView licenceEndText;
    private TextView organizationStartText;
    private TextView organizationEndText;
    /**
     * Only read here, by showSavedDates and checkLicenceImages. Date picks never write into it;
     * each pick builds its own UserModifyEntity.
     */
    private UserModifyEntity modifyEntity;
    /**
     * Its isEditable decides whether the date views react to clicks. checkLicenceImages replaces
     * it with the app's current user detail.
     */
    private UserDetailEntity userDetail;

    protected BaseImageFragment fragment;
    protected View rootView;

    public FirmLicenceController(BaseImageFragment fragment, View rootView) {
        if (rootView != null) {
            this.fragment = fragment;
            this.rootView = rootView;
            // The hosting activity must be a CompleteInformationActivity or these casts throw.
            // modifyEntity is whatever its getModifyEntity() returns and userDetail whatever
            // getDetailEntity() returns. With a null rootView nothing is assigned and no listeners
            // are registered.
            modifyEntity = ((CompleteInformationActivity) fragment.getBaseActivity()).getModifyEntity();
            userDetail = ((CompleteInformationActivity) fragment.getBaseActivity()).getDetailEntity();
            init();
        }
    }

    /**
     * Posts setText to the activity's UI thread, so it works whichever thread calls it. The
     * fragment must still be attached, because fragment.getActivity() is called each time.
     */
    private void setTextOnUiThread (final TextView textView, final String text) {
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textView.setText(text);
            }
        });
    }

    /**
     * init with ui component
     */
    private void init() {
        // bindViews must come first, because showSavedDates writes into the views that bindViews
        // looks up.
        bindViews();
        loadData();
    }

    /**
     * register views for listener
     */
    private void bindViews() {
        // Each id must exist in rootView. findViewById returns null for an absent id, and the
        // setOnClickListener calls below would then throw.
        licenceStartText = (TextView) rootView.findViewById(R.id.licenceValidityDateForm);
        licenceEndText = (TextView) rootView.findViewById(R.id.licenceValidityDateTo);
        organizationStartText = (TextView) rootView.findViewById(R.id.organizationValidityDateForm);
        organizationEndText = (TextView) rootView.findViewById(R.id.organizationValidityDateTo);

        // All four views share one listener, which tells them apart by view id.
        licenceStartText.setOnClickListener(dateClickListener);
        licenceEndText.setOnClickListener(dateClickListener);
        organizationStartText.setOnClickListener(dateClickListener);
        organizationEndText.setOnClickListener(dateClickListener);
    }

    View.OnClickListener dateClickListener = new View.OnClickListener() {
        // kept between clicks
        DatePickerDialog.OnDateSetListener listener;

        @Override
        public void onClick(View v) {
            if (!userDetail.isEditable()) {
                return;
            }

            // The picker always opens at today's date, not at the date already shown in the view.
            Calendar c = Calendar.getInstance();
            switch(v.getId()) {
                case R.id.licenceValidityDateForm:
                    listener = licenceStartDateListener;
                    break;
                case R.id.licenceValidityDateTo:
                    listener = licenceEndDateListener;
                    break;
                case R.id.organizationValidityDateForm:
                    listener = organizationStartDateListener;
                    break;
                case R.id.organizationValidityDateTo:
                    listener = organizationEndDateListener;
                    break;
            }
            // DatePickerDialog and Calendar.MONTH both count months from zero, so the value is
            // passed on unchanged. onDateSet then receives the same zero-based month.
            new DatePickerDialog(fragment.getActivity(), listener, c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        }
    };

    /**
     * The text is set before the request is sent. The view keeps showing the new date even when
     * the server reports failure.
     */
    DatePickerDialog.OnDateSetListener licenceStartDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String dateStr = DateUtils.formatDate(year, month, day);
            setTextOnUiThread(licenceStartText, dateStr);
            final UserModifyEntity entity = new UserModifyEntity(fragment.getActivity());
            entity.setYyzzBeginDate(dateStr);
            submitUpdate(entity);
        }
    };

    /**
     * Same flow as the start listener, but it fills licenceEndText and sets YyzzEndDate.
     */
    DatePickerDialog.OnDateSetListener licenceEndDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String dateStr = DateUtils.formatDate(year, month, day);
            setTextOnUiThread(licenceEndText, dateStr);
            final UserModifyEntity entity = new UserModifyEntity(fragment.getActivity());
            entity.setYyzzEndDate(dateStr);
            submitUpdate(entity);
        }
    };

    /**
     * Same flow again, for organizationStartText and JgdmzBeginDate.
     */
    DatePickerDialog.OnDateSetListener organizationStartDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String dateStr = DateUtils.formatDate(year, month, day);
            setTextOnUiThread(organizationStartText, dateStr);
            final UserModifyEntity entity = new UserModifyEntity(fragment.getActivity());
            entity.setJgdmzBeginDate(dateStr);
            submitUpdate(entity);
        }
    };

    /**
     * Same flow again, for organizationEndText and JgdmzEndDate.
     */
    DatePickerDialog.OnDateSetListener organizationEndDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String dateStr = DateUtils.formatDate(year, month, day);
            setTextOnUiThread(organizationEndText, dateStr);
            final UserModifyEntity entity = new UserModifyEntity(fragment.getActivity());
            entity.setJgdmzEndDate(dateStr);
            submitUpdate(entity);
        }
    };

    /**
     * load data from entity
     */
    private void loadData() {
        showSavedDates();
    }

    /**
     * set all saved dates
     */
    private void showSavedDates() {
        // Each date is copied only when StringUtil reports it non-empty. Otherwise the view keeps
        // whatever text the layout gave it.
        if (!StringUtil.isEmpty(modifyEntity.getYyzzBeginDate())) {
            licenceStartText.setText(modifyEntity.getYyzzBeginDate());
        }
        if (!StringUtil.isEmpty(modifyEntity.getYyzzEndDate())) {
            licenceEndText.setText(modifyEntity.getYyzzEndDate());
        }
        if (!StringUtil.isEmpty(modifyEntity.getJgdmzBeginDate())) {
            organizationStartText.setText(modifyEntity.getJgdmzBeginDate());
        }
        if (!StringUtil.isEmpty(modifyEntity.getJgdmzEndDate())) {
            organizationEndText.setText(modifyEntity.getJgdmzEndDate());
        }
    }

    /**
     * visit remote api and perform merchant's update operation
     */
    protected void submitUpdate(UserModifyEntity entity) {
        // Wraps the entity with the activity and the code 10041. Its toString() is both the logged
        // text and the posted request body.
        ReqJsonEntity requestJsonEntity = new ReqJsonEntity(
                fragment.getActivity(), 10041, entity);
        LogUtil.logDebug("[CompleteInformationImageFirmController]--updateAccount:" + requestJsonEntity.toString());
        HttpUtils.post(fragment.getActivity(), ApiConstants.UPDATE_USER_URL, requestJsonEntity.toString(), uploadCallback);
    }

    /**
     * One callback instance serves all four pickers. Quick successive picks each send their own
     * post, and each reply is handled on its own.
     */
    HttpUtils.HttpCallback uploadCallback = new HttpUtils.HttpCallback() {
        @Override
        public void onSuccess(int code, JSONObject obj) {
            LogUtil.logDebug("[CompleteInformationImageFirmController]--priceHandler::" + obj.toString());
            // Success needs the nested shape {"result": {"result": 1}}. Any other value shows the
            // failure toast, including a missing inner key, which optInt reads as 0, and a reply
            // without the outer object.
            JSONObject data = obj.optJSONObject("result");
            if (data != null && data.optInt("result") == 1) {
                // The cast needs the hosting activity to be a BaseMultiImgActivity. Merchant info
                // is re-fetched with null as the second argument.
                AccountApi.fetchMerchantInfo((BaseMultiImgActivity) fragment.getActivity(), null);
                ToastUtil.show(context, "更新信息成功");
            } else {
                ToastUtil.show(context, "更新信息失败");
            }
        }

        @Override
        public void onFailure(Throwable e, String msg) {
            // The base class handling runs first, then the exception is logged.
            super.onFailure(e, msg);
            LogUtil.logException(e);
        }
    };

    /**
     * check if all images for firm information are filled out, return true if filled out
     * otherwise show toast message
     */
    public boolean checkLicenceImages() {
        // Reloads the user detail from the app on every call, so images saved since construction
        // count.
        userDetail = fragment.getApp().getUserDetail();
        // An image counts as present when modifyEntity holds a non-null value or userDetail holds
        // a non-empty one. Checks run in order: business licence, organization, tax registration.
        // The first missing image gives the only toast and returns false.
        if (modifyEntity.getBusinessLicence() == null && StringUtil.isEmpty(userDetail.getBusinessLicence())) {
            ToastUtil.show(fragment.getActivity(), "请上传营业执照照片！");
            return false;
        } else if (modifyEntity.getOrganization() == null && StringUtil.isEmpty(userDetail.getOrganization())) {
            ToastUtil.show(fragment.getActivity(), "请上传组织机构照片！");
            return false;
        } else if (modifyEntity.getTaxRegistration() == null && StringUtil.isEmpty(userDetail.getTaxRegistration())) {
            ToastUtil.show(fragment.getActivity(), "请上传税务登记照片！");
            return false;
        }
        return true;
    }
}
