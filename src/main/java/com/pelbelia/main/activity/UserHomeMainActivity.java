/*
 * Reached by the "/main/UserHomeMainActivity" route. It shows the me_id label followed by the
 * "toUid" extra. The caller must supply that extra, or Java string joining makes the text end in
 * null.
 */
package com.pelbelia.main.activity;

import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;

/**
 * 用户主页
 */
@Route(path = "/main/UserHomeMainActivity")
public class UserHomeMainActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.user_home));
        ((TextView) findViewById(R.id.content)).setText(WordUtil.getString(R.string.me_id) + getIntent().getStringExtra("toUid"));
    }
}
