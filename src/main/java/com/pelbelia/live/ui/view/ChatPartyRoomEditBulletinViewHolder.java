/*
 * Panel where the room owner types a new bulletin. Saving trims the text, rejects empty input and
 * posts it for the stream. Only on success does it push the text to the room through the
 * ChatPartyAnchorActivity host, clear the box and close through the back action; cancel only
 * closes. The server's message is toasted whatever the outcome.
 */
package com.pelbelia.live.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.live.R;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.live.ui.activity.party.ChatPartyAnchorActivity;

/**
 * 房主编辑公告：保存到服务器后推送给房间里的人，然后收起
 */
public class ChatPartyRoomEditBulletinViewHolder extends AbsViewHolder implements View.OnClickListener {

    private String mStream;
    private EditText mEtBulletin;

    public ChatPartyRoomEditBulletinViewHolder(Context context, ViewGroup parentView, String stream) {
        super(context, parentView, stream);
    }

    @Override
    protected void processArguments(Object... args) {
        mStream = (String) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_party_edit_bulletin;
    }

    @Override
    public void init() {
        mEtBulletin = (EditText) findViewById(R.id.et_bulletin);
        findViewById(R.id.btn_bulletin_save).setOnClickListener(this);
        findViewById(R.id.btn_bulletin_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel leaves the typed text in place and only runs the activity's back handling.
        if (v.getId() == R.id.btn_bulletin_cancel) {
            ((Activity) mContext).onBackPressed();
            return;
        }
        // Final so that the callback broadcasts exactly the text that was saved.
        final String content = mEtBulletin.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(R.string.chat_party_bulletin_empty);
            return;
        }
        LiveHttpUtil.setBulletin(mStream, content, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.show(msg);
                if (code == 0) {
                    ((ChatPartyAnchorActivity) mContext).sendUpdateBulletin(content);
                    // Clearing before closing leaves the box empty the next time this panel is
                    // shown.
                    mEtBulletin.setText("");
                    ((Activity) mContext).onBackPressed();
                }
            }
        });
    }
}
