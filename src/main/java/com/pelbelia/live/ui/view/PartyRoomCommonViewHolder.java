/*
 * Binds the shared header and seat list of a party voice room, used by both the anchor and
 * audience room screens. The uid and stream passed to the constructor, and later replaced by
 * setPartyData, key the HTTP calls that fill the user list and the gift total, and decide whether
 * the logged-in user is the anchor. Button clicks are handed to the hosting activity by casting
 * mContext, so the holder must sit inside the party activity classes it casts to. TRTC volume
 * reports go through updateLinkMicUserVoice, which matches them against the fetched user list and
 * picks an icon for each speaker by role and volume band.
 */
package com.pelbelia.live.ui.view;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.trtc.TRTCCloudDef;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.ChatPartyBean;
import com.pelbelia.common.bean.PartyRoomUserBean;
import com.pelbelia.common.custom.CheckImageView;
import com.pelbelia.common.event.ShowLiveRoomFloatWindowEvent;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.presenter.ChatPartyRoomPresenter;
import com.pelbelia.common.utils.ClickUtil;
import com.pelbelia.common.utils.ListUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.live.R;
import com.pelbelia.live.adapter.ChatPartyRoomUserListAdapter;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.live.ui.activity.PartyActivity;
import com.pelbelia.live.ui.activity.party.ChatPartyActivity;
import com.pelbelia.live.ui.activity.party.ChatPartyAnchorActivity;
import com.pelbelia.live.ui.activity.party.ChatPartyAudienceActivity;
import com.pelbelia.live.ui.dialog.PartyInviteUserDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PartyRoomCommonViewHolder extends AbsViewHolder implements View.OnClickListener {

    private static final String TAG = "PartyRoomCommonViewHold";
    /**
     * Root of the inflated layout; it is looked up in init but nothing else here reads it.
     */
    private ViewGroup mRoot;
    private TextView mTvTitle;
    private TextView mTvRoomId;
    private TextView mTvGiftCounts;
    private ImageView mIvAnchorAvatar;
    private CheckImageView mCVAnchorMic;
    private ImageView mIvSpeakingVolume;
    private ImageView mIvRoomBg;
    private TextView mBtnBulletin, mBtnAnchorRank, mBtnGiftRankList;
    private ImageView mBtnRoomMinimize, mBtnRoomMore;
    private RecyclerView mRlvUser;
    /**
     * Stream id of the current room, sent with every HTTP request here and handed to the invite
     * dialog.
     */
    private String mStream;
    /**
     * Uid of the room's anchor; volume entries with this userId drive mIvSpeakingVolume rather
     * than a seat icon.
     */
    private String mLiveUid;
    private boolean mIsAnchor;//是否是主播
    /**
     * Null until the first successful refreshUserList, then replaced on every success;
     * updateLinkMicUserVoice reads it to map volume entries to seats.
     */
    private List<PartyRoomUserBean> mUserList;
    /**
     * Created on the first successful list fetch and refreshed in place afterwards, so the click
     * listener is attached only once.
     */
    private ChatPartyRoomUserListAdapter mUserListAdapter;
    private View mBtnInvite;
    private TextView mTvUserNums;

    /**
     * Six volume-level icons for the anchor, filled in init and chosen by getDrawable; they must
     * be loaded before any volume update arrives.
     */
    private Drawable[] mAnchorDrawables;

    /**
     * Icons used for seats whose linkFlag is 1, 2 or 3.
     */
    private Drawable[] mManageDrawables;

    /**
     * Icons used for every other seat.
     */
    private Drawable[] mUserDrawables;


    private ViewGroup mViewBottom;


    public PartyRoomCommonViewHolder(Context context, ViewGroup parentView, String liveUid, String stream) {
        // The uid and stream travel through the base class as varargs and come back in
        // processArguments as args[0] and args[1].
        super(context, parentView, liveUid, stream);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // The argument order must match the constructor's super call: uid first, then stream.
        mLiveUid = (String) args[0];
        mStream = (String) args[1];
        // init reads mIsAnchor, so the flag has to be set here from the constructor arguments
        // rather than waiting for setPartyData.
        if (CommonAppConfig.getInstance().getUid().equals(mLiveUid)) {
            mIsAnchor = true;
        } else {
            mIsAnchor = false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_party_room_common;
    }

    @Override
    public void init() {
        // Each role has six volume-level icons, indexes 0 to 5, picked by getDrawable,
        // getManagerDrawable and getUserDrawable.
        mAnchorDrawables = new Drawable[6];
        mAnchorDrawables[0] = ContextCompat.getDrawable(mContext, R.mipmap.ic_party_anchor_volume_0);
        mAnchorDrawables[1] = ContextCompat.getDrawable(mContext, R.mipmap.ic_party_anchor_volume_1);
        mAnchorDrawables[2] = ContextCompat.getDrawable(mContext, R.mipmap.ic_party_anchor_volume_2);
        mAnchorDrawables[3] = ContextCompat.getDrawable(mContext, R.mipmap.ic_party_anchor_volume_3);
        mAnchorDrawables[4] = ContextCompat.getDrawable(mContext, R.mipmap.ic_party_anchor_volume_4);
        mAnchorDrawables[5] = ContextCompat.getDrawable(mContext, R.mipmap.ic_party_anchor_volume_5);

        mManageDrawables = new Drawable[6];
        mManageDrawables[0] = ContextCompat.getDrawable(mContext, R.mipmap.ic_party_manage_volume_0);
        mManageDrawables[1] = ContextCompat.getDrawable(mContext, R.mipmap.ic_party_manage_volume_1);
        mManageDrawables[2] = ContextCompat.getDrawable(mContext, R.mipmap.ic_party_manage_volume_2);
        mManageDrawables[3] = ContextCompat.getDrawable(mContext, R.mipmap.ic_party_manage_volume_3);
        mManageDrawables[4] = ContextCompat.getDrawable(mContext, R.mipmap.ic_party_manage_volume_4);
        mManageDrawables[5] = ContextCompat.getDrawable(mContext, R.mipmap.ic_party_manage_volume_5);

        mUserDrawables = new Drawable[6];
        mUserDrawables[0] = ContextCompat.getDrawable(mContext, R.mipmap.ic_party_user_volume_0);
        mUserDrawables[1] = ContextCompat.getDrawable(mContext, R.mipmap.ic_party_user_volume_1);
        mUserDrawables[2] = ContextCompat.getDrawable(mContext, R.mipmap.ic_party_user_volume_2);
        mUserDrawables[3] = ContextCompat.getDrawable(mContext, R.mipmap.ic_party_user_volume_3);
        mUserDrawables[4] = ContextCompat.getDrawable(mContext, R.mipmap.ic_party_user_volume_4);
        mUserDrawables[5] = ContextCompat.getDrawable(mContext, R.mipmap.ic_party_user_volume_5);


        mRoot = (ViewGroup) findViewById(R.id.root);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvRoomId = (TextView) findViewById(R.id.tv_room_id);
        mTvGiftCounts = (TextView) findViewById(R.id.tv_gift_counts);
        // Starts at "0" so the counter is never blank; refreshGiftCounts overwrites it only when a
        // request succeeds.
        mTvGiftCounts.setText("0");
        mIvAnchorAvatar = (ImageView) findViewById(R.id.iv_anchor_avatar);
        mCVAnchorMic = (CheckImageView) findViewById(R.id.iv_btn_anchor_mic);
        mIvSpeakingVolume = (ImageView) findViewById(R.id.iv_speaking);
        mBtnBulletin = (TextView) findViewById(R.id.btn_bulletin);
        mBtnAnchorRank = (TextView) findViewById(R.id.btn_anchor_rank);
        mBtnGiftRankList = (TextView) findViewById(R.id.btn_gift_rank_list);
        mBtnRoomMinimize = (ImageView) findViewById(R.id.btn_room_minimize);
        mIvRoomBg = (ImageView) findViewById(R.id.iv_room_bg);
        mBtnRoomMore = (ImageView) findViewById(R.id.btn_room_more);
        mRlvUser = (RecyclerView) findViewById(R.id.rlv_user);
        mBtnInvite = findViewById(R.id.btn_invite);
        mTvUserNums = (TextView) findViewById(R.id.tv_user_nums);
        // The seat list is vertical and its size is treated as fixed, so adapter updates do not
        // resize the RecyclerView itself.
        mRlvUser.setHasFixedSize(true);
        mRlvUser.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mViewBottom = (ViewGroup) findViewById(R.id.view_bottom_container);
        setOnClickListner(R.id.btn_bulletin, this);
        setOnClickListner(R.id.btn_anchor_rank, this);
        setOnClickListner(R.id.btn_gift_rank_list, this);
        setOnClickListner(R.id.btn_room_minimize, this);
        setOnClickListner(R.id.btn_room_more, this);
        setOnClickListner(R.id.btn_invite, this);
        setOnClickListner(R.id.iv_anchor_avatar, this);
        if (mIsAnchor) {
            mBtnRoomMinimize.setVisibility(View.GONE);
        }
        mBtnRoomMinimize.setVisibility(View.VISIBLE);
        // In teenager mode both ranking buttons are hidden with INVISIBLE, keeping their space in
        // the layout, while the invite button is removed with GONE.
        if (CommonAppConfig.getInstance().isTeenagerType()) {
            mBtnGiftRankList.setVisibility(View.INVISIBLE);
            mBtnAnchorRank.setVisibility(View.INVISIBLE);
            mBtnInvite.setVisibility(View.GONE);
        }
    }

    /**
     * 设置房间数据
     */
    public void setPartyData(ChatPartyBean bean) {
        // Room data can name another anchor or stream than the constructor did, so the ids and the
        // anchor flag are worked out again before anything is fetched with them.
        mLiveUid = bean.getUid();
        mStream = bean.getStream();
        if (CommonAppConfig.getInstance().getUid().equals(mLiveUid)) {
            mIsAnchor = true;
        } else {
            mIsAnchor = false;
        }
        ImgLoader.display(mContext, bean.getBg(), mIvRoomBg);
        mTvTitle.setText(bean.getTitle());
        mTvTitle.setSelected(true);
        // The room number is shown with an "FM" prefix, for example roomid 1024 becomes "FM1024".
        mTvRoomId.setText("FM" + bean.getRoomid());
        mTvUserNums.setText(bean.getNums() + WordUtil.getString(R.string.person));
        ImgLoader.display(mContext, bean.getAvatar(), mIvAnchorAvatar);
        // The mic icon is set to muted only when the flag is 1; any other value leaves the icon as
        // it was.
        if (bean.getIsmute_anchor() == 1) {
            setAnchorAvatarVoiceIcon(false);
        }
        // Fetches the seats last, after mLiveUid and mStream hold the new room's values that the
        // request depends on.
        refreshUserList();
    }

    /**
     * Loads the seat list for the current anchor and stream; the reply's info[0] is a JSON object
     * with a "list" array of users and a "nums" count.
     */
    public void refreshUserList() {
        LiveHttpUtil.getPartyUserList(mLiveUid, mStream, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONObject object = JSON.parseObject(info[0]);
                    // Replaces the list reference each time, so any subList taken earlier by
                    // updateLinkMicUserVoice belongs to the old list.
                    mUserList = JSON.parseArray(object.getString("list"), PartyRoomUserBean.class);
                    // Overwrites the head count that setPartyData showed with the server's latest
                    // value.
                    mTvUserNums.setText(object.getString("nums") + WordUtil.getString(R.string.person));
                    if (mUserListAdapter == null) {
                        mUserListAdapter = new ChatPartyRoomUserListAdapter(mContext, mUserList);
                        mUserListAdapter.setOnItemClick(new OnItemClickListener<PartyRoomUserBean>() {
                            @Override
                            public void onItemClick(PartyRoomUserBean bean, int position) {
                                // The click is passed on only when ClickUtil.canClick allows it,
                                // and mContext must be a ChatPartyActivity for the cast to work.
                                if (ClickUtil.canClick()) {
                                    ((ChatPartyActivity) mContext).showUserInfoDialog(bean.getId());
                                }
                            }
                        });
                        mRlvUser.setAdapter(mUserListAdapter);
                        mRlvUser.requestLayout();
                    } else {
                        mUserListAdapter.refresh(mUserList);
                        mRlvUser.requestLayout();
                    }
                } else {
                    // Any non-zero code shows the server's message and keeps the previous list and
                    // adapter.
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * Fetches the room's total gift income and shows the "total_profit" string unchanged; a failed
     * request leaves the previous count.
     */
    public void refreshGiftCounts() {
        LiveHttpUtil.getStreamProfitTotal(mLiveUid, mStream, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONObject object = JSON.parseObject(info[0]);
                    String totalProfit = object.getString("total_profit");
                    mTvGiftCounts.setText(totalProfit);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_bulletin) {
            // Only the anchor screen can edit the bulletin; any other host is cast to the audience
            // activity, which only shows it.
            if (mContext instanceof ChatPartyAnchorActivity) {
                ((ChatPartyAnchorActivity) mContext).openEditBulletinDialog();
            } else {
                ((ChatPartyAudienceActivity) mContext).showBulletin();
            }
        } else if (id == R.id.btn_anchor_rank) {
            ((PartyActivity) mContext).openAnchorRankView();
        } else if (id == R.id.btn_gift_rank_list) {
            ((PartyActivity) mContext).openGiftRankList();
        } else if (id == R.id.btn_room_minimize) {
            minimizeRoom();
        } else if (id == R.id.btn_room_more) {
            // Each activity shows its own exit dialog, chosen the same way as for the bulletin
            // button.
            if (mContext instanceof ChatPartyAnchorActivity) {
                ((ChatPartyAnchorActivity) mContext).showExitDialog();
            } else {
                ((ChatPartyAudienceActivity) mContext).showExitDialog();
            }
        } else if (id == R.id.btn_invite) {
            showInviteUserDialog();
        } else if (id == R.id.iv_anchor_avatar) {
            // Opens the anchor's profile, under the same ClickUtil guard as the seat list clicks.
            if (ClickUtil.canClick()) {
                ((ChatPartyActivity) mContext).showUserInfoDialog(mLiveUid);
            }
        }
    }


    /****************语音聊天房相关***********************/

    public void setAnchorAvatarVoiceIcon(boolean anchorMicOpen) {
        // The checked state means muted, so it is the inverse of the argument: passing true, mic
        // open, unchecks the view.
        mCVAnchorMic.setChecked(!anchorMicOpen);
    }

    /**
     * 最小化房间，需要悬浮窗权限
     */
    private void minimizeRoom() {
        // With newTask true, a missing overlay permission also opens the system settings page, and
        // the room is not minimized this time.
        if (!canDrawOverlays(mContext, true)) {
            return;
        }
        // The action depends on both the presenter's user type and the hosting activity; user type
        // 1 minimizes only from the audience screen.
        if (ChatPartyRoomPresenter.getInstance().getUserType() == 1) {
            if (mContext instanceof ChatPartyAudienceActivity) {
                ((PartyActivity) mContext).setToMinimize(true);
                ((ChatPartyAudienceActivity) mContext).close();
                // The flag is set and the activity closed before the float-window event is posted
                // with "0".
                EventBus.getDefault().post(new ShowLiveRoomFloatWindowEvent("0"));
            }
        } else if (ChatPartyRoomPresenter.getInstance().getUserType() == 2 || ChatPartyRoomPresenter.getInstance().getUserType() == 0) {
            // User types 2 and 0 minimize only from the anchor screen, which is moved to the back
            // instead of closed, and the event carries "1".
            if (mContext instanceof ChatPartyAnchorActivity) {
                ((PartyActivity) mContext).setToMinimize(true);
                ((ChatPartyAnchorActivity) mContext).moveTaskToBack(true);
                EventBus.getDefault().post(new ShowLiveRoomFloatWindowEvent("1"));
            }
        }
    }

    /**
     * Returns whether the app may draw overlays; below Android M no runtime check exists, so the
     * answer there is always true.
     */
    public static boolean canDrawOverlays(Context context, boolean newTask) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (Settings.canDrawOverlays(context)) {
            return true;
        } else {
            // When the permission is missing, the toast is shown whether or not the settings page
            // is opened; both paths return false.
            ToastUtil.show("请开启悬浮窗权限后尝试");
            if (newTask) {
                // Opens the overlay permission screen for this app's own package.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                // Starting an activity from a Service context needs FLAG_ACTIVITY_NEW_TASK;
                // activity contexts start it in their own task.
                if (context instanceof Service) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return false;
            } else {
                return false;
            }
        }
    }

    /**
     * 显示邀请用户的弹窗
     */
    private void showInviteUserDialog() {
        // Needs mContext to be an AbsActivity for its fragment manager, and passes the current
        // stream so the dialog invites into this room.
        new PartyInviteUserDialogFragment().setStream(mStream).show(((AbsActivity) mContext).getSupportFragmentManager());
    }

    /**
     * Sets the anchor's speaking icon and each listed user's seat icon from one batch of TRTC
     * volume entries; totalVolume is not read.
     */
    public void updateLinkMicUserVoice(ArrayList<TRTCCloudDef.TRTCVolumeInfo> volumeInfos, int totalVolume) {
        // An empty or missing batch clears the anchor icon first; the code below still runs and
        // may clear the seat icons as well.
        if (volumeInfos == null || volumeInfos.size() == 0) {
            mIvSpeakingVolume.setImageDrawable(null);
        }


        if (mUserList != null && mUserList.size() > 0) {
            List<PartyRoomUserBean> firstSeats;

            // 只处理前7个用户
            if (mUserList.size() > 7) {
                // subList is a view on mUserList, so only the first seven seats are matched and
                // the list itself is not changed.
                firstSeats = mUserList.subList(0, 7);
            } else {
                firstSeats = mUserList;
            }


            for (int userIndex = 0; userIndex < firstSeats.size(); userIndex++) {
                PartyRoomUserBean bean = firstSeats.get(userIndex);
                if (bean == null) {
                    continue;
                }
                // When ListUtil.haveData reports no volume entries, each seat's icon is cleared
                // and the entry matching is skipped.
                if (!ListUtil.haveData(volumeInfos)) {
                    try {
                        bean.getVolumeIv().setImageDrawable(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                // Once the user's own entry has set the icon, later entries leave it alone.
                boolean speaking = false;
                for (TRTCCloudDef.TRTCVolumeInfo trtcVolumeInfo : volumeInfos) {

                    // The anchor's entry updates only the header icon; continue skips the seat
                    // match, so the anchor's volume never shows on a seat.
                    if (trtcVolumeInfo.userId.equals(mLiveUid)) {
                        mIvSpeakingVolume.setImageDrawable(getDrawable(trtcVolumeInfo.volume));
                        continue;
                    }
                    if (bean.getId().equals(trtcVolumeInfo.userId)) {
                        speaking = true;
                        //如果当前用户是管理员或者房主
                        int linkFlag = bean.getLinkFlag();
                        // A linkFlag of 1, 2 or 3 selects the manager icon set, any other value
                        // the user set; either may return null for quiet volumes, which clears the
                        // icon.
                        if (linkFlag == 1 || linkFlag == 2 || linkFlag == 3) {
                            try {
                                bean.getVolumeIv().setImageDrawable(getManagerDrawable(trtcVolumeInfo.volume));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                bean.getVolumeIv().setImageDrawable(getUserDrawable(trtcVolumeInfo.volume));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (!speaking) {
                        try {
                            bean.getVolumeIv().setImageDrawable(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (volumeInfos != null) {
            for (TRTCCloudDef.TRTCVolumeInfo trtcVolumeInfo : volumeInfos) {
                if (trtcVolumeInfo.userId.equals(mLiveUid)) {
                    mIvSpeakingVolume.setImageDrawable(getDrawable(trtcVolumeInfo.volume));
                    // Later entries are other users', which leave the anchor's icon alone.
                    break;
                } else {
                    // Entries before the anchor's clear the icon, so if the batch holds no anchor
                    // entry the header icon ends up cleared.
                    mIvSpeakingVolume.setImageDrawable(null);
                }
            }
        }
    }

    /**
     * Maps a volume to an anchor icon by band: above 60 gives index 5, 51 to 60 index 4, 41 to 50
     * index 3, 31 to 40 index 2, 21 to 30 index 1, 6 to 20 index 0; 5 or lower returns null, which
     * hides the icon.
     */
    private Drawable getDrawable(int volume) {
        if (volume > 90) {
            return mAnchorDrawables[5];
        } else if (volume > 80) {
            return mAnchorDrawables[5];
        } else if (volume > 70) {
            return mAnchorDrawables[5];
        } else if (volume > 60) {
            return mAnchorDrawables[5];
        }
        if (volume > 50) {
            return mAnchorDrawables[4];
        } else if (volume > 40) {
            return mAnchorDrawables[3];
        } else if (volume > 30) {
            return mAnchorDrawables[2];
        } else if (volume > 20) {
            return mAnchorDrawables[1];
        } else if (volume > 10) {
            return mAnchorDrawables[0];
        } else if (volume > 5) {
            return mAnchorDrawables[0];
        }
        return null;
    }

    /**
     * Same bands as getDrawable except at the bottom: 11 to 20 gives index 0 and 10 or lower
     * returns null, so a volume of 8 shows nothing here but index 0 for the anchor.
     */
    private Drawable getManagerDrawable(int volume) {
        if (volume > 90) {
            return mManageDrawables[5];
        } else if (volume > 80) {
            return mManageDrawables[5];
        } else if (volume > 70) {
            return mManageDrawables[5];
        } else if (volume > 60) {
            return mManageDrawables[5];
        }
        if (volume > 50) {
            return mManageDrawables[4];
        } else if (volume > 40) {
            return mManageDrawables[3];
        } else if (volume > 30) {
            return mManageDrawables[2];
        } else if (volume > 20) {
            return mManageDrawables[1];
        } else if (volume > 10) {
            return mManageDrawables[0];
        }
        return null;
    }


    /**
     * Uses the same bands as getManagerDrawable with the user icons; for example volume 45 returns
     * index 3 and volume 10 returns null.
     */
    private Drawable getUserDrawable(int volume) {
        if (volume > 90) {
            return mUserDrawables[5];
        } else if (volume > 80) {
            return mUserDrawables[5];
        } else if (volume > 70) {
            return mUserDrawables[5];
        } else if (volume > 60) {
            return mUserDrawables[5];
        }
        if (volume > 50) {
            return mUserDrawables[4];
        } else if (volume > 40) {
            return mUserDrawables[3];
        } else if (volume > 30) {
            return mUserDrawables[2];
        } else if (volume > 20) {
            return mUserDrawables[1];
        } else if (volume > 10) {
            return mUserDrawables[0];

        }
        return null;
    }


}
