/*
 * Robolectric tests of app start and phone registration against the test server. Each test starts
 * from AppTestSupport.start, launches LauncherActivity and follows the activity it starts:
 * RegisterByPhoneActivity with no login, MainActivity with a saved one. Registration fills the
 * phone screen, requests a code on the code screen, reads that code from the server's state and
 * submits it. Other tests cover bad phone input, a wrong code, and a login made stale by a second
 * registration of the same phone.
 */
package com.lingtingzhe.phonelive;

import static com.lingtingzhe.phonelive.AppTestSupport.follow;
import static com.lingtingzhe.phonelive.AppTestSupport.loginAs;
import static com.lingtingzhe.phonelive.AppTestSupport.server;
import static com.lingtingzhe.phonelive.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lingtingzhe.phonelive.activity.LauncherActivity;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.main.activity.LoginInvalidActivity;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.activity.RegisterByPhoneActivity;
import com.pelbelia.main.activity.RegisterByYZMActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 1 and 2: the start both ways and registration through the server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndRegisterTest {

    @Before
    public void setUp() {
        AppTestSupport.start();
    }

    private RegisterByPhoneActivity startLoggedOut() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher finishes itself once it has handed off to the next screen.
        assertTrue(launcher.isFinishing());
        return follow(RegisterByPhoneActivity.class);
    }

    /**
     * Both fields are set before the click, so every check runs against exactly these values.
     */
    private void submitPhone(RegisterByPhoneActivity activity, String phone, boolean terms) {
        ((EditText) activity.findViewById(R.id.phone_num)).setText(phone);
        ((CheckBox) activity.findViewById(R.id.cb_read_terms)).setChecked(terms);
        activity.findViewById(R.id.btn_reg).performClick();
    }

    @Test
    public void registerLandsOnMainThenStartOpensMain() {
        RegisterByPhoneActivity phoneScreen = startLoggedOut();
        // An 11-digit number with the terms ticked passes every phone check.
        submitPhone(phoneScreen, "13800000001", true);
        RegisterByYZMActivity codeScreen = follow(RegisterByYZMActivity.class);

        TextView getCode = codeScreen.findViewById(R.id.btn_get_code);
        getCode.performClick();
        // The button switches to its countdown text only after the code request has been answered,
        // so this also waits for the server.
        waitFor(() -> "60s后重新获取".equals(getCode.getText().toString()));
        assertFalse(getCode.isEnabled());
        // The code is read from the server's state, keyed by the phone number.
        String code = server().state.codes.get("13800000001");
        ((EditText) codeScreen.findViewById(R.id.edit_code)).setText(code);
        ((EditText) codeScreen.findViewById(R.id.edit_pw)).setText("secret1");
        codeScreen.findViewById(R.id.btn_reg).performClick();

        MainActivity main = follow(MainActivity.class);
        // Registration opens the main screen on its home tab.
        assertTrue(main.findViewById(R.id.btn_home).isSelected());
        // The phone screen left behind by registration is closing as well.
        assertTrue(phoneScreen.isFinishing());
        String uid = CommonAppConfig.getInstance().getUid();
        // The password typed on the code screen is what the server stored for the logged-in uid.
        assertEquals("secret1", server().state.users.get(uid).getString("pass"));
        // The nickname in the app's saved user bean ends in the phone's last four digits.
        assertEquals("用户0001", CommonAppConfig.getInstance().getUserBean().getUserNiceName());

        // A second launch now goes straight to MainActivity because the login was saved.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        follow(MainActivity.class);
    }

    @Test
    public void startWithSavedLoginOpensMain() {
        // loginAs stores the login without going through any screen.
        loginAs("13800000009");
        Robolectric.buildActivity(LauncherActivity.class).setup();
        follow(MainActivity.class);
    }

    @Test
    public void loginElsewhereLeadsBackToRegister() throws Exception {
        loginAs("13800000003");
        // the same phone logs in on another device: this app's token is no longer valid
        HttpClient.getInstance().get("Login.getCode", "peer").params("mobile", "13800000003").request();
        // getCode has to run first so the server holds a code for this phone when userReg asks for
        // it.
        HttpClient.getInstance().get("Login.userReg", "peer").params("mobile", "13800000003")
                .params("code", server().state.codes.get("13800000003")).params("pass", "123456").request();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // Opening the Me tab is what brings up the login-expired screen here.
        follow(MainActivity.class).findViewById(R.id.btn_me).performClick();
        LoginInvalidActivity invalid = follow(LoginInvalidActivity.class);
        assertEquals("登录已过期，请重新登录", ((TextView) invalid.findViewById(R.id.content)).getText().toString());
        // The app has dropped its login by the time that screen shows.
        assertFalse(CommonAppConfig.getInstance().isLogin());
        invalid.findViewById(R.id.btn_login).performClick();
        // The started intent is caught by hand rather than with follow, because its flags are
        // checked and the activity is not built.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(RegisterByPhoneActivity.class.getName(), started[0].getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK means the register screen replaces the whole task instead of
        // stacking on top of it.
        assertTrue((started[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // Launching again, now logged out, leads to the register screen as on a first start.
        RegisterByPhoneActivity phoneScreen = startLoggedOut();
        submitPhone(phoneScreen, "13800000003", true);
        RegisterByYZMActivity codeScreen = follow(RegisterByYZMActivity.class);
        codeScreen.findViewById(R.id.btn_get_code).performClick();
        // A disabled button shows the code request has been answered, so the server now holds a
        // fresh code.
        waitFor(() -> !codeScreen.findViewById(R.id.btn_get_code).isEnabled());
        ((EditText) codeScreen.findViewById(R.id.edit_code)).setText(server().state.codes.get("13800000003"));
        ((EditText) codeScreen.findViewById(R.id.edit_pw)).setText("123456");
        // Registering the same phone again with the new code restores the login.
        codeScreen.findViewById(R.id.btn_reg).performClick();
        follow(MainActivity.class);
        assertTrue(CommonAppConfig.getInstance().isLogin());
    }

    @Test
    public void phoneChecksStopAtTheFirstFailure() {
        RegisterByPhoneActivity activity = startLoggedOut();
        // A valid number with the terms unticked fails on the terms first.
        submitPhone(activity, "13800000001", false);
        assertEquals("请先阅读并同意用户服务协议和隐私政策", ShadowToast.getTextOfLatestToast());
        // A phone made only of spaces is treated as no number at all.
        submitPhone(activity, "   ", true);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Seven digits is too short and gets the invalid-number message.
        submitPhone(activity, "1380000", true);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // None of the three failed submissions started an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() {
        RegisterByPhoneActivity phoneScreen = startLoggedOut();
        submitPhone(phoneScreen, "13800000002", true);
        RegisterByYZMActivity codeScreen = follow(RegisterByYZMActivity.class);
        codeScreen.findViewById(R.id.btn_get_code).performClick();
        waitFor(() -> !codeScreen.findViewById(R.id.btn_get_code).isEnabled());
        ((EditText) codeScreen.findViewById(R.id.edit_code)).setText("000000x");
        ((EditText) codeScreen.findViewById(R.id.edit_pw)).setText("secret1");
        // Any code other than the one the server holds must be refused.
        codeScreen.findViewById(R.id.btn_reg).performClick();
        // The toast carries the text of the server's error reply.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the app logged out.
        assertFalse(CommonAppConfig.getInstance().isLogin());
    }
}
