/*
 * Plain profile-completion screen. forward puts a type and a phone number into the Intent. main
 * shows the "phone" extra formatted into the new_user_phone string, so that key must match on both
 * sides.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;

/**
 * 完善资料
 */
public class NewUserSetInfoActivity extends AbsActivity {

    public static void forward(Context context, int type, String phone) {
        Intent intent = new Intent(context, NewUserSetInfoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.new_user_set_info));
        ((TextView) findViewById(R.id.content)).setText(WordUtil.getString(R.string.new_user_phone, getIntent().getStringExtra("phone")));
    }
}
