/*
 * Shows the room's notices in a bottom sheet, loaded once when init runs. Each notice from the
 * server becomes an inflated row with its content and time; an empty reply shows the empty text
 * instead. The edit button appears only when the dialog is hosted by the anchor activity, and
 * tapping it closes this dialog and asks that activity to open the editor.
 */
package com.pelbelia.live.ui.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.live.ui.activity.party.ChatPartyAnchorActivity;

/**
 * 房间公告列表，新的在前；房主可以去编辑
 */
public class ChatPartyBulletinLstDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private String mStream;

    /**
     * Must be called before show, since init sends mStream with the request; returns this for
     * chaining.
     */
    public ChatPartyBulletinLstDialogFragment setStreamId(String stream) {
        mStream = stream;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_party_bulletin_list;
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
        View btnEdit = findViewById(R.id.btn_edit_bulletin);
        btnEdit.setVisibility(mContext instanceof ChatPartyAnchorActivity ? View.VISIBLE : View.GONE);
        btnEdit.setOnClickListener(this);
        final ViewGroup container = (ViewGroup) findViewById(R.id.ll_bulletin);
        final TextView tvEmpty = (TextView) findViewById(R.id.tv_bulletin_empty);
        LiveHttpUtil.getBulletinList(mStream, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code shows the server message and leaves the list as it was.
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                tvEmpty.setVisibility(info.length == 0 ? View.VISIBLE : View.GONE);
                LayoutInflater inflater = LayoutInflater.from(mContext);
                for (String item : info) {
                    // Each info element is one JSON object string; the row reads its content and
                    // addtime keys.
                    JSONObject obj = JSON.parseObject(item);
                    View row = inflater.inflate(R.layout.item_party_bulletin, container, false);
                    ((TextView) row.findViewById(R.id.tv_content)).setText(obj.getString("content"));
                    ((TextView) row.findViewById(R.id.tv_time)).setText(obj.getString("addtime"));
                    container.addView(row);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The cast holds because the button is visible, and so clickable, only in the anchor
        // activity.
        dismiss();
        ((ChatPartyAnchorActivity) mContext).openEditBulletin();
    }
}
