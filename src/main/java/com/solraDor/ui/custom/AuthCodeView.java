/*
 * A button that asks the server for an SMS code for the phone typed in, then counts down before it
 * can be pressed again. It later checks a typed code against the one returned. setup must run
 * first: it stores the phone field, the KaptchaView and the type, and installs the click handler.
 * A click validates the input and posts the request. The callback then either records the code and
 * starts the timer, or re-enables the button and reloads the image code.
 */
package com.solraDor.ui.custom;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solraDor.config.ApiConstants;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.entity.VerifyCodeEntity;
import com.solraDor.utils.DeviceUtils;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.ToastUtil;
import com.solraDor.utils.ValidateUtil;

import org.json.JSONObject;

/**
 * 获取短信验证码按钮: 校验手机号和图形验证码后请求短信验证码(10012), 倒计时后可重发;
 * verifyCode 以应答中的验证码和收码手机号校验输入
 */
public class AuthCodeView extends Button {

    private static final int COUNT_DOWN_SECONDS = 60;

    private EditText phoneEdit;
    private KaptchaView kaptchaView;
    private int type;

    /**
     * Phone of the request in flight; it becomes sentPhone only when the server reports success.
     */
    private String requestPhone;
    private String sentPhone;
    private String validateCode;

    public AuthCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param type VerifyCodeEntity.TYPE_NEW_PHONE 注册、改手机号, VerifyCodeEntity.TYPE_RESET_PASSWORD 找回密码
     */
    public void setup(EditText phoneEdit, KaptchaView kaptchaView, int type) {
        this.phoneEdit = phoneEdit;
        this.kaptchaView = kaptchaView;
        this.type = type;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
    }

    private void requestCode() {
        String phone = phoneEdit.getText().toString();
        if (!ValidateUtil.isMobileNumber(phone)) {
            ToastUtil.show(getContext(), "请输入正确的手机号！");
            return;
        }
        String kaptcha = kaptchaView.getKaptcha();
        if (kaptcha.length() < 1) {
            ToastUtil.show(getContext(), "请输入图形验证码！");
            return;
        }
        // Disabled until the response comes back, so repeated taps can't send duplicate requests.
        setEnabled(false);
        requestPhone = phone;
        VerifyCodeEntity entity = new VerifyCodeEntity(phone, kaptcha, DeviceUtils.getDeviceId(getContext()), type);
        ReqJsonEntity req = new ReqJsonEntity(getContext(), 10012, entity);
        LogUtil.logDebug("短信验证码请求:" + req.toString());
        HttpUtils.post(getContext(), ApiConstants.SERVER_URL, req.toString(), callback);
    }

    HttpUtils.HttpCallback callback = new HttpUtils.HttpCallback() {
        @Override
        public void onSuccess(int statusCode, JSONObject response) {
            JSONObject result = response.optJSONObject("result");
            // Success needs an inner result of 1. Anything else, including a missing result
            // object, takes the failure branch.
            if (result != null && result.optInt("result") == 1) {
                sentPhone = requestPhone;
                validateCode = result.optString("validateCode");
                ToastUtil.show(getContext(), "验证码已发送");
                startCountDown();
            } else {
                setEnabled(true);
                ToastUtil.show(getContext(), result != null ? result.optString("errMsg") : "获取验证码失败");
                // The entered image code has been used, so a new image is fetched and its field
                // cleared.
                kaptchaView.reload();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            setEnabled(true);
        }
    };

    private void startCountDown() {
        // 60 seconds in 1-second ticks; the button stays disabled until onFinish.
        new CountDownTimer(COUNT_DOWN_SECONDS * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A millisUntilFinished of 45300 shows 45 seconds.
                setText((millisUntilFinished / 1000) + "秒后重发");
            }

            @Override
            public void onFinish() {
                setText("重新获取");
                setEnabled(true);
            }
        }.start();
    }

    /**
     * 输入的验证码须与发往当前手机号的验证码一致, 否则提示
     */
    public boolean verifyCode(String code) {
        // Returns false before any code has been sent. It also returns false when the phone field
        // changed after sending, even if the code matches.
        if (validateCode != null && validateCode.equals(code)
                && phoneEdit.getText().toString().equals(sentPhone)) {
            return true;
        }
        ToastUtil.show(getContext(), "短信验证码不正确，请重新输入！");
        return false;
    }
}
