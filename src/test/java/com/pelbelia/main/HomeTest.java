/*
 * Robolectric tests drive the home screen of MainActivity and the screens it opens, against the
 * server that AppTestSupport provides. Each test logs a user in with loginAs, builds
 * LauncherActivity and takes the MainActivity it starts through follow, then clicks views and
 * reads views, toasts and started activities. Expected follower counts, online numbers and coin
 * balances come from server() state that the test seeds first, so UI and server are checked
 * against the same data. The window size in @Config decides how many grid rows are laid out, and
 * typeRows can only see those rows.
 */
package com.pelbelia.main;

import static com.lingtingzhe.phonelive.AppTestSupport.follow;
import static com.lingtingzhe.phonelive.AppTestSupport.loginAs;
import static com.lingtingzhe.phonelive.AppTestSupport.server;
import static com.lingtingzhe.phonelive.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lingtingzhe.phonelive.AppTestSupport;
import com.lingtingzhe.phonelive.activity.LauncherActivity;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.im.activity.AudioMatchWaitActivity;
import com.pelbelia.im.event.AudioMatchContinueMatchEvent;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.activity.RankActivity;
import com.pelbelia.main.bean.ChatPartyTypeBean;
import com.pelbelia.main.dialog.AudioMatchChargeDialogFragment;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Job 4: the home tab and what it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class HomeTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test begins with AppTestSupport.start rather than
        // inheriting the previous test's setup.
        AppTestSupport.start();
    }

    static MainActivity startMain(String mobile) {
        // The login has to come before LauncherActivity is built, because follow then takes the
        // MainActivity that the launcher started under that login.
        loginAs(mobile);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        return follow(MainActivity.class);
    }

    /** The type names of the grid's laid-out rows. */
    static List<String> typeRows(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only children tagged with a ChatPartyTypeBean are counted, so other rows in the same
            // list are skipped, and children that are not laid out are never seen.
            Object tag = rv.getChildAt(i).getTag();
            if (tag instanceof ChatPartyTypeBean) {
                names.add(((ChatPartyTypeBean) tag).getName());
            }
        }
        return names;
    }

    @Test
    public void homeShowsTypesBannerAndOnlineCountThenRank() {
        String star = loginAs("13840000002").getString("id");
        // Three fans each follow the star, which gives the star more followers than anyone else;
        // the rank screen is then expected to show that user, named user0002, in first place.
        for (String fan : new String[]{"13840000003", "13840000004", "13840000005"}) {
            server().state.follows(loginAs(fan).getString("id")).add(star);
        }
        MainActivity main = startMain("13840000001");
        RecyclerView rv = main.findViewById(R.id.rv_refresh);
        // The type rows arrive asynchronously, so the test waits until exactly four are laid out
        // before it checks their order.
        waitFor(() -> typeRows(rv).size() == 4);
        assertEquals("[交友, 情感, 唱歌, 游戏]", typeRows(rv).toString());
        View banner = main.findViewById(R.id.banner);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        // The banner's first child is taken as its ViewPager, and it should hold two pages.
        ViewPager pages = (ViewPager) ((android.view.ViewGroup) banner).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        Set<String> online = new HashSet<>();
        // The online number is recomputed from every live room's members and put into a set, so a
        // user in two rooms counts once: rooms {a,b} and {b,c} give 3.
        server().live.rooms.values().forEach(room -> online.addAll(room.members));
        assertEquals("当前" + online.size() + "人在房间里", ((TextView) main.findViewById(R.id.tv_online_num)).getText().toString());

        main.findViewById(R.id.img_rank).performClick();
        // The rank screen reuses the rv_refresh id. The test waits for more than three items so
        // the top row is filled before child 1 is read.
        RankActivity rank = follow(RankActivity.class);
        RecyclerView rankList = rank.findViewById(R.id.rv_refresh);
        waitFor(() -> rankList.getAdapter().getItemCount() > 3);
        // first place sits in the middle of the top row
        TextView first = rankList.getChildAt(1).findViewById(R.id.tv_name);
        assertEquals("user0002", first.getText().toString());
        // The list holds every user on the server, up to 20: 5 users give 5 items and 30 users
        // give 20.
        assertEquals(Math.min(server().state.users.size(), 20), rankList.getAdapter().getItemCount());
    }

    @Test
    public void teenagerModeBlocksAudioMatch() {
        // Teenager mode is set on the config singleton before MainActivity exists, so the audio
        // button only shows the toast. A null next started activity means no screen was opened.
        CommonAppConfig.getInstance().setTeenagerType(true);
        MainActivity main = startMain("13840000001");
        main.findViewById(R.id.btn_audio).performClick();
        assertEquals("青少年模式下不能使用该功能", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void audioMatchIsBoughtWithCoinsThenOpensTheWaitScreen() {
        // The login here only gets the user's JSON for its id; startMain logs in with the same
        // number again.
        JSONObject me = loginAs("13840000020");
        MainActivity main = startMain("13840000020");
        TextView tips = main.findViewById(R.id.tv_audio_match_tips);
        // This tip text shows that the locked state has loaded before the button is tapped.
        waitFor(() -> "解锁后即可语音匹配".equals(tips.getText().toString()));
        main.findViewById(R.id.btn_audio).performClick();
        AudioMatchChargeDialogFragment[] dialog = new AudioMatchChargeDialogFragment[1];
        // A one-element array lets the lambda hand back the dialog it found. The wait also needs
        // both package rows laid out before anything is clicked.
        waitFor(() -> (dialog[0] = (AudioMatchChargeDialogFragment) main.getSupportFragmentManager().findFragmentByTag("AudioMatchChargeDialogFragment")) != null
                && ((RecyclerView) dialog[0].getDialog().findViewById(R.id.rlv_list)).getChildCount() == 2);
        View confirm = dialog[0].getDialog().findViewById(R.id.btn_confirm);
        confirm.performClick();
        // With no package picked, the toast is asserted at once, without waiting, so this check
        // happens without a server round trip.
        assertEquals("请选择套餐", ShadowToast.getTextOfLatestToast());
        ((RecyclerView) dialog[0].getDialog().findViewById(R.id.rlv_list)).getChildAt(0).performClick();
        confirm.performClick();
        // With a package picked and zero coins, the balance toast comes back from the server, so
        // the test waits for it.
        waitFor(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        // Twenty coins pay for the first package exactly, which is why the balance is expected to
        // be 0 after the unlock.
        server().state.giveCoins(me.getString("id"), 20);
        confirm.performClick();
        waitFor(() -> "已解锁，点击开始语音匹配".equals(tips.getText().toString()));
        assertEquals(0, server().state.users.get(me.getString("id")).getIntValue("coin"));
        // Either state passes, because the dialog may still be mid-dismissal or may already have
        // dropped its Dialog.
        assertTrue(dialog[0].isRemoving() || dialog[0].getDialog() == null);

        // With RECORD_AUDIO granted, the unlocked button opens AudioMatchWaitActivity. Posting
        // AudioMatchContinueMatchEvent on the default EventBus opens it a second time, which the
        // second follow expects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.findViewById(R.id.btn_audio).performClick();
        follow(AudioMatchWaitActivity.class);
        EventBus.getDefault().post(new AudioMatchContinueMatchEvent());
        follow(AudioMatchWaitActivity.class);
    }
}
