/*
 * Shows the same rows as the fans list, but for the people the target user follows. The inherited
 * screen asks these overrides for its title and its empty text. Each load of page p goes to the
 * follows request for mToUid.
 */
package com.pelbelia.main.activity;

import android.content.Context;

import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 关注列表：与粉丝列表同样的行，取的是 TA 关注的人
 */
public class FollowActivity extends FansActivity {

    public static void forward(Context context, String toUid) {
        forward(context, toUid, FollowActivity.class);
    }

    @Override
    protected int getTitleRes() {
        return R.string.follow_list;
    }

    @Override
    protected int getEmptyRes() {
        return R.string.follow_empty;
    }

    @Override
    protected void loadList(int p, HttpCallback callback) {
        MainHttpUtil.getFollowsList(mToUid, p, callback);
    }
}
