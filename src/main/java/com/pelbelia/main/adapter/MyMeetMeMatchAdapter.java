/*
 * Lists match history on the shared meet adapter. Each row's action button reads as chat, and the
 * base class's action, delete and locked hooks are forwarded to one ActionListener, which must be
 * set before any row is tapped.
 */
package com.pelbelia.main.adapter;

import android.content.Context;

import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.MeMeetMatchBean;

/**
 * 匹配过的人：按钮去私聊
 */
public class MyMeetMeMatchAdapter extends AbsMeetAdapter<MeMeetMatchBean> {

    private ActionListener mActionListener;

    public MyMeetMeMatchAdapter(Context context) {
        super(context);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    protected String getActionText(MeMeetMatchBean bean) {
        return WordUtil.getString(R.string.meet_chat);
    }

    @Override
    protected void onActionClick(MeMeetMatchBean bean) {
        mActionListener.onChatClick(bean);
    }

    @Override
    protected void onDelete(MeMeetMatchBean bean) {
        mActionListener.onDeleteClick(bean);
    }

    @Override
    protected void onLockedClick() {
        // Passed on to the host as an unlock request.
        mActionListener.onUnLockClick();
    }

    public interface ActionListener {
        void onDeleteClick(MeMeetMatchBean bean);

        void onChatClick(MeMeetMatchBean bean);

        void onUnLockClick();
    }
}
