package com.pelbelia.main;

import static com.lingtingzhe.phonelive.AppTestSupport.follow;
import static com.lingtingzhe.phonelive.AppTestSupport.loginAs;
import static com.lingtingzhe.phonelive.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lingtingzhe.phonelive.AppTestSupport;
import com.lingtingzhe.phonelive.activity.LauncherActivity;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.activity.RankActivity;
import com.pelbelia.main.bean.ChatPartyTypeBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 4: the home tab and what it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class HomeTest {

    @Before
    public void setUp() {
        AppTestSupport.start();
    }

    static MainActivity startMain(String mobile) {
        loginAs(mobile);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        return follow(MainActivity.class);
    }

    /** The texts of a list's laid-out rows: each row's tag bean name, or the text of view id. */
    static List<String> typeRows(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            Object tag = rv.getChildAt(i).getTag();
            if (tag instanceof ChatPartyTypeBean) {
                names.add(((ChatPartyTypeBean) tag).getName());
            }
        }
        return names;
    }

    @Test
    public void homeShowsTypesBannerAndOnlineCountThenRank() {
        MainActivity main = startMain("13840000001");
        RecyclerView rv = main.findViewById(R.id.rv_refresh);
        waitFor(() -> typeRows(rv).size() == 4);
        assertEquals("[交友, 情感, 唱歌, 游戏]", typeRows(rv).toString());
        View banner = main.findViewById(R.id.banner);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        ViewPager pages = (ViewPager) ((android.view.ViewGroup) banner).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals("当前0人在房间里", ((TextView) main.findViewById(R.id.tv_online_num)).getText().toString());

        main.findViewById(R.id.img_rank).performClick();
        RankActivity rank = follow(RankActivity.class);
        RecyclerView rankList = rank.findViewById(R.id.rv_refresh);
        waitFor(() -> rankList.getAdapter().getItemCount() > 0);
        TextView first = rankList.getChildAt(0).findViewById(R.id.tv_name);
        assertEquals("阿木", first.getText().toString());
    }
}
