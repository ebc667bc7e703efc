/*
 * Opens a plain screen that shows only the nickname of the user passed in. forward turns the
 * UserBean into JSON under the "user" extra, and main parses it back from that key, so both sides
 * must use the same key.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;

/**
 * 礼物墙：显示给它的用户
 */
public class GiftWallActivity extends AbsActivity {

    public static void forward(Context context, UserBean user) {
        Intent intent = new Intent(context, GiftWallActivity.class);
        // The bean travels as a JSON string, so it needs no Parcelable support.
        intent.putExtra("user", JSON.toJSONString(user));
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.gift_wall));
        // The null check below keeps the screen blank instead of crashing when the extra yields no
        // bean.
        UserBean user = JSON.parseObject(getIntent().getStringExtra("user"), UserBean.class);
        ((TextView) findViewById(R.id.content)).setText(user != null ? user.getUserNiceName() : "");
    }
}
