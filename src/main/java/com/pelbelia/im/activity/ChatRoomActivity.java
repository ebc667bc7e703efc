/*
 * Private chat with one user. The forward methods pack the user and several flags into the Intent.
 * main reads the user back and titles the page with the user's nickname.
 */
package com.pelbelia.im.activity;

import android.content.Context;
import android.content.Intent;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.im.R;

/**
 * 和一个用户的私聊
 */
public class ChatRoomActivity extends AbsActivity {

    public static void forward(Context context, UserBean user, boolean isFollow, boolean isBlack, boolean fromUserHome) {
        // Short form for callers that do not open gifting; showGift is passed as false.
        forward(context, user, isFollow, isBlack, fromUserHome, false);
    }

    /**
     * @param showGift 打开后显示送礼
     */
    public static void forward(Context context, UserBean user, boolean isFollow, boolean isBlack, boolean fromUserHome, boolean showGift) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        // Stored as a Parcelable, which main reads back with getParcelableExtra under the same
        // key.
        intent.putExtra("userBean", user);
        intent.putExtra("isFollow", isFollow);
        intent.putExtra("isBlack", isBlack);
        intent.putExtra("fromUserHome", fromUserHome);
        intent.putExtra("showGift", showGift);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void main() {
        // A missing extra gives null, and the next line then throws, so every launch must supply
        // userBean, as forward does.
        UserBean user = getIntent().getParcelableExtra("userBean");
        setTitle(user.getUserNiceName());
    }
}
