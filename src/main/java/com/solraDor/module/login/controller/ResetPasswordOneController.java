/*
 * Drives the first step of a password reset: it binds the phone, SMS code, password and
 * confirmation fields, then on submit checks the phone, the code and the two passwords in that
 * order, and each failing check shows a toast. When all three pass and the network is up, it sends
 * a FindPassword request through AccountApi. The callback passes the JSON reply to handleResult.
 * On result 1, handleResult asks the hosting ResetPasswordActivity to show the success step;
 * otherwise it toasts the server's errMsg. The constructor does all the setup, so the view tree
 * must already be inflated when the controller is built.
 */
package com.solraDor.module.login.controller;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solraDor.R;
import com.solraDor.base.AccountApi;
import com.solraDor.base.RequestCallback;
import com.solraDor.entity.VerifyCodeEntity;
import com.solraDor.module.login.ResetPasswordActivity;
import com.solraDor.module.login.ResetPasswordFragment;
import com.solraDor.module.login.entity.FindPassword;
import com.solraDor.ui.custom.AuthCodeView;
import com.solraDor.ui.custom.KaptchaView;
import com.solraDor.utils.KeyboardUtil;
import com.solraDor.utils.NetworkUtil;
import com.solraDor.utils.TextWatcherUtil;
import com.solraDor.utils.ToastUtil;
import com.solraDor.utils.ValidateUtil;

import org.json.JSONObject;

public class ResetPasswordOneController {
    private View rootView;
    private ResetPasswordFragment fragment;
    private String title;
    private AuthCodeView authCodeView;
    private KaptchaView kaptchaView;
    private EditText phoneEditText;
    private EditText passwordEditText;
    private EditText authCodeEditText;
    private EditText confirmPasswordEditText;
    private Button submitButton;

    private String errorMessage;
    /**
     * Shared by every submit. Errors are only logged, so a failed request leaves the screen as it
     * was and shows the user no message.
     */
    RequestCallback responseCallback = new RequestCallback() {
        @Override
        public void onError(String error) {
            Log.i("resetpassword", "resetContent" + error);
        }

        @Override
        public void onSuccess(JSONObject result) {
            handleResult(result);
        }

    };

    /**
     * Runs init at once, so rootView must already hold every view id that bindViews looks up.
     */
    public ResetPasswordOneController(View rootView, ResetPasswordFragment fragment) {
        this.rootView = rootView;
        this.fragment = fragment;
        init();
    }

    /**
     * Static so the second reset step can reuse it. It finds login_service_phone inside the given
     * view and passes it, with the fragment's activity, to KeyboardUtil.hideKeyboardFor.
     */
    public static void setupKeyboardHiding(View view, Fragment fragment) {
        View v = view.findViewById(R.id.login_service_phone);
        KeyboardUtil.hideKeyboardFor(fragment.getActivity(), v);
    }

    /**
     * A null reply is ignored. errMsg is read with optString, so a missing key gives an empty
     * string rather than null, and a missing result key gives 0 through optInt. Example:
     * {"result":1} takes the success path, while {"result":0,"errMsg":"x"} or a reply with no
     * result key toasts the message.
     */
    private void handleResult(JSONObject result) {
        if (result != null) {
            int resultCode = result.optInt("result");
            errorMessage = result.optString("errMsg");
            Log.i("resetpassword", "result===" + resultCode);
            if (resultCode == 1) {
                // Submit is re-enabled before the switch. The cast below needs the hosting
                // activity to be a ResetPasswordActivity; otherwise it throws ClassCastException.
                enableSubmit();
                ((ResetPasswordActivity) fragment.getActivity()).showResetSuccess();
            } else {
                ToastUtil.show(fragment.getActivity(), errorMessage);
            }
        }
    }

    /**
     * Views are bound first because setClickListener works on submitButton, which bindViews
     * assigns.
     */
    private void init() {
        bindViews();
        title = fragment.getResources().getString(R.string.resetpassword_forget_password);
        fragment.setTitle(title);
        setClickListener();
        setupKeyboardHiding(rootView, fragment);

    }

    @SuppressLint("NewApi")
    private void bindViews() {
        authCodeView = (AuthCodeView) rootView.findViewById(R.id.bt_resetpassword_sendauthcode);
        kaptchaView = (KaptchaView) rootView.findViewById(R.id.kaptchaView);
        phoneEditText = (EditText) rootView.findViewById(R.id.reset_password_phonenumber);
        passwordEditText = (EditText) rootView.findViewById(R.id.et_reset_password_name);
        confirmPasswordEditText = (EditText) rootView.findViewById(R.id.et_reset_addpassword_name);
        authCodeEditText = (EditText) rootView.findViewById(R.id.et_reset_password_authcode);
        submitButton = (Button) rootView.findViewById(R.id.bt_resetpassword_submit);


        // Each of the four inputs is tied to submitButton through ButtonStateBinder. The kaptcha
        // view gets the phone and code fields, and authCodeView is set up with the phone field,
        // the kaptcha view and the reset-password code type.
        KeyboardUtil.showKeyboardDelayed(phoneEditText);
        TextWatcherUtil.ButtonStateBinder.bind(phoneEditText, submitButton);
        TextWatcherUtil.ButtonStateBinder.bind(authCodeEditText, submitButton);
        TextWatcherUtil.ButtonStateBinder.bind(passwordEditText, submitButton);
        TextWatcherUtil.ButtonStateBinder.bind(confirmPasswordEditText, submitButton);
        kaptchaView.bind(rootView, R.id.kaptchaEditText, phoneEditText, authCodeEditText);
        authCodeView.setup(phoneEditText, kaptchaView, VerifyCodeEntity.TYPE_RESET_PASSWORD);

    }

    /**
     * Returns true only when both fields are non-empty, equal, 6 to 20 characters long and
     * accepted by ValidateUtil.isLettersAndDigits. Each failure shows its own toast and disables
     * submit. Example: "abc123" against "abc124" fails on equality before length is checked, and
     * "abc12" twice fails on length at 5.
     */
    private boolean validatePasswords() {
        boolean flag = false;
        String password = passwordEditText.getText().toString();
        String confirmPassword = confirmPasswordEditText.getText().toString();
        // Emptiness is tested first, so two empty fields get the enter-password toast rather than
        // the mismatch toast.
        if (password.length() >= 1 && confirmPassword.length() >= 1) {
            if (!password.equals(confirmPassword)) {
                ToastUtil.show(fragment.getActivity(), "密码不一致，请重新输入！");
                disableSubmit();
            } else if (password.length() < 6 || password.length() > 20 || !ValidateUtil.isLettersAndDigits(password)
                    || confirmPassword.length() < 6 || confirmPassword.length() > 20 || !ValidateUtil.isLettersAndDigits(confirmPassword)) {
                ToastUtil.show(fragment.getActivity(), "6~20位，可使用字母与数字");
                disableSubmit();
            } else {
                flag = true;
            }
        } else {
            ToastUtil.show(fragment.getActivity(), "请输入密码！");
            disableSubmit();
        }
        return flag;
    }

    /**
     * Empty input is tested before format, so an empty field gets its own toast instead of the
     * wrong-number toast. Both failures disable submit.
     */
    private boolean validatePhone() {
        boolean flag = false;
        if (phoneEditText.getText().toString().length() < 1) {
            ToastUtil.show(fragment.getActivity(), "请输入手机号！");
            disableSubmit();
        } else if (!ValidateUtil.isMobileNumber(phoneEditText.getText().toString())) {
            ToastUtil.show(fragment.getActivity(), "请输入正确的手机号！");
            disableSubmit();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Unlike the other checks, this one never disables submit. A false result from
     * authCodeView.verifyCode shows no toast here.
     */
    private boolean validateAuthCode() {
        boolean flag = false;
        if (authCodeEditText.getText().toString().length() < 1) {
            ToastUtil.show(fragment.getActivity(), "短信验证码不正确，请重新输入！");
            flag = false;
        } else {
            // Any non-empty input is decided entirely by authCodeView.verifyCode.
            flag = authCodeView.verifyCode(authCodeEditText.getText().toString());
        }
        return flag;
    }

    /**
     * Checks the network again itself, so if the connection drops between the click and this call,
     * no request is sent and nothing is shown. The request uses flag 0 and leaves loginName unset.
     */
    private void submitFindPassword() {
        if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
            AccountApi.changePassword(new FindPassword(0, phoneEditText.getText().toString(),
                    passwordEditText.getText().toString(),
                    authCodeEditText.getText().toString()), fragment.getBaseActivity(), responseCallback);
        }
    }

    @SuppressLint("NewApi")
    private void disableSubmit() {
        submitButton.setEnabled(false);
    }

    @SuppressLint("NewApi")
    private void enableSubmit() {
        submitButton.setEnabled(true);
    }

    public void setClickListener() {

        // Submit starts disabled, and only success in handleResult enables it again in this class.
        disableSubmit();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The && operator short-circuits, so the checks run phone, code, passwords and
                // stop at the first false one. Only that check's toast appears.
                if (view.equals(submitButton) && validatePhone() && validateAuthCode() && validatePasswords()) {
                    if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
                        submitFindPassword();
                    } else {
                        ToastUtil.show(fragment.getActivity(), "您的网络未连接");
                    }
                }
            }
        });


    }
}
