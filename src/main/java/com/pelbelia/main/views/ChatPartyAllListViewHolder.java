/*
 * Builds a tabbed pager of chat-party room lists, with one tab per party type fetched from the
 * server. init wires the create and match buttons and requests the types. Only when that request
 * returns a non-empty list does initView build one frame per type, the title bar and the pager,
 * then jump to the tab whose id matches the start type given to the constructor. Each tab's child
 * list holder is created lazily on first selection and is given its type id on every selection,
 * which reloads it. The create button checks teenager mode and the float button before asking the
 * host activity for permissions; the match button fetches a random room and opens it after a live
 * check.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.adapter.ViewPagerAdapter;
import com.pelbelia.common.bean.ChatPartyBean;
import com.pelbelia.common.custom.ScaleTransitionPagerTitleView;
import com.pelbelia.common.event.ShowOrHideLiveRoomFloatWindowEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.live.ui.activity.party.ChatPartyAudienceActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.ChatPartyListActivity;
import com.pelbelia.main.bean.ChatPartyTypeBean;
import com.pelbelia.main.custom.LinePagerIndicator;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * 全部房间列表
 */
public class ChatPartyAllListViewHolder extends AbsChatPartyListViewHolder implements View.OnClickListener {
    private View mBtnCreateParty;
    /**
     * Holds one empty FrameLayout per party type, in server order. The pager shows these frames,
     * and each child holder is added into the frame with its index.
     */
    protected List<FrameLayout> mViewList;
    private List<ChatPartyTypeBean> mList;
    private MagicIndicator mIndicator;
    private String[] mTitles;
    private ViewPager mViewPager;
    /**
     * Has the same length and indexing as mViewList. An entry stays null until its page is first
     * selected.
     */
    private ChatPartyAllListChildViewHolder[] mViewHolders;
    private int mTypesNum; //页面数量
    /**
     * Type id of the tab to open first. If it matches no type, the first tab is shown.
     */
    private String mStartTypeId = "";//开始切换到某个位置

    public ChatPartyAllListViewHolder(Context context, ViewGroup parentView, String startTypeId) {
        super(context, parentView);
        mStartTypeId = startTypeId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_chat_party_list_all;
    }

    @Override
    public void init() {
        mBtnCreateParty = findViewById(R.id.btn_create_party);
        mBtnCreateParty.setOnClickListener(this);
        findViewById(R.id.btn_match).setOnClickListener(this);
        mViewList = new ArrayList<>();
        // The pager and tabs are built only after the types arrive. Until then mViewHolders is
        // null and loadPageData returns at once.
        getPartyTypes();
    }

    private void initView() {
        int pageNum = mTypesNum;
        for (int i = 0; i < pageNum; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
        }
        mViewHolders = new ChatPartyAllListChildViewHolder[pageNum];
        //加载ViewPager
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        if (pageNum > 1) {
            // Keeps every page alive off-screen; for example, four types give a limit of 3. The
            // call is skipped when there is only one page.
            mViewPager.setOffscreenPageLimit(pageNum - 1);
        }
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selection, including a return to a tab already visited, reloads that tab's
                // list.
                loadPageData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //加载MagicIndicator
        mIndicator = (MagicIndicator) findViewById(R.id.indicator);
        // Titles are copied in list order, so tab i, frame i and mList.get(i) all refer to the
        // same type.
        mTitles = new String[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            mTitles[i] = mList.get(i).getName();
        }
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTypesNum;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                return createIPagerTitleView(context, index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returns null, so the navigator draws no indicator line, and
                // createIPagerIndicator is not called from this adapter.
                return null;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scrolling and selection to the indicator so the highlighted title
        // follows swipes. Taps go the other way, through the title views' click listeners.
        ViewPagerHelper.bind(mIndicator, mViewPager);

        //传递过来当前显示的页面
        int startPage = 0;
        // Linear search where the first match wins. For example, a start id equal to the third
        // type's id gives startPage 2.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getId().equals(mStartTypeId)) {
                startPage = i;
                break;
            }
        }
        // Opens the requested type's page. Data loads through onPageSelected, which the pager
        // doesn't call for page 0, the page it already shows, so that one loads here.
        mViewPager.setCurrentItem(startPage);
        if (startPage == 0) {
            loadPageData(0);
        }
    }

    //拿到房间类型
    private void getPartyTypes() {
        MainHttpUtil.getChatPartyTypes(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Arrays.toString wraps the info strings in brackets joined by ", ". Two
                    // object strings {a} and {b} therefore become "[{a}, {b}]", which parses as
                    // one JSON array of types.
                    mList = JSON.parseArray(Arrays.toString(info), ChatPartyTypeBean.class);
                    // An error code, a null result or an empty result builds nothing, and the
                    // pager stays empty.
                    if (mList != null && mList.size() > 0) {
                        mTypesNum = mList.size();
                        initView();
                    }
                }
            }
        });
    }

    /**
     * Creates a page's child holder on first use, adds it into that page's frame and subscribes it
     * to the activity lifecycle. On every call it then passes the page's type id, which reloads
     * the list.
     */
    private void loadPageData(int position) {
        if (mViewHolders == null) {
            return;
        }
        //分页显示
        ChatPartyAllListChildViewHolder vh = mViewHolders[position];
        if (vh == null) {
            // The position must index an existing frame before a holder is created for it.
            if (mViewList == null || position >= mViewList.size()) {
                return;
            }
            FrameLayout frameLayout = mViewList.get(position);
            if (frameLayout == null) {
                return;
            }
            if (mViewHolders[position] == null) {
                mViewHolders[position] = new ChatPartyAllListChildViewHolder(mContext, frameLayout);
                vh = mViewHolders[position];
            }
            if (vh == null) {
                return;
            }
            mViewHolders[position] = vh;
            vh.addToParent();
            vh.subscribeActivityLifeCycle();
        }
        //加载数据
        if (vh != null) {
            // The page is matched to its type id by index in mList.
            vh.loadData(mList.get(position).getId());
        }
    }

    //加载顶部信息列表显示布局
    protected IPagerIndicator createIPagerIndicator(Context context) {
        // Builds a short rounded line, 5dp long and 2dp high with a 10dp corner radius, offset
        // 10dp across and 3dp down, in wrap-content mode.
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        indicator.setXOffset(DpUtil.dp2px(10));
        indicator.setYOffset(DpUtil.dp2px(3));
        indicator.setLineWidth(DpUtil.dp2px(5));
        indicator.setLineHeight(DpUtil.dp2px(2));
        indicator.setRoundRadius(DpUtil.dp2px(10));
        return indicator;
    }

    //加载顶部信息显示布局
    protected IPagerTitleView createIPagerTitleView(Context context, final int index) {
        // Unselected titles use textColor_CC and the selected title white, with text size 16.
        // Tapping a title moves the pager to that title's index.
        SimplePagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
        titleView.setNormalColor(ContextCompat.getColor(mContext, R.color.textColor_CC));
        titleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.white));
        titleView.setText(mTitles[index]);
        titleView.setTextSize(16);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(index);
                }
            }
        });
        return titleView;
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_create_party) {
            forwardCreateRoom();
        } else if (id == R.id.btn_match) {
            randomMatchRoom();
        }
    }

    //随机匹配房间
    private void randomMatchRoom() {
        // Matching goes ahead while the party float shows, after posting
        // ShowOrHideLiveRoomFloatWindowEvent(0). An audio call float or audio float stops it with
        // a message.
        if (CommonAppConfig.getInstance().isFloatPartyShowing()){
            EventBus.getDefault().post(new ShowOrHideLiveRoomFloatWindowEvent(0));
        }
        if (CommonAppConfig.getInstance().isFloatAudioCallShowing()) {
            ToastUtil.show(WordUtil.getString(com.pelbelia.common.R.string.audio_match_13));
            return;
        }
        if (CommonAppConfig.getInstance().isFloatAudioShowing()) {
            ToastUtil.show(WordUtil.getString(com.pelbelia.common.R.string.audio_match_13));
            return;
        }

        MainHttpUtil.getRandLive(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Only the first room in the returned "list" is used. An empty list ends
                    // silently, with no message.
                    JSONObject obj = JSON.parseObject(info[0]);
                    List<ChatPartyBean> roomList = JSON.parseArray(obj.getString("list"), ChatPartyBean.class);
                    if (roomList != null && roomList.size() > 0) {
                        ChatPartyBean bean = roomList.get(0);
                        // The chosen room must still pass the live check. Code 0 opens the
                        // audience screen; any other code shows the server's message.
                        LiveHttpUtil.checkLive(bean.getUid(), bean.getStream(), new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                if (code == 0) {
                                    ChatPartyAudienceActivity.forward(mContext, bean);
                                } else {
                                    ToastUtil.show(msg);
                                }
                            }
                        });
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * Ends by casting mContext to ChatPartyListActivity, so this holder must be hosted by that
     * activity.
     */
    private void forwardCreateRoom() {
        // Teenager mode refuses with a message, while a showing float button returns without one.
        if (CommonAppConfig.getInstance().isTeenagerType()) {
            ToastUtil.show(R.string.a_137);
            return;
        }
        if (CommonAppConfig.getInstance().isFloatButtonShowing()) {
            return;
        }
        ((ChatPartyListActivity) mContext).checkCreatePermissions();
    }

    public void refreshData() {
        try {
            // Refreshes only the child holder at index 1, the second type's page. If the pager
            // isn't built yet, or that page was never selected, the exception is printed and
            // ignored.
            mViewHolders[1].refreshData();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
