/*
 * Shows a party-room user card as a bottom sheet: avatar, name, VIP badge, guild title, a follow
 * button and a row of action buttons chosen from the server's action and isMute values. The target
 * uid and live id come from setToUid or from ARouter route extras injected in onActivityCreated.
 * setData is reached from init and again from onActivityCreated when both ids are set; it fetches
 * the card through LiveHttpUtil.getUserPop and fills the views in its callback. Button clicks call
 * the host activity by casting mContext to PartyActivity, ChatPartyActivity or
 * ChatPartyAudienceActivity, so each action works only under the matching host.
 */
package com.pelbelia.live.ui.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.JsonUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.im.activity.AudioMatchReportActivity;
import com.pelbelia.im.activity.ChatRoomActivity;
import com.pelbelia.live.R;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.live.ui.activity.PartyActivity;
import com.pelbelia.live.ui.activity.party.ChatPartyActivity;
import com.pelbelia.live.ui.activity.party.ChatPartyAudienceActivity;

@Route(path = "/fragment/PartyUserDialogFragment")
public class PartyUserDialogFragmentCopy extends AbsDialogFragment implements View.OnClickListener {

    /**
     * Action codes read from UserBean.getAction(); addBottomView switches on them to pick a button
     * layout, and any code not listed here falls to the default layout.
     */
    private static final int  ACTION_MANAGER     = 40;
    private static final int  ACTION_MANAGER_SET = 501;
    private static final int  ACTION_MANAGER_CANCEL = 502;
    private static final int ACTION_NORMAL      = 30;
    private static final int  ACTION_ANCHOR      = 50;

    /**
     * View references bound in init; setData and addBottomView write into them from the network
     * callback.
     */
    private ImageView mIvAvatar;
    private TextView  mTvUsername;
    private View      mIvVip;
    private ViewGroup mBottomContainer;
    private TextView  mBtnFollow;
    private TextView  mBtnReport;
    private TextView  mBtnGift;
    private View      mBtnCloseMic;
    private ViewGroup mFlContainer;

    private String mFollow;//关注
    private String mFollowing;//已关注
    /**
     * The two follow-button styles, loaded once in init and swapped by updateBtnFollow together
     * with the matching text and colour.
     */
    private Drawable mGlobalDrawable;
    private Drawable mGrayDrawable;
    private int mGlobalColor;
    private int mGrayColor;

    /**
     * mToUid is the user shown on the card; mLiveUid is the room id sent with the request, and
     * addBottomView also compares it with the own uid.
     */
    private String mToUid;
    private String mLiveUid;
    private boolean mIsMyself;
    /**
     * Stays null until getUserPop succeeds; onClick checks it before the follow and gift actions.
     */
    private UserBean mUserBean;
    private LinearLayout mLayGonghui;
    private TextView mTvGonghuiName;

    /**
     * Filled by ARouter.inject from the route extras "UID" and "LiveID", and left null when the
     * dialog is opened without them.
     */
    @Autowired(name = "UID")
    String  strUid_ByRoute;

    @Autowired(name = "LiveID")
    String  strLiveId_ByRoute;

    /**
     * 设置对方ID
     */
    public PartyUserDialogFragmentCopy setToUid(String toUid, String liveUid) {
        // Only stores the ids and returns this for chaining; no request is made here, and setData
        // later does nothing while either id is null or empty.
        mToUid = toUid;
        mLiveUid = liveUid;
        // The route path in onActivityCreated sets mIsMyself again for the uid it is handed. A null
        // toUid gives false.
        mIsMyself = CommonAppConfig.getInstance().getUid().equals(mToUid);
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_party_user_info;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // Makes the window a full-width sheet anchored to the bottom that takes its content's
        // height and slides up with bottomToTopAnim.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any exception from injection or loading is printed rather than thrown, so a bad route
        // leaves an empty card instead of a crash.
        try {
            ARouter.getInstance().inject(this);
            Log.d("xxlfc", "strUid_ByRoute:"+strUid_ByRoute + "  strLiveId_ByRoute:"+strLiveId_ByRoute);

            // Route values replace the setToUid values only when present, so a dialog built with
            // setToUid keeps its ids when the route carries none.
            if (strUid_ByRoute != null) {
                mToUid = strUid_ByRoute;
                mIsMyself = CommonAppConfig.getInstance().getUid().equals(mToUid);
            }
            if (strLiveId_ByRoute != null) {
                mLiveUid = strLiveId_ByRoute;
            }
            // Only null is tested here; setData also rejects empty strings.
            if ((mToUid != null) && (mLiveUid != null)) {
                setData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init() {
        // Views and resources are bound before setData, because its callback writes into these
        // fields.
        super.init();
        mLayGonghui = (LinearLayout)findViewById(R.id.lay_gonghui);
        mTvGonghuiName = (TextView)findViewById(R.id.tv_gonghui_name);
        mTvUsername = (TextView) findViewById(R.id.tv_username);
        mIvVip = findViewById(R.id.iv_vip);
        mBtnFollow = (TextView) findViewById(R.id.btn_follow);
        mBtnFollow.setOnClickListener(this);
        mFlContainer = (ViewGroup) findViewById(R.id.fl_container);
        mBtnReport = (TextView) findViewById(R.id.btn_report);
        mBtnCloseMic = findViewById(R.id.btn_close_mic);
        mBtnReport.setOnClickListener(this);
        mBtnCloseMic.setOnClickListener(this);
        mBtnGift = (TextView) findViewById(R.id.btn_gift);
        mBtnGift.setOnClickListener(this);
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mBottomContainer = (ViewGroup) findViewById(R.id.fl_container_bottom);
        // Colours, texts and drawables are cached here for updateBtnFollow.
        mGlobalColor = CommonAppContext.sInstance.getResourceColor(R.color.global);
        mGrayColor = CommonAppContext.sInstance.getResourceColor(R.color.gray1);
        mFollow = WordUtil.getString(R.string.follow);
        mFollowing = WordUtil.getString(R.string.following);
        mGrayDrawable = CommonAppContext.sInstance.getDrawable(R.drawable.bg_btn_gray_border);
        mGlobalDrawable = CommonAppContext.sInstance.getDrawable(R.drawable.bg_btn_ghost_1);
        setData();
        // Teenager mode hides the gift button with INVISIBLE, which keeps its space in the layout.
        if (CommonAppConfig.getInstance().isTeenagerType()) {
            mBtnGift.setVisibility(View.INVISIBLE);
        }
    }

    private void setData() {
        // Returns before any request when either id is missing, for example a uid of "" from the
        // route.
        if (mLiveUid == null || mToUid == null ||
                mLiveUid.isEmpty() || mToUid.isEmpty()) {
            return;
        }
        LiveHttpUtil.getUserPop(mLiveUid, mToUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Code 0 means success; any other code shows the server's message as a toast and
                // leaves the card unfilled.
                if (code == 0) {
                    // info[0] is parsed twice: into a raw JSONObject to read "isvip", and into
                    // UserBean for every other field.
                    JSONObject obj = JSON.parseObject(info[0]);
                    mUserBean = JsonUtil.getJsonToBean(info[0], UserBean.class);
                    // addBottomView inflates without attaching, so the row is added here; a null
                    // result, such as for the own card, adds nothing.
                    View bottomView = addBottomView(mUserBean.getAction(), mUserBean.getIsMute());
                    if (bottomView != null) {
                        mBottomContainer.addView(bottomView);
                    }
                    // On the own card the gift button is relabelled with chat_party_38 and the
                    // follow button is hidden.
                    if (mIsMyself) {
                        mBtnGift.setText(WordUtil.getString(R.string.chat_party_38));
                        mBtnFollow.setVisibility(View.INVISIBLE);
                    }
                    mTvUsername.setText(mUserBean.getUserNiceName());
                    // The VIP info is rebuilt from the top-level "isvip" string and replaces the
                    // vipinfo set by the bean parse; isVip() on it then decides the badge.
                    UserBean.VipBean vipinfo = new UserBean.VipBean();
                    vipinfo.setIsvip(obj.getString("isvip"));
                    mUserBean.setVipinfo(vipinfo);
                    if (mUserBean.getVipinfo().isVip()) {
                        mIvVip.setVisibility(View.VISIBLE);
                    } else {
                        mIvVip.setVisibility(View.GONE);
                    }
                    ImgLoader.display(mContext, mUserBean.getAvatar(), mIvAvatar);
                    updateBtnFollow(mUserBean.getIsattent());
                    // The guild row is shown only when the title is non-empty; an empty title
                    // hides it with GONE.
                    if (mUserBean.getGonghui_title().isEmpty()) {
                        mLayGonghui.setVisibility(View.GONE);
                    } else {
                        mLayGonghui.setVisibility(View.VISIBLE);
                        mTvGonghuiName.setText(mUserBean.getGonghui_title());
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * 添加底部的View
     */
    private View addBottomView(int action, int isMute) {
        // Picks the action row from action, then isMute. For example action 501 with isMute 1
        // inflates bottom_2 with ban, kick, invite manager and @; the same action with isMute 0
        // gives invite to mic instead of ban and kick.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The own card gets no action row; the close-mic button is shown when isMute is non-zero,
        // then hidden again when mLiveUid equals the own uid.
        if (mIsMyself) {//是我自己
            if (isMute != 0) {
                mBtnCloseMic.setVisibility(View.VISIBLE);
            }
            if (mLiveUid.equals(CommonAppConfig.getInstance().getUid())) {
                mBtnCloseMic.setVisibility(View.INVISIBLE);
            }
            mBtnReport.setVisibility(View.INVISIBLE);
            return null;
        }
        View topView = null;
        switch (action) {
            case ACTION_MANAGER_SET: {//房间管理
                // Under both manager cases isMute 0 offers invite to mic, 1 offers ban, and any
                // other value, such as 2, offers lifting the ban.
                if (isMute == 0) {
                    topView = inflater.inflate(R.layout.view_party_user_info_bottom_4, mBottomContainer, false);
                    topView.findViewById(R.id.tv_invite_mic).setOnClickListener(this);
                    topView.findViewById(R.id.tv_invite_manager).setOnClickListener(this);
                    topView.findViewById(R.id.tv_at).setOnClickListener(this);
                } else if (isMute == 1) {
                    topView = inflater.inflate(R.layout.view_party_user_info_bottom_2, mBottomContainer, false);
                    topView.findViewById(R.id.tv_ban).setOnClickListener(this);
                    topView.findViewById(R.id.tv_kick).setOnClickListener(this);
                    topView.findViewById(R.id.tv_invite_manager).setOnClickListener(this);
                    topView.findViewById(R.id.tv_at).setOnClickListener(this);
                } else {
                    topView = inflater.inflate(R.layout.view_party_user_info_bottom_5, mBottomContainer, false);
                    topView.findViewById(R.id.tv_stop_ban).setOnClickListener(this);
                    topView.findViewById(R.id.tv_kick).setOnClickListener(this);
                    topView.findViewById(R.id.tv_invite_manager).setOnClickListener(this);
                    topView.findViewById(R.id.tv_at).setOnClickListener(this);
                }
                break;
            }
            case ACTION_MANAGER_CANCEL: {//房间管理 删除管理员  取消管理
                if (isMute == 0) {
                    topView = inflater.inflate(R.layout.view_party_user_info_bottom_7, mBottomContainer, false);
                    topView.findViewById(R.id.tv_invite_mic).setOnClickListener(this);
                    topView.findViewById(R.id.tv_cancel_manager).setOnClickListener(this);
                    topView.findViewById(R.id.tv_at).setOnClickListener(this);
                } else if (isMute == 1) {
                    topView = inflater.inflate(R.layout.view_party_user_info_bottom_3, mBottomContainer, false);
                    topView.findViewById(R.id.tv_ban).setOnClickListener(this);
                    topView.findViewById(R.id.tv_kick).setOnClickListener(this);
                    topView.findViewById(R.id.tv_cancel_manager).setOnClickListener(this);
                    topView.findViewById(R.id.tv_at).setOnClickListener(this);
                } else {
                    topView = inflater.inflate(R.layout.view_party_user_info_bottom_6, mBottomContainer, false);
                    topView.findViewById(R.id.tv_stop_ban).setOnClickListener(this);
                    topView.findViewById(R.id.tv_kick).setOnClickListener(this);
                    topView.findViewById(R.id.tv_cancel_manager).setOnClickListener(this);
                    topView.findViewById(R.id.tv_at).setOnClickListener(this);
                }
                break;
            }
            case ACTION_MANAGER: {//房间普通用户
                // This case handles only isMute 0, 1 and 2; any other value leaves topView null,
                // so no row is shown.
                if (isMute == 0) {
                    topView = inflater.inflate(R.layout.view_party_user_info_bottom, mBottomContainer, false);
                    topView.findViewById(R.id.tv_at).setOnClickListener(this);
                    topView.findViewById(R.id.tv_msg).setOnClickListener(this);
                } else if (isMute == 1) {
                    topView = inflater.inflate(R.layout.view_party_user_info_bottom_1, mBottomContainer, false);
                    topView.findViewById(R.id.tv_ban).setOnClickListener(this);
                    topView.findViewById(R.id.tv_kick).setOnClickListener(this);
                    topView.findViewById(R.id.tv_msg).setOnClickListener(this);
                    topView.findViewById(R.id.tv_at).setOnClickListener(this);
                } else if (isMute == 2){
                    topView = inflater.inflate(R.layout.view_party_user_info_bottom_8, mBottomContainer, false);
                    topView.findViewById(R.id.tv_stop_ban).setOnClickListener(this);
                    topView.findViewById(R.id.tv_kick).setOnClickListener(this);
                    topView.findViewById(R.id.tv_msg).setOnClickListener(this);
                    topView.findViewById(R.id.tv_at).setOnClickListener(this);
                }
                break;
            }
            case ACTION_NORMAL: {
                // Inflates the basic @ and message row only when the card belongs to someone else;
                // otherwise the method returns null.
                if (!mToUid.equals(CommonAppConfig.getInstance().getUid())) {//普通用户列表 查看对方
                    topView = inflater.inflate(R.layout.view_party_user_info_bottom, mBottomContainer, false);
                    topView.findViewById(R.id.tv_msg).setOnClickListener(this);
                    topView.findViewById(R.id.tv_at).setOnClickListener(this);
                }
                break;
            }
            default: {
                // Any other action code, for example ACTION_ANCHOR's 50, gets the basic @ and
                // message row.
                topView = inflater.inflate(R.layout.view_party_user_info_bottom, mBottomContainer, false);
                topView.findViewById(R.id.tv_at).setOnClickListener(this);
                topView.findViewById(R.id.tv_msg).setOnClickListener(this);
                break;
            }
        }
        return topView;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }


    @Override
    public void onClick(View v) {
        // Every handled click ends in dismiss() below, so the dialog closes after any button
        // press. Follow and gift need the user, so before the card has loaded they do nothing.
        int id = v.getId();
        if (mUserBean == null && (id == R.id.btn_follow || id == R.id.btn_gift)) {
            return;
        }
        if (id == R.id.tv_msg) {
            // The follow and black-list flags are passed as booleans by comparing with 1; the gift
            // branch below makes the same call with one extra true argument.
            ChatRoomActivity.forward(mContext, mUserBean, mUserBean.getIsFollow() == 1, mUserBean.getIsblack() == 1, false);
        } else if (id == R.id.tv_at) {
            ((PartyActivity) mContext).openInputDialog(mUserBean.getUserNiceName());
        } else if (id == R.id.tv_ban) {//禁麦
            ((PartyActivity) mContext).closeLinkMicVoice(mToUid);
        } else if (id == R.id.tv_kick) {//踢下麦
            ((PartyActivity) mContext).kickUserLinkMic(mToUid);
        } else if (id == R.id.tv_stop_ban) {//解除禁麦
            ((PartyActivity) mContext).openLinkMicVoice(mToUid);
        } else if (id == R.id.tv_invite_manager) {//设置管理员
            // 1 makes the user a room manager and 0 removes that role, both through the host
            // ChatPartyActivity.
            setManager(1);
        } else if (id == R.id.tv_cancel_manager) {
            setManager(0);
        } else if (id == R.id.tv_invite_mic) {//邀请连麦
            ((PartyActivity) mContext).anchorInviteUserLinkMic(mToUid);
        } else if (id == R.id.btn_report) {//举报
            // Report needs only mToUid, so it works before the card has loaded.
            AudioMatchReportActivity.forward(mContext, mToUid);
        } else if (id == R.id.btn_follow) {//关注
            clickFollow();
        } else if (id == R.id.btn_close_mic) {//下麦
            ((ChatPartyAudienceActivity) mContext).exitLinkMic();
        } else if (id == R.id.btn_gift) {//送礼
            ChatRoomActivity.forward(mContext, mUserBean, mUserBean.getIsFollow() == 1, mUserBean.getIsblack() == 1, false, true);
        }
        dismiss();
    }
    /**
     * Casts mContext to ChatPartyActivity, so the manager buttons work only under that host.
     */
    private void setManager(int isManager) {
        ((ChatPartyActivity) mContext).setRoomManager(mToUid, isManager);
    }

    /**
     * 点击关注
     */
    private void clickFollow() {
        // Both branches make the same setAttention request; the button is redrawn from the value
        // the callback returns, not from the branch taken.
        if (mUserBean.getIsattent() == 1) {//点击后要取消关注
            CommonHttpUtil.setAttention(mToUid, new CommonCallback<Integer>() {
                @Override
                public void callback(Integer isAttention) {
                    updateBtnFollow(isAttention);
                }
            });
        } else {//点击后要关注
            CommonHttpUtil.setAttention(mToUid, new CommonCallback<Integer>() {
                @Override
                public void callback(Integer isAttention) {
                    updateBtnFollow(isAttention);
                }
            });
        }
    }

    /**
     * 更新关注按钮的状态
     */
    private void updateBtnFollow(int isAttention) {
        // 1 draws the grey "following" style; any other value, for example 0, draws the accent
        // "follow" style.
        if (isAttention == 1) {
            mBtnFollow.setBackground(mGrayDrawable);
            mBtnFollow.setText(mFollowing);
            mBtnFollow.setTextColor(mGrayColor);
        } else {
            mBtnFollow.setBackground(mGlobalDrawable);
            mBtnFollow.setText(mFollow);
            mBtnFollow.setTextColor(mGlobalColor);
        }
    }

}
