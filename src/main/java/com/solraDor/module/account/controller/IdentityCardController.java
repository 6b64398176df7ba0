/*
 * Shows the start and end validity dates of an identity card and lets the user change them with
 * date pickers. The constructor reads the shared modifyEntity and userDetail from the hosting
 * CompleteInformationActivity, binds the two TextViews and fills them with saved dates. Each pick
 * shows the date and at once posts a new UserModifyEntity holding just that date to the update
 * URL. uploadCallback handles the reply. checkIdCardImages is a separate check that the front and
 * back images exist.
 */
package com.solraDor.module.account.controller;

import android.app.DatePickerDialog;
import android.util.Log;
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
 * 证件有效期
 */
public class IdentityCardController {
    /**
     * Found in bindViews and written both by showSavedDates and by the date listeners.
     */
    private TextView identityStartText;
    private TextView identityEndText;
    private UserModifyEntity modifyEntity;
    private UserDetailEntity userDetail;

    protected BaseImageFragment fragment;
    protected View rootView;

    public IdentityCardController(BaseImageFragment fragment, View rootView) {
        if (rootView != null) {
            this.fragment = fragment;
            this.rootView = rootView;
            // The hosting activity must be a CompleteInformationActivity, or these casts throw.
            // With a null rootView the object stays empty and binds nothing.
            modifyEntity = ((CompleteInformationActivity) fragment.getBaseActivity()).getModifyEntity();
            userDetail = ((CompleteInformationActivity) fragment.getBaseActivity()).getDetailEntity();
            init();
        }
    }

    /**
     * Runs setText on the activity's UI thread. It needs the fragment still attached to an
     * activity.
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
        // The views must be found before showSavedDates can write saved dates into them.
        bindViews();
        loadData();
    }

    /**
     * register views for listener
     */
    private void bindViews() {
        identityStartText = (TextView) rootView.findViewById(R.id.identityValidityDateForm);
        identityEndText = (TextView) rootView.findViewById(R.id.identityValidityDateTo);

        // Both views share dateClickListener, which picks the matching date listener by view id.
        identityStartText.setOnClickListener(dateClickListener);
        identityEndText.setOnClickListener(dateClickListener);
    }

    View.OnClickListener dateClickListener = new View.OnClickListener() {
        // kept between clicks
        DatePickerDialog.OnDateSetListener listener;

        @Override
        public void onClick(View v) {
            // If the detail is not editable, a click opens no picker, so the shown date cannot
            // change.
            if (!userDetail.isEditable()) {
                //信息不可修改时直接返回
                return;
            }

            // The picker starts on today's date. Calendar.MONTH is zero-based, which is what
            // DatePickerDialog expects.
            Calendar c = Calendar.getInstance();
            switch(v.getId()) {
                case R.id.identityValidityDateForm:
                    listener = startDateListener;
                    break;
                case R.id.identityValidityDateTo:
                    listener = endDateListener;
                    break;
            }
            new DatePickerDialog(fragment.getActivity(), listener, c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        }
    };

    /**
     * Shows the date first, then posts a new entity with SfzBeginDate set. The text stays even if
     * the update fails.
     */
    DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String dateStr = DateUtils.formatDate(year, month, day);
            setTextOnUiThread(identityStartText, dateStr);
            final UserModifyEntity entity = new UserModifyEntity(fragment.getActivity());
            entity.setSfzBeginDate(dateStr);
            submitUpdate(entity);
        }
    };

    /**
     * Same flow for the end date: identityEndText and SfzEndDate.
     */
    DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String dateStr = DateUtils.formatDate(year, month, day);
            setTextOnUiThread(identityEndText, dateStr);
            final UserModifyEntity entity = new UserModifyEntity(fragment.getActivity());
            entity.setSfzEndDate(dateStr);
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
        // Only non-empty saved values replace the layout text. The start and end dates are checked
        // independently.
        if (!StringUtil.isEmpty(modifyEntity.getSfzBeginDate())) {
            identityStartText.setText(modifyEntity.getSfzBeginDate());
        }
        if (!StringUtil.isEmpty(modifyEntity.getSfzEndDate())) {
            identityEndText.setText(modifyEntity.getSfzEndDate());
        }
    }

    /**
     * visit remote api and perform merchant's update operation
     */
    protected void submitUpdate(UserModifyEntity entity) {
        // The request wraps the entity with the activity and code 10041. Its toString() is logged
        // and sent as the body.
        ReqJsonEntity requestJsonEntity = new ReqJsonEntity(
                fragment.getActivity(), 10041, entity);
        Log.i("requestJsonEntity", "更新商户信息请求:" + requestJsonEntity.toString());
        HttpUtils.post(fragment.getActivity(), ApiConstants.UPDATE_USER_URL, requestJsonEntity.toString(), uploadCallback);
    }

    /**
     * Shared by both date listeners. Each post gets its own reply through this one instance.
     */
    HttpUtils.HttpCallback uploadCallback = new HttpUtils.HttpCallback() {
        @Override
        public void onSuccess(int code, JSONObject obj) {
            Log.i("reg", "更新商户信息返回:" + obj.toString());
            // Only an inner "result" of 1 counts as success. A missing value or a reply without the
            // "result" object gives the failure toast.
            JSONObject data = obj.optJSONObject("result");
            if (data != null && data.optInt("result") == 1) {
                // Re-fetching merchant info needs the activity to be a BaseMultiImgActivity, or
                // the cast throws.
                AccountApi.fetchMerchantInfo((BaseMultiImgActivity) fragment.getActivity(), null);
                ToastUtil.show(context, "更新信息成功");
            } else {
                ToastUtil.show(context, "更新信息失败");
            }
        }

        @Override
        public void onFailure(Throwable e, String msg) {
            // Keeps the base class failure handling, then logs the exception.
            super.onFailure(e, msg);
            LogUtil.logException(e);
        }
    };

    /**
     * check if both id card images are filled out, return true if filled out
     * otherwise show toast message
     */
    public boolean checkIdCardImages() {
        // Takes the latest user detail from the app, so images uploaded after construction are
        // seen.
        userDetail = fragment.getApp().getUserDetail();
        // A side passes when modifyEntity holds a non-null image or userDetail holds a non-empty
        // one. The front is checked before the back, and only the first missing side is reported.
        if (modifyEntity.getIdCardFront() == null && StringUtil.isEmpty(userDetail.getIdCardFront())) {
            ToastUtil.show(fragment.getActivity(), "请上传身份证正面照片！");
            return false;
        } else if (modifyEntity.getIdCardOpposite() == null && StringUtil.isEmpty(userDetail.getIdCardOpposite())) {
            ToastUtil.show(fragment.getActivity(), "请上传身份证背面照片！");
            return false;
        }
        return true;
    }
}
