/*
 * Owner's bottom bar in a party room. The chat and gift buttons open the host's dialogs with a
 * null argument. The mic button flips its checked state and reports the result both to the audio
 * side and to the room's voice status. The host must be a ChatPartyAnchorActivity, because the mic
 * branch casts to it as well as to PartyActivity.
 */
package com.pelbelia.live.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelia.common.custom.CheckImageView;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.live.R;
import com.pelbelia.live.ui.activity.PartyActivity;
import com.pelbelia.live.ui.activity.party.ChatPartyAnchorActivity;

/**
 * 房主的底部栏：聊天、开关麦克风、礼物
 */
public class PartyAnchorBottomViewHolder extends AbsViewHolder implements View.OnClickListener {

    private CheckImageView mBtnMic;//选中表示麦克风已关

    public PartyAnchorBottomViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_party_anchor_bottom;
    }

    @Override
    public void init() {
        mBtnMic = (CheckImageView) findViewById(R.id.btn_mic);
        mBtnMic.setOnClickListener(this);
        findViewById(R.id.btn_chat).setOnClickListener(this);
        findViewById(R.id.btn_gift).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_chat) {
            ((PartyActivity) mContext).openInputDialog(null);
        } else if (id == R.id.btn_gift) {
            ((PartyActivity) mContext).openGiftDialog(null);
        } else if (id == R.id.btn_mic) {
            // Toggle first, then read: checked now means muted, so micOpen is its inverse. For
            // example, an unchecked button becomes checked and micOpen is false.
            mBtnMic.toggle();
            boolean micOpen = !mBtnMic.isChecked();
            ((PartyActivity) mContext).openMicVoice(micOpen);
            ((ChatPartyAnchorActivity) mContext).updateAnchorVoiceStatus(micOpen);
        }
    }
}
