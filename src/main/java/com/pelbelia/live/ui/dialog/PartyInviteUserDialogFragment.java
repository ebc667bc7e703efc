/*
 * Bottom sheet listing room users who can be invited onto a mic, fetched by stream id when the
 * dialog initialises. Tapping a row asks the PartyActivity host to send the invite to that user,
 * confirms with a toast and closes. setStream must be called before showing, because init passes
 * it straight to the request.
 */
package com.pelbelia.live.ui.dialog;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.adapter.PartyInviteUserChildAdapter;
import com.pelbelia.live.bean.PartyInviteUserBean;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.live.ui.activity.PartyActivity;

import java.util.Arrays;

/**
 * 邀请房间里还没上麦的用户上麦
 */
public class PartyInviteUserDialogFragment extends AbsDialogFragment implements OnItemClickListener<PartyInviteUserBean> {

    private String mStream;

    public PartyInviteUserDialogFragment setStream(String stream) {
        mStream = stream;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_party_invite_user;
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
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rlv_invite);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts empty and is filled only when the request succeeds; row clicks come
        // back to this dialog.
        final PartyInviteUserChildAdapter adapter = new PartyInviteUserChildAdapter(mContext);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Empty-state hint, kept final so the callback can toggle it.
        final View tvEmpty = findViewById(R.id.tv_invite_empty);
        LiveHttpUtil.getInviteList(mStream, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // info holds one JSON object per user. Arrays.toString joins them with commas
                    // inside brackets, so two entries become "[{...}, {...}]", which fastjson then
                    // parses as a list.
                    adapter.setList(JSON.parseArray(Arrays.toString(info), PartyInviteUserBean.class));
                    // Visibility follows the raw reply count: zero entries shows the empty hint
                    // and any entry hides it.
                    tvEmpty.setVisibility(info.length == 0 ? View.VISIBLE : View.GONE);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    public void onItemClick(PartyInviteUserBean bean, int position) {
        ((PartyActivity) mContext).anchorInviteUserLinkMic(bean.getUserinfo().getId());
        ToastUtil.show(R.string.chat_party_invite_sent);
        dismiss();
    }
}
