/*
 * Runs the personal information step. It collects an ID number and the ID validity dates, then
 * moves on to CompleteInformationStep2Fragment. The constructor reads the shared modifyEntity and
 * userDetail, creates an IdentityCardController on the same root view, then binds its own views
 * and fills them from modifyEntity. Date picks here only update the views and modifyEntity;
 * nothing is posted. The next button checks the ID number, the two ID card images and both dates
 * in that order, and stops at the first failure.
 */
package com.solraDor.module.account.controller;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.account.CompleteInformationActivity;
import com.solraDor.module.account.CompleteInformationPersonageFragment;
import com.solraDor.module.account.CompleteInformationStep2Fragment;
import com.solraDor.module.login.entity.UserDetailEntity;
import com.solraDor.module.person.userinfo.entity.UserModifyEntity;
import com.solraDor.utils.DateUtils;
import com.solraDor.utils.StringUtil;
import com.solraDor.utils.ToastUtil;
import com.solraDor.utils.ValidateUtil;

import java.util.Calendar;

/**
 * 认证信息个人基本信息
 */
public class PersonalInfoController {
    /**
     * Holds the ID number typed by the user. It is validated and stored as the company code when
     * next is pressed.
     */
    private EditText companyCodeEdit;
    private TextView identityStartText;
    private TextView identityEndText;
    private TextView nextButton;
    private UserModifyEntity modifyEntity;
    private UserDetailEntity userDetail;

    protected BaseImageFragment fragment;
    /**
     * Taken once at construction and then used for UI-thread posts, the date dialog and string
     * resources.
     */
    private FragmentActivity activity;
    protected View rootView;

    IdentityCardController identityCardController;

    public PersonalInfoController(CompleteInformationPersonageFragment fragment, View rootView) {
        if (rootView != null) {
            this.fragment = fragment;
            this.activity = fragment.getActivity();
            this.rootView = rootView;
            modifyEntity = ((CompleteInformationActivity) fragment.getBaseActivity()).getModifyEntity();
            userDetail = ((CompleteInformationActivity) fragment.getBaseActivity()).getDetailEntity();
            // This controller binds the same rootView. initAll runs afterwards, so the two date
            // views end up with this class's listeners, which only store dates in modifyEntity and
            // post nothing. identityCardController is used here only for checkIdCardImages.
            identityCardController = new IdentityCardController(fragment, rootView);
            initAll();
        }
    }

    private void initAll() {
        bindViews();
        fillFields();
    }

    private void setTextOnUiThread (final TextView textView, final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textView.setText(text);
            }
        });
    }

    /**
     * text must not be null, because length() is called on it. Empty text gives the enter-number
     * toast. Anything else is judged by ValidateUtil.isValidIdCard, and a failure gives the
     * correct-number toast.
     */
    public static boolean validateIdNumber(String text, Context context) {
        if (text.length() < 1) {
            ToastUtil.show(context, "请输入身份证号码！");
            return false;
        } else if (!ValidateUtil.isValidIdCard(text)) {
            ToastUtil.show(context, "请输入正确的身份证号码！");
            return false;
        }
        return true;
    }

    private void bindViews() {
        companyCodeEdit = (EditText) rootView.findViewById(R.id.etCompanyCode);
        identityStartText = (TextView) rootView.findViewById(R.id.identityValidityDateForm);
        identityEndText = (TextView) rootView.findViewById(R.id.identityValidityDateTo);

        identityStartText.setOnClickListener(dateClickListener);
        identityEndText.setOnClickListener(dateClickListener);

        nextButton = (TextView) rootView.findViewById(R.id.tvPersonalNext);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is stored in modifyEntity as soon as it passes, before the image and
                // date checks. It is kept there even when a later check fails.
                if (validateIdNumber(companyCodeEdit.getText().toString(), fragment.getActivity())) {
                    modifyEntity.setCompanyCode(companyCodeEdit.getText().toString());
                    // With && the date check runs only after the images pass, so only one failure
                    // toast appears at a time.
                    if (identityCardController.checkIdCardImages() && validateExpiryDates()) {
                        // The step 2 fragment goes into login_activity_view, with the
                        // myaccount_information string as its title.
                        fragment.replaceFragment(R.id.login_activity_view, new CompleteInformationStep2Fragment(), activity.getResources().getString(R.string.myaccount_information));
                    }
                }
            }
        });
    }

    View.OnClickListener dateClickListener = new View.OnClickListener() {
        // kept between clicks
        DatePickerDialog.OnDateSetListener listener;

        @Override
        public void onClick(View v) {
            // When the detail is not editable, clicks are ignored and the dates can't be changed.
            if (!userDetail.isEditable()) {
                return;
            }

            // The dialog opens on today's date. The zero-based Calendar month is what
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
            new DatePickerDialog(activity, listener, c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        }
    };

    DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String dateStr = DateUtils.formatDate(year, month, day);
            setTextOnUiThread(identityStartText, dateStr);
            // Stored only in the shared modifyEntity, so fillFields shows it again if this
            // controller is rebuilt in the same activity.
            modifyEntity.setSfzBeginDate(dateStr);
        }
    };

    DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String dateStr = DateUtils.formatDate(year, month, day);
            setTextOnUiThread(identityEndText, dateStr);
            // Same as the start listener, for the end view and SfzEndDate.
            modifyEntity.setSfzEndDate(dateStr);
        }
    };

    /**
     * Reads the shown text instead of modifyEntity, so dates loaded by fillFields count too. Only
     * presence is checked: any non-empty text in both views passes.
     */
    private boolean validateExpiryDates() {
        String startStr = identityStartText.getText().toString();
        String endStr = identityEndText.getText().toString();
        if (startStr.length() < 1 || endStr.length() < 1) {
            ToastUtil.show(fragment.getActivity(), "请选择您的证件有效期！");
            return false;
        }
        return true;
    }

    private void fillFields() {
        // Each field is restored from modifyEntity only when its value is non-empty. The others
        // keep their layout text.
        if (!StringUtil.isEmpty(modifyEntity.getCompanyCode())) {
            companyCodeEdit.setText(modifyEntity.getCompanyCode());
        }
        if (!StringUtil.isEmpty(modifyEntity.getSfzBeginDate())) {
            identityStartText.setText(modifyEntity.getSfzBeginDate());
        }
        if (!StringUtil.isEmpty(modifyEntity.getSfzEndDate())) {
            identityEndText.setText(modifyEntity.getSfzEndDate());
        }
    }
}
