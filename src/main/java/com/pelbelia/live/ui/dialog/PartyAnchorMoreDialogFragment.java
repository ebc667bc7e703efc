/*
 * Bottom sheet with an exit button and a cancel button. The exit label reads close room for the
 * owner and exit room for others, chosen from the flag set before showing. Every click closes the
 * sheet, and only the exit button then notifies the registered listener, which decides what
 * leaving means.
 */
package com.pelbelia.live.ui.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.live.R;

/**
 * 房间的更多：房主关闭房间，观众退出房间
 */
public class PartyAnchorMoreDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private boolean mIsAnchor;
    private RoomBtnMoreListener mRoomBtnMoreListener;

    /**
     * Must be called before init runs, because init reads the flag once to pick the label; returns
     * this for chaining.
     */
    public PartyAnchorMoreDialogFragment setIsAnchor(boolean isAnchor, String liveUid) {
        mIsAnchor = isAnchor;
        return this;
    }

    public void setRoomBtnMoreListener(RoomBtnMoreListener listener) {
        mRoomBtnMoreListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_party_more;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void init() {
        TextView btnExit = (TextView) findViewById(R.id.btn_exit);
        btnExit.setText(mIsAnchor ? R.string.chat_party_close_room : R.string.chat_party_exit_room);
        btnExit.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the sheet on both buttons; with no listener set, exit only
        // closes it.
        dismiss();
        if (v.getId() == R.id.btn_exit && mRoomBtnMoreListener != null) {
            mRoomBtnMoreListener.onExitClick();
        }
    }

    /**
     * Callback for the exit button; the same call serves both the owner closing the room and a
     * viewer leaving.
     */
    public interface RoomBtnMoreListener {
        void onExitClick();
    }
}
