package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.ViewPagerAdapter;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.views.AbsMeetListViewHolder;
import com.pelbelia.main.views.MyMeetMeMatchViewHolder;
import com.pelbelia.main.views.MyMeetMeVisitViewHolder;
import com.pelbelia.main.views.MyMeetVisitMeViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 访客记录：谁看过我、我看过谁、匹配记录三个列表
 */
public class MyMeetActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Index i here is pager page i, matching the order of the holders in main.
     */
    private static final int[] TAB_IDS = {R.id.btn_visit_me, R.id.btn_me_visit, R.id.btn_match};
    private ViewPager mViewPager;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, MyMeetActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_meet;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.meet_title));
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // The holders are built with the pager as parent, and their content views become the pages
        // in this order.
        AbsMeetListViewHolder[] holders = {new MyMeetVisitMeViewHolder(mContext, mViewPager),
                new MyMeetMeVisitViewHolder(mContext, mViewPager), new MyMeetMeMatchViewHolder(mContext, mViewPager)};
        List<View> views = new ArrayList<>();
        for (AbsMeetListViewHolder holder : holders) {
            views.add(holder.getContentView());
        }
        //三个列表一开始都已加载，都留在 ViewPager 里
        mViewPager.setOffscreenPageLimit(holders.length - 1);
        mViewPager.setAdapter(new ViewPagerAdapter(views));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        // ViewPager does not report the initial page through onPageSelected, so tab 0 is marked by
        // hand.
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == position);
        }
    }

    @Override
    public void onClick(View v) {
        // Setting the current item fires onPageSelected, which moves the tab highlight; this loop
        // does not touch the highlight itself.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                mViewPager.setCurrentItem(i);
            }
        }
    }
}
