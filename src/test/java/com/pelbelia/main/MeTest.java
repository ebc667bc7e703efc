/*
 * Robolectric tests cover the me tab and the screens it opens: VIP bought with coins, attractive
 * tags, teenager mode, password reset and the QR code screen. Each runs against AppTestSupport's
 * server, seeding coins, follows and codes in server() state and checking balances and passwords
 * there afterwards. The static helpers open the me tab, read a TextView, find a shown
 * DialogFragment by its class's simple name, open another user's card, and click a row once it is
 * laid out. MeetAndFansTest imports them, so changing their behaviour affects both classes. The
 * 640dp-high window in @Config bounds how many grid rows are laid out at once.
 */
package com.pelbelia.main;

import static com.lingtingzhe.phonelive.AppTestSupport.follow;
import static com.lingtingzhe.phonelive.AppTestSupport.loginAs;
import static com.lingtingzhe.phonelive.AppTestSupport.server;
import static com.lingtingzhe.phonelive.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lingtingzhe.phonelive.AppTestSupport;
import com.lingtingzhe.phonelive.activity.LauncherActivity;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.dialog.InviteShareDialogFragment;
import com.pelbelia.common.dialog.ShareWithCopyDialogFragment;
import com.pelbelia.live.ui.dialog.PartyUserDialogFragmentCopy;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.activity.MyCoinActivity;
import com.pelbelia.main.activity.MyQRCodeActivity;
import com.pelbelia.main.activity.ResetPassWordActivity;
import com.pelbelia.main.activity.SettingActivity;
import com.pelbelia.main.activity.SuperVipActivity;
import com.pelbelia.main.activity.TeenagerActivity;
import com.pelbelia.main.dialog.MyAttractiveTagListDialogFragment;
import com.pelbelia.main.dialog.TeenagerDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 9: the me tab's header and counts from the server, VIP bought with coins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MeTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test begins with AppTestSupport.start.
        AppTestSupport.start();
    }

    /** Starts the app logged in as this user and opens the me tab. */
    static MainActivity openMe(String mobile) {
        // The user must be logged in before the launcher starts MainActivity; clicking btn_me then
        // moves it to the me tab.
        loginAs(mobile);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        MainActivity main = follow(MainActivity.class);
        main.findViewById(R.id.btn_me).performClick();
        return main;
    }

    static String text(View root, int id) {
        // The id must name a TextView under root, or the cast fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity activity, int id) {
        // The search covers the whole window decor view, so views inside the activity's fragments
        // are found as well.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The dialog a fragment of this class shows in the activity, once its views exist. */
    static View dialog(FragmentActivity activity, Class<? extends DialogFragment> cls) {
        // The fragment is looked up by tag equal to its class's simple name, so code under test
        // has to show it with that tag. The wait is needed because the show is committed
        // asynchronously.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(cls.getSimpleName()) != null);
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(cls.getSimpleName())).getDialog();
        // Returning the decor view lets callers search the dialog's window the same way text
        // searches an activity.
        return dialog.getWindow().getDecorView();
    }

    /** The user of viewerMobile opens to's user card, as in a room, and the card shows to's name. */
    static void openCard(String viewerMobile, JSONObject to) {
        // Logging in as the viewer first means the card is opened by that user. In the tests the
        // profile owner's visit count later goes up by one.
        loginAs(viewerMobile);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PartyUserDialogFragmentCopy card = new PartyUserDialogFragmentCopy();
        card.setArguments(new Bundle());
        // setToUid receives the same id twice and returns the card, which is then shown in the
        // blank activity.
        card.setToUid(to.getString("id"), to.getString("id")).show(activity.getSupportFragmentManager());
        View view = dialog(activity, PartyUserDialogFragmentCopy.class);
        // Waiting for the name means the card has finished loading, so anything it records on the
        // server has happened before the caller goes on.
        waitFor(() -> to.getString("user_nicename").equals(text(view, R.id.tv_username)));
    }

    /** Clicks row i of a list once it is laid out. */
    static void clickRow(View list, int i) {
        RecyclerView rv = (RecyclerView) list;
        // Row i is only clickable once more than i children have been laid out.
        waitFor(() -> rv.getChildCount() > i);
        rv.getChildAt(i).performClick();
    }

    @Test
    public void meTabShowsTheUserThenVipIsBoughtWithCoins() {
        JSONObject a = loginAs("13860000001");
        JSONObject b = loginAs("13860000002");
        String uid = a.getString("id");
        // b follows a and then opens a's card, so a's tab should show 1 fan, 0 following and 1
        // visit.
        server().state.follows(b.getString("id")).add(uid);
        openCard("13860000002", a);

        MainActivity main = openMe("13860000001");
        // The counts load asynchronously; once the visit count is 1 the other fields are read
        // straight away.
        waitFor(() -> "1".equals(text(main, R.id.tv_visit_mine)));
        assertEquals("user0001", text(main, R.id.tv_name_mine));
        assertEquals(uid, text(main, R.id.tv_userID_mine));
        assertEquals("1", text(main, R.id.tv_fans_mine));
        assertEquals("0", text(main, R.id.tv_attention_mine));

        main.findViewById(R.id.img_ad_mine).performClick();
        SuperVipActivity vip = follow(SuperVipActivity.class);
        waitFor(() -> "开通会员，尊享特权".equals(text(vip, R.id.tv_vip_tips)));
        vip.findViewById(R.id.btn_confirm).performClick();
        View charge = dialog(vip, com.pelbelia.main.dialog.BuyVipChargeDialogFragment.class);
        // The coin line reads 0 because the new user has no coins yet.
        waitFor(() -> "0钻石".equals(text(charge, R.id.tv_coin)));
        charge.findViewById(R.id.btn_confirm).performClick();
        // With no package selected, the toast is asserted at once, without waiting, and no
        // purchase is made.
        assertEquals("请选择套餐", ShadowToast.getTextOfLatestToast());
        clickRow(charge.findViewById(R.id.rlv_list), 0);
        charge.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        // tv_recharge opens MyCoinActivity. The charge view kept in a local variable is still used
        // afterwards.
        charge.findViewById(R.id.tv_recharge).performClick();
        follow(MyCoinActivity.class);

        // Giving 500 coins and seeing 400 left after buying the first package shows that package
        // costs 100.
        server().state.giveCoins(uid, 500);
        charge.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> text(vip, R.id.tv_vip_tips).startsWith("到期时间："));
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // Once bought, the confirm button's text switches to the renewal label.
        assertEquals("续费会员", text(vip, R.id.btn_confirm));
        assertEquals(400, server().state.users.get(uid).getIntValue("coin"));

        // for ever: the dialog then offers nothing more to buy
        server().state.giveCoins(uid, 100);
        // With 400 + 100 = 500 coins, row 2 is bought. Afterwards the tips show the lifetime text,
        // and a newly opened dialog has its confirm button disabled.
        vip.findViewById(R.id.btn_confirm).performClick();
        View again = dialog(vip, com.pelbelia.main.dialog.BuyVipChargeDialogFragment.class);
        clickRow(again.findViewById(R.id.rlv_list), 2);
        again.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "永久会员".equals(text(vip, R.id.tv_vip_tips)));
        vip.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog(vip, com.pelbelia.main.dialog.BuyVipChargeDialogFragment.class).findViewById(R.id.btn_confirm).isEnabled());
    }

    @Test
    public void attractiveTagsComeFromTheServer() {
        loginAs("13860000006");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Tags are requested for uid 10001, and the two tags come back joined by two spaces.
        new MyAttractiveTagListDialogFragment().setToUid("10001").show(activity.getSupportFragmentManager());
        View tags = dialog(activity, MyAttractiveTagListDialogFragment.class);
        waitFor(() -> "声音好听  温柔".equals(text(tags, R.id.tags)));
    }

    @Test
    public void teenagerModeIsOfferedOnceALoginAndHidesTheWallet() {
        loginAs("13860000003");
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // MainActivity is built from the intent the launcher started, through a controller, so the
        // test can pause and resume it around TeenagerActivity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.btn_me).performClick();
        RecyclerView grid = main.findViewById(R.id.rlv_mine_mm);
        // The me grid has 8 entries in normal mode. The teenager dialog is also expected to appear
        // on this first start after login.
        waitFor(() -> grid.getChildCount() == 8);
        View tip = dialog(main, TeenagerDialogFragment.class);
        tip.findViewById(R.id.btn_open).performClick();
        TeenagerActivity teenager = follow(TeenagerActivity.class);
        // Main is paused while TeenagerActivity is in front and resumed after the switch; the grid
        // is only checked after the resume.
        controller.pause();
        assertEquals("青少年模式未开启", text(teenager, R.id.tv_status));
        teenager.findViewById(R.id.btn_switch).performClick();
        assertEquals("青少年模式已开启", text(teenager, R.id.tv_status));
        assertTrue(CommonAppConfig.getInstance().isTeenagerType());
        controller.resume();
        // In teenager mode the grid drops to 7 entries, the invite entry comes first, the ad image
        // is GONE and the visitor row only shows the blocking toast.
        waitFor(() -> grid.getChildCount() == 7);
        assertEquals("邀请赚钱", text(grid.getChildAt(0), R.id.tv_name_itemmc));
        assertEquals(View.GONE, main.findViewById(R.id.img_ad_mine).getVisibility());
        main.findViewById(R.id.lay_visit_mine).performClick();
        assertEquals("青少年模式下不能使用该功能", ShadowToast.getTextOfLatestToast());

        // the same login starts again: no prompt
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main looper is idled so a dialog shown on start would already be committed. A null
        // fragment means the prompt did not appear a second time for this login.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("TeenagerDialogFragment"));
    }

    @Test
    public void teenagerModeIsSwitchedOnAndOffFromSettings() {
        loginAs("13860000007");
        Robolectric.buildActivity(LauncherActivity.class).setup();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        controller.get().findViewById(R.id.btn_me).performClick();
        RecyclerView grid = controller.get().findViewById(R.id.rlv_mine_mm);
        waitFor(() -> grid.getChildCount() == 8);
        // The loop turns teenager mode on and then off again. Turning it on should leave 7 entries
        // without the wallet first, and turning it off should give back 8 entries with the wallet
        // first.
        for (boolean on : new boolean[]{true, false}) {
            // 设置 is the grid's last entry
            clickRow(grid, grid.getChildCount() - 1);
            follow(SettingActivity.class).findViewById(R.id.btn_teenager).performClick();
            TeenagerActivity teenager = follow(TeenagerActivity.class);
            controller.pause();
            teenager.findViewById(R.id.btn_switch).performClick();
            controller.resume();
            waitFor(() -> grid.getChildCount() == (on ? 7 : 8));
            assertEquals(!on, "我的钱包".equals(text(grid.getChildAt(0), R.id.tv_name_itemmc)));
        }
    }

    @Test
    public void resetPasswordFromSettingsChecksTheCode() {
        MainActivity main = openMe("13860000004");
        // Row 7 is the last of the 8 grid entries.
        clickRow(main.findViewById(R.id.rlv_mine_mm), 7);
        follow(SettingActivity.class).findViewById(R.id.btn_reset_pwd).performClick();
        ResetPassWordActivity reset = follow(ResetPassWordActivity.class);
        ((EditText) reset.findViewById(R.id.et_phone_rpw)).setText("13860000004");
        TextView getCode = reset.findViewById(R.id.tv_getCode_rpw);
        getCode.performClick();
        // The test waits until the code button is disabled before it reads the code the server
        // stored for this phone number.
        waitFor(() -> !getCode.isEnabled());
        String code = server().state.codes.get("13860000004");
        ((EditText) reset.findViewById(R.id.et_code_rpw)).setText(code);
        ((EditText) reset.findViewById(R.id.et_pw_rpw)).setText("newpass");
        ((EditText) reset.findViewById(R.id.et_pw2_rpw)).setText("newpas");
        reset.findViewById(R.id.btn_submit_rpw).performClick();
        // Mismatched passwords are rejected at once, without waiting, so no request is sent for
        // them.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) reset.findViewById(R.id.et_code_rpw)).setText("000000x");
        ((EditText) reset.findViewById(R.id.et_pw2_rpw)).setText("newpass");
        reset.findViewById(R.id.btn_submit_rpw).performClick();
        // With matching passwords and a wrong code, the request reaches the server, so the test
        // waits for the error toast.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) reset.findViewById(R.id.et_code_rpw)).setText(code);
        reset.findViewById(R.id.btn_submit_rpw).performClick();
        // Finishing the reset screen is the sign that the correct code was accepted.
        waitFor(reset::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        assertEquals("newpass", server().state.userByMobile("13860000004").getString("pass"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrCodeScreenSharesCopiesAndSaves() throws Exception {
        MainActivity main = openMe("13860000005");
        waitFor(() -> "user0005".equals(text(main, R.id.tv_name_mine)));
        clickRow(main.findViewById(R.id.rlv_mine_mm), 6);
        MyQRCodeActivity qr = follow(MyQRCodeActivity.class);
        ImageView code = qr.findViewById(R.id.iv_qr_code);
        waitFor(() -> code.getDrawable() != null);
        String uid = server().state.userByMobile("13860000005").getString("id");
        // The code encodes the server URL plus /h5/invite?code= and the user's id.
        assertEquals(server().url() + "/h5/invite?code=" + uid, decode(code));
        qr.findViewById(R.id.btn_share).performClick();
        View share = dialog(qr, ShareWithCopyDialogFragment.class);
        RecyclerView items = share.findViewById(R.id.recyclerView);
        // Share entry 3 copies the invite link to the clipboard, entry 4 opens the invite poster,
        // and entry 0 is the storage-gated poster.
        clickRow(items, 3);
        ClipboardManager clipboard = (ClipboardManager) qr.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server().url() + "/h5/invite?code=" + uid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());

        clickRow(items, 4);
        View invite = dialog(qr, InviteShareDialogFragment.class);
        assertEquals("user0005", text(invite, R.id.tv_user_name));
        ImageView inviteCode = invite.findViewById(R.id.iv_qr_code);
        waitFor(() -> inviteCode.getDrawable() != null);
        invite.findViewById(R.id.btn_save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // a poster for WeChat needs storage: the tap asks, and the poster waits for the answer
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        clickRow(items, 0);
        // The permission request is answered with both permissions denied, which leads straight to
        // the save failure toast.
        qr.onRequestPermissionsResult(shadowOf(qr).getLastRequestedPermission().requestCode, storage,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());

        // another user's screen shows that user's own code
        String other = loginAs("13860000008").getString("id");
        // After logging in as another user, a new MyQRCodeActivity must encode that user's own id.
        MyQRCodeActivity otherQr = Robolectric.buildActivity(MyQRCodeActivity.class).setup().get();
        ImageView otherCode = otherQr.findViewById(R.id.iv_qr_code);
        waitFor(() -> otherCode.getDrawable() != null);
        assertEquals(server().url() + "/h5/invite?code=" + other, decode(otherCode));
        // allowed there: the poster goes to the share SDK, which has no client here
        otherQr.findViewById(R.id.btn_share).performClick();
        clickRow(dialog(otherQr, ShareWithCopyDialogFragment.class).findViewById(R.id.recyclerView), 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // This time the permissions are granted and the result says granted. Sharing then fails
        // because no client exists, so the test waits for the share failure toast.
        otherQr.onRequestPermissionsResult(shadowOf(otherQr).getLastRequestedPermission().requestCode, storage,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The text of the QR code an image view shows. */
    private static String decode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The bitmap's ARGB pixels feed an RGBLuminanceSource, and HybridBinarizer turns them into
        // the binary image that QRCodeReader decodes. The reader throws if no code is found.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
