/*
 * Second registration step: it takes the phone number passed to forward, lets the user request a
 * verification code and enter it with a password, then creates the account through
 * MainHttpUtil.registByPassWord. On a successful response, onLoginSuccess posts a
 * LoginSuccessEvent and stores the uid, token, profile and IM signature. It then asks the server
 * whether the profile is complete and opens MainActivity or NewUserSetInfoActivity accordingly.
 * main must run parseIntent before any click, because both requests read mPhoneNum.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.event.LoginSuccessEvent;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.common.utils.YZMUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手机号注册 - 验证码与密码设置
 */
public class RegisterByYZMActivity extends AbsActivity {

    private ImageView mImgBackRbp;
    private RoundedImageView mAppIcon;
    private TextView mAppName;
    private EditText mEditCode;
    private TextView mBtnGetCode;
    private EditText mEditPw;
    private TextView mBtnReg;
    /**
     * Set only by parseIntent from the phone extra; it is sent with the code request, the
     * registration request and the profile check.
     */
    private String mPhoneNum = "";//注册的手机号码
    /**
     * Created on the first code request and reused for every later one.
     */
    private HttpCallback mGetCodeCallback;
    private Handler mHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_by_yzmactivity;
    }


    /**
     * Starts this screen with the phone number and the calling code as extras;
     * RegisterByPhoneActivity calls it with an empty calling code.
     */
    public static void forward(Context context, String phone, String countryCallingCode) {
        Intent intent = new Intent(context, RegisterByYZMActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("intentPhoneCpuntryCode", countryCallingCode);
        context.startActivity(intent);
    }

    @Override
    protected void main() {
        super.main();
        initUiView();
        parseIntent();
        initUiShow();
        initConfig();
    }

    private void initConfig() {
        EventBus.getDefault().register(this);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        mPhoneNum = intent.getStringExtra("phone");
    }


    private void initUiView() {
        mImgBackRbp = (ImageView) findViewById(R.id.img_back_rbp);
        mAppIcon = (RoundedImageView) findViewById(R.id.app_icon);
        mAppName = (TextView) findViewById(R.id.app_name);
        mEditCode = (EditText) findViewById(R.id.edit_code);
        mBtnGetCode = (TextView) findViewById(R.id.btn_get_code);
        mEditPw = (EditText) findViewById(R.id.edit_pw);
        mBtnReg = (TextView) findViewById(R.id.btn_reg);

        //输入监听
        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = mEditCode.getText().toString();
                String pw = mEditPw.getText().toString().trim();
                // Both fields share this watcher, so editing either one re-evaluates the button:
                // it is enabled only when the code is non-empty and the trimmed password is
                // non-empty.
                mBtnReg.setEnabled(code.length() > 0 && pw.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        mEditCode.addTextChangedListener(mTextWatcher);
        mEditPw.addTextChangedListener(mTextWatcher);
    }


    private void initUiShow() {
        ImgLoader.display(mContext, CommonAppConfig.getInstance().getAppIconRes(), mAppIcon);
        ((TextView) findViewById(R.id.app_name)).setText(WordUtil.getString(R.string.register_tip_1));
    }

    /**
     * 按钮点击 - 返回、获取验证码、注册
     */
    public void regClick(View view) {
        int id = view.getId();
        if (id == R.id.img_back_rbp) {
            onBackPressed();
        } else if (id == R.id.btn_get_code) {
            getLoginCode();
        } else if (id == R.id.btn_reg) {
            String code = mEditCode.getText().toString().trim();
            String pw = mEditPw.getText().toString().trim();
            // No local checks run before the request; the server's response code decides the
            // outcome in onLoginSuccess.
            MainHttpUtil.registByPassWord(mPhoneNum, pw, code, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    onLoginSuccess(code, msg, info);
                }
            });
        }
    }

    /**
     * 获取登录验证码
     */
    private void getLoginCode() {
        if (mGetCodeCallback == null) {
            mGetCodeCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Response codes 0 and 1002 both start the countdown on the get-code button
                    // with the argument 3, and any other code leaves the button as it is. The
                    // server message is shown for every response.
                    if (code == 0) {
                        YZMUtil.startCountDown(mBtnGetCode, RegisterByYZMActivity.this, 3);
                    } else if (code == 1002) {
                        YZMUtil.startCountDown(mBtnGetCode, RegisterByYZMActivity.this, 3);
                    }
                    ToastUtil.show(msg);
                }
            };
        }
        MainHttpUtil.getLoginCode(mPhoneNum, "+86", mGetCodeCallback);
    }

    private void onLoginSuccess(int code, String msg, String[] info) {
        // A non-zero code only shows the server message, and code 0 with an empty info array does
        // nothing.
        if (code == 0) {
            if (info.length > 0) {
                // Any exception thrown inside this block is caught and ignored, so no later step
                // runs and no message is shown.
                try {
                    // Posted before the response is parsed. Main-thread subscribers, including
                    // this activity and RegisterByPhoneActivity, call finish, but finish only
                    // schedules destruction, so the rest of this method still runs.
                    EventBus.getDefault().post(new LoginSuccessEvent());//发布LoginSuccessEvent事件
                    // info[0] must be a JSON object carrying id, token, isvip and usersig; it
                    // supplies the login fields and, through toJavaObject, the whole UserBean.
                    JSONObject obj = JSON.parseObject(info[0]);
                    String uid = obj.getString("id");
                    String token = obj.getString("token");

                    CommonAppConfig appConfig = CommonAppConfig.getInstance();
                    appConfig.setLoginInfo(uid, token, true);
                    UserBean userBean = JSON.toJavaObject(obj, UserBean.class);
                    // The VIP flag arrives as a top-level isvip field, so it is wrapped in a new
                    // VipBean and attached to the user before the bean is stored.
                    UserBean.VipBean vipBean = new UserBean.VipBean();
                    vipBean.setIsvip(obj.getString("isvip"));//是否是VIP会员
                    userBean.setVipinfo(vipBean);
                    appConfig.setUserBean(userBean);
                    Map<String, String> map = new HashMap<>();
                    map.put("userInfo", JSON.toJSONString(userBean));
                    map.put("txImUserSign", obj.getString("usersig"));
                    // Persists the serialized user and the IM signature together, then resets the
                    // stored AudioChatDataJson to an empty string.
                    SpUtil.getInstance().setMultiStringValue(map);
                    SpUtil.getInstance().setStringValue("AudioChatDataJson", "");
                    //查询用户资料是否完整 -- 这里是注册
                    MainHttpUtil.IsFinishInfo(mPhoneNum,"","100",new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code == 0) {
                                JSONObject object = JSON.parseObject(info[0]);
                                String isFinishInfo = object.getString("isFinishInfo");
                                if (isFinishInfo.equals("1")) {//"1-是 0-否" -- 字段完整则跳转主页
                                    MainActivity.forward(mContext);
                                    // After MainActivity opens, this screen backs out one second
                                    // later; the isDestroyed check skips that step if the activity
                                    // has already been destroyed.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (!isDestroyed()) {
                                                    onBackPressed();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, 1000);
                                } else {
                                    //跳转去完善用户信息页面_Ac
                                    if (!mPhoneNum.isEmpty()) {
                                        // Opens the profile form, passing 0 and the phone number,
                                        // and only when a number is present.
                                        NewUserSetInfoActivity.forward(mContext, 0, mPhoneNum);
                                    }
                                }
                            }
                        }
                    });

                } catch (Exception e) {

                }
            }
        } else {
            ToastUtil.show(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent e) {
        // Runs for the event this activity posts itself after a successful registration, as well
        // as for any posted elsewhere.
        finish();
    }

    @Override
    protected boolean isStatusBarWhite() {
        return true;
    }
}
