/*
 * Room list screen with two swipeable tabs, all rooms and followed rooms, plus a search button.
 * Each tab is an empty FrameLayout page in the pager. Its list view holder is created lazily on
 * first selection, attached to that page, bound to the activity lifecycle and then asked to load.
 * Tab clicks and swipes both end in showPage, which keeps the tab highlight and the loaded page in
 * step.
 */
package com.pelbelia.main.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.ViewPagerAdapter;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.ProcessResultUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.views.AbsChatPartyListViewHolder;
import com.pelbelia.main.views.ChatPartyAllListViewHolder;
import com.pelbelia.main.views.ChatPartyFollowListViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 派对房间列表：全部（按类型分页）和关注两个 tab，右上角搜索
 */
public class ChatPartyListActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Order matters: index 0 is all rooms and index 1 is followed rooms, matching the pages list
     * and the holder slots.
     */
    private static final int[] TAB_IDS = {R.id.btn_tab_all, R.id.btn_tab_follow};
    private ViewPager mViewPager;
    private List<FrameLayout> mPages;
    /**
     * One slot per tab, null until that tab is first shown.
     */
    private AbsChatPartyListViewHolder[] mViewHolders = new AbsChatPartyListViewHolder[TAB_IDS.length];

    /**
     * @param typeId 先显示的房间类型，"-1" 为全部
     */
    public static void forward(Context context, String typeId) {
        Intent intent = new Intent(context, ChatPartyListActivity.class);
        intent.putExtra("typeId", typeId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_party_list;
    }

    @Override
    protected void main() {
        mPages = new ArrayList<>();
        for (int id : TAB_IDS) {
            FrameLayout page = new FrameLayout(mContext);
            // The pages are plain containers, so the pager can hold them before any list exists.
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mPages.add(page);
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.btn_search).setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.vp_party_list);
        mViewPager.setAdapter(new ViewPagerAdapter(mPages));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // Shown directly because the pager does not report the initial page as selected.
        showPage(0);
    }

    /**
     * 第一次显示时建列表；关注列表每次切过来都重新加载
     */
    private void showPage(int position) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == position);
        }
        AbsChatPartyListViewHolder vh = mViewHolders[position];
        if (vh == null) {
            if (position == 0) {
                // The all tab receives the "typeId" extra, which is null when the activity is
                // started without forward.
                vh = new ChatPartyAllListViewHolder(mContext, mPages.get(0), getIntent().getStringExtra("typeId"));
            } else {
                vh = new ChatPartyFollowListViewHolder(mContext, mPages.get(1));
            }
            mViewHolders[position] = vh;
            vh.addToParent();
            vh.subscribeActivityLifeCycle();
        }
        // Runs on every visit, so whichever tab is selected reloads each time, the all tab
        // included.
        vh.loadData();
    }

    /**
     * 开房间要用麦克风：有权限时打开创建页，没有时先申请
     */
    public void checkCreatePermissions() {
        // The create screen opens only when recording is granted; a denial does nothing further.
        new ProcessResultUtil(this).requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean granted) {
                if (granted) {
                    CreateChatPartyActivity.forward(mContext);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_search) {
            ChatPartySearchActivity.forward(mContext);
        } else if (id == R.id.btn_tab_all) {
            // Changing the page fires onPageSelected, which calls showPage and moves the
            // highlight.
            mViewPager.setCurrentItem(0);
        } else if (id == R.id.btn_tab_follow) {
            mViewPager.setCurrentItem(1);
        }
    }
}
