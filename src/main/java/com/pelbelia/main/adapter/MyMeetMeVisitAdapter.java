package com.pelbelia.main.adapter;

import android.content.Context;

import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.MyMeetBean;

/**
 * 我看过谁：按钮对 TA 隐身或取消隐身
 */
public class MyMeetMeVisitAdapter extends AbsMeetAdapter<MyMeetBean> {

    private ActionListener mActionListener;

    public MyMeetMeVisitAdapter(Context context) {
        super(context);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * 改一条记录的隐身状态并只刷新这一行
     */
    public void updateItem(String id, String isinvisible) {
        // Linear scan by record id; it stops at the first match and does nothing when the id is
        // absent.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getId().equals(id)) {
                mList.get(i).setIsinvisible(isinvisible);
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    protected String getActionText(MyMeetBean bean) {
        return WordUtil.getString("1".equals(bean.getIsinvisible()) ? R.string.meet_visible : R.string.meet_invisible);
    }

    @Override
    protected void onActionClick(MyMeetBean bean) {
        mActionListener.onInVisibleClick(bean);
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

        void onInVisibleClick(MyMeetBean bean);

        void onUnLockClick();
    }
}
