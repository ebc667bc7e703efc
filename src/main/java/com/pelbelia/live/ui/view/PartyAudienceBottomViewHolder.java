/*
 * Viewer's bottom bar. The chat and gift buttons open the host's dialogs, and the mic button
 * defers to ChatPartyAudienceActivity's clickLinkMic. The button never changes its own label;
 * setLinkMic sets it from outside to show whether the viewer is on a mic.
 */
package com.pelbelia.live.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.live.R;
import com.pelbelia.live.ui.activity.PartyActivity;
import com.pelbelia.live.ui.activity.party.ChatPartyAudienceActivity;

/**
 * 观众的底部栏：聊天、申请上麦/下麦、礼物
 */
public class PartyAudienceBottomViewHolder extends AbsViewHolder implements View.OnClickListener {

    private TextView mBtnLinkMic;

    public PartyAudienceBottomViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_party_audience_bottom;
    }

    @Override
    public void init() {
        mBtnLinkMic = (TextView) findViewById(R.id.btn_link_mic);
        mBtnLinkMic.setOnClickListener(this);
        findViewById(R.id.btn_chat).setOnClickListener(this);
        findViewById(R.id.btn_gift).setOnClickListener(this);
    }

    /**
     * Call only after init, because the button is looked up there; true shows the leave-mic label
     * and false the other one.
     */
    public void setLinkMic(boolean linkMic) {
        mBtnLinkMic.setText(linkMic ? R.string.chat_party_exit_mic : R.string.chat_party_34);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_chat) {
            ((PartyActivity) mContext).openInputDialog(null);
        } else if (id == R.id.btn_gift) {
            ((PartyActivity) mContext).openGiftDialog(null);
        } else if (id == R.id.btn_link_mic) {
            ((ChatPartyAudienceActivity) mContext).clickLinkMic();
        }
    }
}
