/*
 * Gift picker shown from the bottom of a party room. init takes the recipient from an optional
 * "userBean" argument, falling back to the room owner set through setLiveUid. It then fetches the
 * gift list and the balance and turns each gift into a radio button tagged with its id. Sending
 * posts one of the checked gift, refreshes the balance from the reply and tells the PartyActivity
 * host to broadcast it. The charge button defers to the listener and the blind box button opens a
 * separate dialog; setStream and setLiveUid must be called before showing.
 */
package com.pelbelia.live.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.im.dialog.BlindBoxDialogFragment;
import com.pelbelia.live.R;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.live.ui.activity.PartyActivity;

/**
 * 房间的礼物弹窗：选一个礼物送给参数里的用户，没有参数时送给房主；余额不足时可去充值；
 * 也可以开盲盒
 */
public class PartyGiftDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    /**
     * Stream id of the current room, sent with every gift request.
     */
    private String mStream;
    private String mLiveUid;
    /**
     * Recipient id and display name, fixed once in init: the passed user, or the owner when no
     * user was given.
     */
    private String mToUid;
    private String mToName;
    /**
     * Optional; with none set, the charge button does nothing.
     */
    private ActionListener mActionListener;
    private RadioGroup mGiftGroup;
    private TextView mTvCoin;

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public PartyGiftDialogFragment setStream(String stream) {
        mStream = stream;
        return this;
    }

    public PartyGiftDialogFragment setLiveUid(String liveUid) {
        mLiveUid = liveUid;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_party_gift;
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
        mGiftGroup = (RadioGroup) findViewById(R.id.rg_gift);
        mTvCoin = (TextView) findViewById(R.id.tv_coin);
        findViewById(R.id.btn_send_gift).setOnClickListener(this);
        findViewById(R.id.btn_charge).setOnClickListener(this);
        findViewById(R.id.btn_blind_box).setOnClickListener(this);
        UserBean user = getArguments() == null ? null : (UserBean) getArguments().getParcelable("userBean");
        // Without a user argument the gift goes to mLiveUid, so setLiveUid must run before showing
        // or the recipient is null.
        mToUid = user == null ? mLiveUid : user.getId();
        mToName = user == null ? WordUtil.getString(R.string.chat_party_anchor) : user.getUserNiceName();
        ((TextView) findViewById(R.id.tv_gift_to)).setText(user == null
                ? WordUtil.getString(R.string.chat_party_gift_to_anchor)
                : WordUtil.getString(R.string.chat_party_gift_to, user.getUserNiceName()));
        LiveHttpUtil.getGiftList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                // The first reply element is one JSON object holding both the balance under "coin"
                // and the gift array under "giftlist".
                JSONObject obj = JSON.parseObject(info[0]);
                showCoin(obj.getString("coin"));
                JSONArray gifts = obj.getJSONArray("giftlist");
                for (int i = 0; i < gifts.size(); i++) {
                    JSONObject gift = gifts.getJSONObject(i);
                    // Each button is inflated with no parent and given a generated id so the
                    // RadioGroup can track which one is checked; the gift id rides in the tag.
                    RadioButton button = (RadioButton) View.inflate(mContext, R.layout.item_party_gift, null);
                    button.setId(View.generateViewId());
                    button.setTag(gift.getString("id"));
                    button.setText(WordUtil.getString(R.string.chat_party_gift_item, gift.getString("giftname"), gift.getString("needcoin")));
                    mGiftGroup.addView(button);
                }
            }
        });
    }

    /**
     * Joins the amount with the app's configured coin name; used after the list loads and again
     * after each successful send.
     */
    private void showCoin(String coin) {
        mTvCoin.setText(WordUtil.getString(R.string.chat_party_gift_coin, coin, CommonAppConfig.getInstance().getCoinName()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_charge) {
            if (mActionListener != null) {
                mActionListener.onChargeClick();
            }
            return;
        }
        if (v.getId() == R.id.btn_blind_box) {
            openBlindBox();
            return;
        }
        // With nothing picked the checked id is -1, so findViewById returns null and the user is
        // asked to choose a gift.
        View checked = mGiftGroup.findViewById(mGiftGroup.getCheckedRadioButtonId());
        if (checked == null) {
            ToastUtil.show(R.string.chat_party_gift_choose);
            return;
        }
        final String giftId = (String) checked.getTag();
        // The quantity is always 1, and the same count is passed to the activity's broadcast on
        // success.
        LiveHttpUtil.sendGift(mLiveUid, mStream, mToUid, giftId, 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // The reply carries the new balance, so the label updates without requesting
                    // the list again.
                    showCoin(JSON.parseObject(info[0]).getString("coin"));
                    ((PartyActivity) mContext).sendGiftMessage(1, giftId);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * 盲盒：房主的 uid 和收礼人的名字交给盲盒弹窗
     */
    private void openBlindBox() {
        // The blind box dialog gets the owner's uid and the current recipient's name. It is shown
        // through the activity's fragment manager rather than this dialog's.
        BlindBoxDialogFragment fragment = new BlindBoxDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("LiveUid", mLiveUid);
        bundle.putString("Anchor_Infos", mToName);
        fragment.setArguments(bundle);
        fragment.show(getActivity().getSupportFragmentManager());
    }

    public interface ActionListener {
        /**
         * 去充值
         */
        void onChargeClick();
    }
}
