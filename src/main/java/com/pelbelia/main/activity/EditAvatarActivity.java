/*
 * Screen on a plain layout whose title is set to the edit-avatar string; forward starts it with no
 * extras.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;

/**
 * 修改头像
 */
public class EditAvatarActivity extends AbsActivity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, EditAvatarActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.edit_avatar));
    }
}
