/*
 * Lets a user reset a password by phone. The screen takes a phone number, a verification code and
 * the new password twice. A single watcher keeps the submit button enabled only while all four
 * fields have text. Requesting a code goes through MainHttpUtil.getLoginCode, and submitting
 * checks the fields before calling MainHttpUtil.resetPassWord. main binds the views in initUiView
 * before initConfig writes to the phone field, and that order is required.
 */
package com.pelbelia.main.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.YZMUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

public class ResetPassWordActivity extends AbsActivity {

    private EditText mEtPhoneRpw,mEtCodeRpw,mEtPwRpw,mEtPw2Rpw;
    private TextView mBtnGetCodeRpw,mBtnSubmitRpw;
    private HttpCallback mGetCodeCallback;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pass_word;
    }

    @Override
    protected void main() {
        super.main();
        initUiView();
        initUiShow();
        initConfig();
    }


    private void initConfig() {
        setTitle("找回密码");
        if (CommonAppConfig.ISDebug) {
            // In debug builds the phone field is prefilled, and because the watcher is already
            // attached this setText also reruns the submit-button check.
            mEtPhoneRpw.setText("12345678901");
        }
    }

    private void initUiShow() {

    }

    private void initUiView() {
        mEtPhoneRpw = (EditText) findViewById(R.id.et_phone_rpw);
        mEtCodeRpw  = (EditText) findViewById(R.id.et_code_rpw);
        mBtnGetCodeRpw = (TextView) findViewById(R.id.tv_getCode_rpw);
        mBtnGetCodeRpw.setEnabled(true);
        mEtPwRpw  = (EditText) findViewById(R.id.et_pw_rpw);
        mEtPw2Rpw  = (EditText) findViewById(R.id.et_pw2_rpw);
        mBtnSubmitRpw = (TextView) findViewById(R.id.btn_submit_rpw);

        // All four fields share one watcher, so any edit recomputes the button state from every
        // field, not only the one edited.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the other fields, the phone is not trimmed here, so a phone of only
                // spaces enables the button but is then rejected by the trimmed empty check in
                // resetClick.
                String phone = mEtPhoneRpw.getText().toString();
                String code = mEtCodeRpw.getText().toString().trim();
                String pw = mEtPwRpw.getText().toString().trim();
                String pw2 = mEtPw2Rpw.getText().toString().trim();
                mBtnSubmitRpw.setEnabled(phone.length() > 0 && code.length() > 0 &&
                        pw.length() > 0 && pw2.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        mEtPhoneRpw.addTextChangedListener(watcher);
        mEtCodeRpw.addTextChangedListener(watcher);
        mEtPwRpw.addTextChangedListener(watcher);
        mEtPw2Rpw.addTextChangedListener(watcher);
    }

    /**
     * Acts on the view id, and any id other than the two handled does nothing. Checks run in order
     * and stop at the first failure with a toast. For example, with phone and code filled but both
     * passwords empty, only the first-password message appears.
     */
    public void resetClick(View view) {

        int id = view.getId();

        if (id == R.id.tv_getCode_rpw) {
            //验证码
            String phone = mEtPhoneRpw.getText().toString().trim();
            if (phone.isEmpty()) {
                ToastUtil.show("电话号码为空！");
                return;
            }
            getResetPWCode(phone);
        } else  if (id == R.id.btn_submit_rpw) {
            //确认，进行网络修改密码
            String phone = mEtPhoneRpw.getText().toString().trim();
            String code = mEtCodeRpw.getText().toString().trim();
            String pw = mEtPwRpw.getText().toString().trim();
            String pw2 = mEtPw2Rpw.getText().toString().trim();
            if (phone.isEmpty()) {
                ToastUtil.show("电话号码为空！");
                return;
            }
            if (code.isEmpty()) {
                ToastUtil.show("请输入验证码");
                return;
            }
            if (pw.isEmpty()) {
                ToastUtil.show("请输入新密码");
                return;
            }
            if (pw2.isEmpty()) {
                ToastUtil.show("请再次输入新密码");
                return;
            }
            // Both passwords are compared after trimming, so "abc " and "abc" count as equal.
            if (!pw.equals(pw2)) {
                ToastUtil.show("两次密码不一致");
                return;
            }
            
            MainHttpUtil.resetPassWord(phone, pw, code, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    ToastUtil.show(msg);
                    // The returned message is always shown, but the screen closes only when the
                    // code is 0, so the user can retry on any other code.
                    if (code == 0) {
                        onBackPressed();
                    }
                }
            });
        }

    }

    /**
     * 获取验证码
     */
    private void getResetPWCode(String phone) {
        // The callback is created on the first request and reused for every later one.
        if (mGetCodeCallback == null) {
            mGetCodeCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // The countdown on the get-code button starts only for codes 0 or 1002; any
                    // other code just shows the message.
                    if (code == 0 || code == 1002) {
                        YZMUtil.startCountDown(mBtnGetCodeRpw, ResetPassWordActivity.this, 1);
                    }
                    ToastUtil.show(msg);
                }
            };
        }
        MainHttpUtil.getLoginCode(phone, "+86", mGetCodeCallback);
    }
}
