/*
 * Collects a phone number as the first step of phone registration. Once the terms box is ticked
 * and the number passes local checks, it hands the number to RegisterByYZMActivity. main builds
 * the views and input listeners first and then fills in the icon, title and clickable terms text,
 * so every field is bound before anything uses it. The screen registers with EventBus and finishes
 * itself when a LoginSuccessEvent arrives, which RegisterByYZMActivity posts on successful
 * registration; onDestroy unregisters it. checkRegInfo applies the terms check, the empty check
 * and the length check, in that order.
 */
package com.pelbelia.main.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.event.LoginSuccessEvent;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.ToastHigherUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手机号注册_Ac
 */
@Route(path = "/main/RegisterByPhoneActivity")
public class RegisterByPhoneActivity extends AbsActivity {

    private ImageView mImgBackRbp;
    private RoundedImageView mAppIcon;
    private TextView mAppName;
    private EditText mPhoneNum;
    private EditText mEditCode;
    private TextView mBtnGetCode;
    private CheckBox mCbReadTerms;
    private TextView mTvBottommTips;
    private TextView mBtnReg;
    /**
     * Mirrors the terms checkbox through its listener; it starts false, so registration is refused
     * until the box is ticked.
     */
    private boolean mIsAgreeTerms = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_by_phone;
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);

        initUiView();
        initUiShow();
        // In debug builds the phone field is prefilled; since the watcher is already attached,
        // this also enables the register button.
        if (CommonAppConfig.ISDebug) mPhoneNum.setText("13000000000");

        initConfig();
    }

    private void initUiShow() {
        ImgLoader.display(mContext, CommonAppConfig.getInstance().getAppIconRes(), mAppIcon);
        ((TextView) findViewById(R.id.app_name)).setText(WordUtil.getString(R.string.register_tip_1));

        // The two link ranges below are fixed character offsets into login_4: 9 to 17 opens the
        // user agreement and 18 to 24 the privacy policy. Every translation of login_4 must place
        // those phrases at the same offsets, and a string shorter than 24 characters makes setSpan
        // throw IndexOutOfBoundsException.
        SpannableString spanStr = new SpannableString(WordUtil.getString(R.string.login_4));
        ClickableSpan clickSpan1 = new ClickableSpan() {
            // Draws the link text in textColor_v2 without an underline and otherwise keeps the
            // default paint.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, R.color.textColor_v2));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {//用户服务协议
                WebViewActivity.forward(mContext, HtmlConfig.USER_PRIVACY_AGREEMENT, false);
            }
        };
        ClickableSpan clickSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, R.color.textColor_v2));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {//隐私协议
                WebViewActivity.forward(mContext, HtmlConfig.USER_PRIVACY_POLICY, false);
            }
        };
        spanStr.setSpan(clickSpan1, 9, 17, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanStr.setSpan(clickSpan2, 18, 24, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvBottommTips.setText(spanStr);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, so
        // the links would not open.
        mTvBottommTips.setMovementMethod(LinkMovementMethod.getInstance());
        mTvBottommTips.setHighlightColor(Color.TRANSPARENT);//点击链接时不显示高亮背景
    }


    private void initUiView() {
        mImgBackRbp = (ImageView) findViewById(R.id.img_back_rbp);
        mAppIcon = (RoundedImageView) findViewById(R.id.app_icon);
        mAppName = (TextView) findViewById(R.id.app_name);
        mPhoneNum = (EditText) findViewById(R.id.phone_num);
        mEditCode = (EditText) findViewById(R.id.edit_code);
        mBtnGetCode = (TextView) findViewById(R.id.btn_get_code);
        mCbReadTerms = (CheckBox) findViewById(R.id.cb_read_terms);
        mTvBottommTips = (TextView) findViewById(R.id.tv_bottomm_tips);
        mBtnReg = (TextView) findViewById(R.id.btn_reg);

        //输入监听
        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phoneNum = mPhoneNum.getText().toString();
                // Only the raw length is tested here, so any input, even spaces, enables the
                // button; checkRegInfo trims and validates later.
                mBtnReg.setEnabled(phoneNum.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        mPhoneNum.addTextChangedListener(mTextWatcher);

        //是否同意条款
        mCbReadTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsAgreeTerms = isChecked;
            }
        });
    }

    /**
     * 根据手机号注册 - 按钮点击
     */
    public void regClick(View view) {
        int id = view.getId();
        if (id == R.id.img_back_rbp) {
            onBackPressed();
        } else if (id == R.id.btn_reg) {//注册
            checkRegInfo();
        }
    }

    /**
     * 检测是否同意条款及手机号格式是否正确
     */
    private void checkRegInfo() {
        if (!mIsAgreeTerms) {
            ToastHigherUtil.show(WordUtil.getString(R.string.login_3));
            return;
        }
        // The number is trimmed before the checks, so a field holding only spaces fails as empty
        // even though the watcher enabled the button.
        String phone = mPhoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_phone));
            mPhoneNum.requestFocus();
            return;
        }
        // Only the length is checked: any trimmed value of exactly 11 characters passes, while a
        // 10-digit entry gets the invalid-number toast and the field is focused again.
        if (phone.length() != 11) {
            ToastUtil.show(WordUtil.getString(R.string.login_check_phone_vaild));
            mPhoneNum.requestFocus();
            return;
        }

        // Passes an empty calling code; the next screen handles code sending and account creation.
        RegisterByYZMActivity.forward(this, phone,"");
    }

    private void initConfig() {
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent e) {
        // Closes this screen once registration succeeds, so it is not left on the back stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean isStatusBarWhite() {
        return true;
    }

}
