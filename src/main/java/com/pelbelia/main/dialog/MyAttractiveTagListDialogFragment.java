/*
 * Centered 300dp-wide dialog showing another user's attractive tags. setToUid must be called
 * before the dialog is shown, because init sends that uid straight to the label request; the
 * reply's entries are then turned into one line of text.
 */
package com.pelbelia.main.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 某个用户的魅力标签，从服务器取
 */
public class MyAttractiveTagListDialogFragment extends AbsDialogFragment {

    private String mToUid;

    /**
     * Returns this so it can be chained.
     */
    public MyAttractiveTagListDialogFragment setToUid(String toUid) {
        mToUid = toUid;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_attractive_tags;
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
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DpUtil.dp2px(300);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void init() {
        // Final so the response callback can fill it.
        final TextView tags = (TextView) findViewById(R.id.tags);
        MainHttpUtil.getUserLabel(mToUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                List<String> names = new ArrayList<>();
                // Each info entry is a JSON object whose name is taken, e.g. entries named A and B
                // become "A  B" with two spaces between them.
                for (String s : info) {
                    names.add(JSON.parseObject(s).getString("name"));
                }
                // With no entries, the text view keeps the layout's own text.
                if (!names.isEmpty()) {
                    tags.setText(TextUtils.join("  ", names));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Dropping the request by its tag keeps a late reply from reaching a closed dialog.
        MainHttpUtil.cancel("getUserLabel");
        super.onDestroy();
    }
}
