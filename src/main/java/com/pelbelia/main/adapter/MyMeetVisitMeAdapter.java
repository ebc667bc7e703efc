/*
 * Lists who viewed me on the shared meet adapter. Rows have no action text and the action hook is
 * empty, so the row tap, forwarded as onGoHomeClick, is what opens a profile; delete and locked
 * taps go to the same listener.
 */
package com.pelbelia.main.adapter;

import android.content.Context;

import com.pelbelia.main.bean.MyMeetBean;

/**
 * 谁看过我：点一行去对方主页
 */
public class MyMeetVisitMeAdapter extends AbsMeetAdapter<MyMeetBean> {

    private ActionListener mActionListener;

    public MyMeetVisitMeAdapter(Context context) {
        super(context);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    protected String getActionText(MyMeetBean bean) {
        return null;
    }

    @Override
    protected void onActionClick(MyMeetBean bean) {
    }

    @Override
    protected void onRowClick(MyMeetBean bean) {
        // Needs a listener set before the first tap.
        mActionListener.onGoHomeClick(bean);
    }

    @Override
    protected void onDelete(MyMeetBean bean) {
        mActionListener.onDeleteClick(bean);
    }

    @Override
    protected void onLockedClick() {
        mActionListener.onUnLockClick();
    }

    public interface ActionListener {
        void onDeleteClick(MyMeetBean bean);

        void onGoHomeClick(MyMeetBean bean);

        void onUnLockClick();
    }
}
