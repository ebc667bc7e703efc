/*
 * Lists the chat-party rooms of one party type in a two-column grid below a header, fetching them
 * page by page from the server. The parent calls loadData(roomType) to set the type and reload.
 * The header's radio group switches between recommended and newest order and also reloads, so
 * every page request reads both the type id and the order. Tapping a room first checks several
 * floating-window states, then asks the server to confirm the room before the audience screen
 * opens.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.ChatPartyBean;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.event.ShowOrHideLiveRoomFloatWindowEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.live.ui.activity.party.ChatPartyAudienceActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.ChatPartyRoomAdapter;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatPartyAllListChildViewHolder extends AbsChatPartyListViewHolder implements View.OnClickListener, OnItemClickListener<ChatPartyBean> {

    private CommonRefreshView mRefreshView;
    private ChatPartyRoomAdapter mRoomAdapter;
    private View mBtnBulletin;
    private String mPartyTypeId;
    /**
     * Sent as the order argument of the room-list request: TYPE_RECOMMEND (0) or TYPE_NEW (1). It
     * starts at 0, so the list is recommended until the user switches.
     */
    private int mRecommendOrNewest;//列表是推荐还是最新
    private static final int TYPE_RECOMMEND=0;
    private static final int TYPE_NEW=1;

    public ChatPartyAllListChildViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_chat_party_all_list_child;
    }

    @Override
    public void init() {
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRoomAdapter = new ChatPartyRoomAdapter(mContext);
        mRoomAdapter.setOnItemClickListener(this);
        // The adapter's head view holds the bulletin button and the order radio buttons, and it
        // sits at position 0 of the grid.
        View headView=mRoomAdapter.getHeadView();
        headView.findViewById(R.id.btn_to_bulletin).setOnClickListener(this);
        RadioGroup radioGroup=headView.findViewById(R.id.rg_btn);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==R.id.rb_recommend){
                    mRecommendOrNewest=TYPE_RECOMMEND;
                }else if (checkedId==R.id.rb_new){
                    mRecommendOrNewest=TYPE_NEW;
                }
                // Reloads from the first page so the list follows the newly chosen order.
                mRefreshView.initData();
            }
        });

        // Uses two columns, and the lookup gives the header at position 0 both spans. For example,
        // positions 1 and 2 then share the first row of rooms beneath it.
        GridLayoutManager manager=new GridLayoutManager(mContext,2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position==0?2:1;
            }
        });
        mRefreshView.setRecyclerViewAdapter(mRoomAdapter);
        mRefreshView.setLayoutManager(manager);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ChatPartyBean>() {
            @Override
            public RefreshAdapter<ChatPartyBean> getAdapter() {
                return mRoomAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number supplied by CommonRefreshView. mPartyTypeId is whatever
                // loadData(roomType) last set, and null before its first call.
                MainHttpUtil.getChatPartyRoomList(mPartyTypeId,mRecommendOrNewest, p, callback);
            }

            @Override
            public List<ChatPartyBean> processData(String[] info) {
                // Expects info[0] to be a JSON object whose "list" field holds the array of rooms.
                JSONObject obj = JSON.parseObject(info[0]);
                return JSON.parseArray(obj.getString("list"), ChatPartyBean.class);
            }

            @Override
            public void onRefreshSuccess(List<ChatPartyBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ChatPartyBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
    }


    @Override
    public void loadData() {
        super.loadData();
    }

    /**
     * The parent pager calls this on every selection of this page, so each visit stores the type
     * and restarts the list from page one.
     */
    public void loadData(String roomType) {
        mPartyTypeId=roomType;
        mRefreshView.initData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_to_bulletin) {
            WebViewActivity.forward(mContext,HtmlConfig.CHAT_PARTY_BULLETIN);
        }
    }

    @Override
    public void onItemClick(ChatPartyBean bean, int position) {
        // While the party floating window shows, two cases are refused with a message: entering
        // one's own room, and entering while the stored "UserLiveState" is "1". Otherwise a
        // ShowOrHideLiveRoomFloatWindowEvent(0) is posted and entry goes on.
        if (CommonAppConfig.getInstance().isFloatPartyShowing()){
            if (bean.getUid().equals(CommonAppConfig.getInstance().getUid())) {
                ToastUtil.show("不能进入自己的直播间！");
                return;
            }else if (SpUtil.getInstance().getStringValue("UserLiveState").equals("1")) {
                ToastUtil.show("当前正在直播，不能进入其他直播间！");
                return;
            }else {
                EventBus.getDefault().post(new ShowOrHideLiveRoomFloatWindowEvent(0));
            }
        }

        // An active audio call float or audio float blocks entry with the same message, before any
        // network call.
        if (CommonAppConfig.getInstance().isFloatAudioCallShowing()) {
            ToastUtil.show(WordUtil.getString(com.pelbelia.common.R.string.audio_match_13));
            return;
        }
        if (CommonAppConfig.getInstance().isFloatAudioShowing()) {
            ToastUtil.show(WordUtil.getString(com.pelbelia.common.R.string.audio_match_13));
            return;
        }
        // The server check runs before the room opens. Only code 0 forwards to the audience
        // activity; any other code shows the server's message.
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

    /**
     * Reloads the current list and keeps the type and order already set.
     */
    public void refreshData() {
        mRefreshView.forceRefresh();
    }
}
