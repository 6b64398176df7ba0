/*
 * Drives the firm information step hosted by CompleteInformationActivity. It binds a company-code
 * field and four validity-date pickers, prefills them from the activity's UserModifyEntity, and
 * writes each picked date and the code back into that entity. The next button validates in order:
 * company code, licence images through a FirmLicenceController, then all four dates. Only when all
 * pass does it replace the current fragment with CompleteInformationStep2Fragment. Date pickers
 * open only while the user detail reports isEditable.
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
import com.solraDor.module.account.CompleteInformationFirmFragment;
import com.solraDor.module.account.CompleteInformationStep2Fragment;
import com.solraDor.module.login.entity.UserDetailEntity;
import com.solraDor.module.person.userinfo.entity.UserModifyEntity;
import com.solraDor.utils.DateUtils;
import com.solraDor.utils.StringUtil;
import com.solraDor.utils.ToastUtil;

import java.util.Calendar;

public class CompanyInfoController {

    protected BaseImageFragment fragment;
    protected View rootView;
    private FragmentActivity activity;
    private TextView nextButton;
    private TextView licenceStartText;
    private TextView licenceEndText;
    private TextView orgStartText;
    private TextView orgEndText;
    private EditText companyCodeEdit;
    private UserModifyEntity modifyEntity;
    private UserDetailEntity userDetail;

    /**
     * With a null root layout nothing is assigned, no checker is created and setup does not run.
     */
    public CompanyInfoController(CompleteInformationFirmFragment fragment, View rootLayout) {
        if (rootLayout != null) {
            this.fragment = fragment;
            this.activity = fragment.getActivity();
            this.rootView = rootLayout;
            // The host must be CompleteInformationActivity. Its getModifyEntity() supplies the
            // modify entity and its getDetailEntity() the user detail.
            this.modifyEntity = ((CompleteInformationActivity)fragment.getBaseActivity()).getModifyEntity();
            this.userDetail = ((CompleteInformationActivity)fragment.getBaseActivity()).getDetailEntity();
            // checker must exist before setup binds the next button, whose listener calls
            // checker.checkLicenceImages on the same root layout.
            checker = new FirmLicenceController(fragment, rootLayout);
            setup();
        }
    }

    /**
     * bindViews must precede fillFields, which writes into the views it looks up.
     */
    private void setup() {
        bindViews();
        fillFields();
    }

    /********************************* Date picker ****************************************/
    View.OnClickListener dateClickListener = new View.OnClickListener() {
        // Set on each click by the switch below to one of four date-set listeners. Each of these
        // writes a different text view and entity field.
        DatePickerDialog.OnDateSetListener listener;

        @Override
        public void onClick(View v) {
            // When the user detail is not editable, taps on the date fields do nothing.
            if (userDetail.isEditable()){
                // The picker always opens on today's date, not on the value already shown.
                // Calendar.MONTH is zero-based, as DatePickerDialog expects, so March is passed as
                // 2.
                Calendar now = Calendar.getInstance();
                switch (v.getId()){
                    case R.id.licenceValidityDateForm://有效期 始
                        listener = yyzzBeginListener;
                        break;
                    case R.id.licenceValidityDateTo://有效期 至
                        listener = yyzzEndListener;
                        break;
                    case R.id.organizationValidityDateForm://组织代码有效期 始
                        listener = jgdmzBeginListener;
                        break;
                    case R.id.organizationValidityDateTo://组织代码有效期 至
                        listener = jgdmzEndListener;
                        break;
                }
                DatePickerDialog date = new DatePickerDialog(activity, listener,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH));
                date.show();
            }
        }
    };
    
    DatePickerDialog.OnDateSetListener yyzzBeginListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The same formatted string is both shown and stored, so the field and the entity stay
            // in step.
            String date = DateUtils.formatDate(year, month, day);
            setTextOnUi(licenceStartText, date);
            modifyEntity.setYyzzBeginDate(date);
        }
    };
    DatePickerDialog.OnDateSetListener yyzzEndListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String date = DateUtils.formatDate(year, month, day);
            setTextOnUi(licenceEndText, date);
            modifyEntity.setYyzzEndDate(date);
        }
    };
    DatePickerDialog.OnDateSetListener jgdmzBeginListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String date = DateUtils.formatDate(year, month, day);
            setTextOnUi(orgStartText, date);
            modifyEntity.setJgdmzBeginDate(date);

        }
    };
    DatePickerDialog.OnDateSetListener jgdmzEndListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String date = DateUtils.formatDate(year, month, day);
            setTextOnUi(orgEndText, date);
            modifyEntity.setJgdmzEndDate(date);
        }
    };

    /**
     * Routes the setText through the activity's runOnUiThread.
     */
    private void setTextOnUi(final TextView view, final String value){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setText(value);
            }
        });
    }

    /********************************* Fields ****************************************/
    
    FirmLicenceController checker;

    /**
     * Only the length is checked. Any code of one or more characters passes, even a single space;
     * an empty one shows a toast and returns false.
     */
    public static boolean checkCompanyCode(String code, Context context) {
        if (code.length() < 1) {
            ToastUtil.show(context, "请输入企业代码！");
            return false;
        }
        return true;
    }

    private void bindViews() {
        companyCodeEdit = (EditText) rootView.findViewById(R.id.etCompanyCode);
        licenceStartText = (TextView) rootView.findViewById(R.id.licenceValidityDateForm);
        licenceEndText = (TextView) rootView.findViewById(R.id.licenceValidityDateTo);
        orgStartText = (TextView) rootView.findViewById(R.id.organizationValidityDateForm);
        orgEndText = (TextView) rootView.findViewById(R.id.organizationValidityDateTo);
        nextButton = (TextView) rootView.findViewById(R.id.tvPersonalNext);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is stored in the entity as soon as it is non-empty, even if the image
                // or date checks then fail.
                if (checkCompanyCode(companyCodeEdit.getText().toString(), activity)) {
                    modifyEntity.setCompanyCode(companyCodeEdit.getText().toString());
                    // && short-circuits: when the image check fails, checkDates does not run and
                    // its toast is not shown.
                    if (checker.checkLicenceImages() && checkDates()) {
                        // The new step-2 fragment gets no arguments from here; the values gathered
                        // so far live in the activity's modify entity.
                        fragment.replaceFragment(R.id.login_activity_view, new CompleteInformationStep2Fragment(),
                                activity.getResources().getString(R.string.myaccount_information));
                    }
                }
            }
        });
        // All four date views share one listener, which tells them apart by view id.
        licenceStartText.setOnClickListener(dateClickListener);
        licenceEndText.setOnClickListener(dateClickListener);
        orgStartText.setOnClickListener(dateClickListener);
        orgEndText.setOnClickListener(dateClickListener);
    }

    private void fillFields() {
         // Only non-empty stored values overwrite the layout's defaults, so an entity filled
         // earlier restores its values into the fields.
         if (!StringUtil.isEmpty(modifyEntity.getCompanyCode())){
             companyCodeEdit.setText(modifyEntity.getCompanyCode());
         }
        if (!StringUtil.isEmpty(modifyEntity.getYyzzBeginDate())){
            licenceStartText.setText(modifyEntity.getYyzzBeginDate());
        }
        if (!StringUtil.isEmpty(modifyEntity.getYyzzEndDate())){
            licenceEndText.setText(modifyEntity.getYyzzEndDate());
        }
        if (!StringUtil.isEmpty(modifyEntity.getJgdmzBeginDate())){
            orgStartText.setText(modifyEntity.getJgdmzBeginDate());
        }
        if (!StringUtil.isEmpty(modifyEntity.getJgdmzEndDate())){
            orgEndText.setText(modifyEntity.getJgdmzEndDate());
        }
    }

    private boolean checkDates() {
        // The dates are read back from the text views. A date prefilled by fillFields therefore
        // counts as chosen even if its picker was never opened.
        String licenceStart = licenceStartText.getText().toString();
        String licenceEnd = licenceEndText.getText().toString();
        String orgStart = orgStartText.getText().toString();
        String orgEnd = orgEndText.getText().toString();
        // Any single empty date fails the whole check with one toast.
        if (licenceStart.length() < 1 || licenceEnd.length() < 1  || orgStart.length() < 1 || orgEnd.length() < 1  ){
            ToastUtil.show(fragment.getActivity(), "请选择您的证件有效期！");
            return false;
        }
        return true;
    }
}
