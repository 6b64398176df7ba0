/*
 * Image view showing a captcha fetched for the phone number in a bound field. bind must run before
 * reload or getKaptcha, since both read the fields it sets. After bind, a click or any edit that
 * leaves a valid mobile number fetches a new image.
 */
package com.solraDor.ui.custom;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.solraDor.config.ApiConstants;
import com.solraDor.utils.ImageLoader;
import com.solraDor.utils.KeyboardUtil;
import com.solraDor.utils.ValidateUtil;

/**
 * 图形验证码: 输入有效手机号后按该手机号从 captchaUrl 取图, 点击换一张;
 * 输入框中的文字随短信验证码请求提交
 */
public class KaptchaView extends ImageView {

    private EditText kaptchaEdit;
    private EditText phoneEdit;

    public KaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * authCodeEdit is used only to chain focus from the image-code field.
     */
    public void bind(View rootView, int kaptchaEditId, EditText phoneEdit, EditText authCodeEdit) {
        this.kaptchaEdit = (EditText) rootView.findViewById(kaptchaEditId);
        this.phoneEdit = phoneEdit;
        KeyboardUtil.chainFocusOnEnter(phoneEdit, kaptchaEdit);
        KeyboardUtil.chainFocusOnEnter(kaptchaEdit, authCodeEdit);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each change that leaves a valid number triggers one
                // reload.
                if (ValidateUtil.isMobileNumber(s.toString())) {
                    reload();
                }
            }
        });
    }

    /**
     * 按当前手机号换一张验证码, 已输入的文字清空
     */
    public void reload() {
        // The old text belongs to the previous image, so it is cleared first.
        kaptchaEdit.setText("");
        // The phone is URI-encoded into the mobilephone query parameter.
        ImageLoader.loadImageNoCache(getContext(),
                ApiConstants.captchaUrl + "?mobilephone=" + Uri.encode(phoneEdit.getText().toString()), this);
    }

    public String getKaptcha() {
        return kaptchaEdit.getText().toString();
    }
}
