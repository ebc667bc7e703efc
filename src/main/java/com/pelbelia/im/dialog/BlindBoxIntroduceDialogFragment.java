/*
 * Bottom dialog that shows a title and text with a close button. Both strings come from a
 * BlindBoxDetailBean.ConfInfoDTO passed in the arguments under the key BlindBox_Web. The caller
 * must set that argument before showing, because init reads it without a check.
 */
package com.pelbelia.im.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.im.R;
import com.pelbelia.im.bean.BlindBoxDetailBean;

/**
 * 盲盒的说明（玩法说明、幸运值）：显示参数 BlindBox_Web 里的标题和内容
 */
public class BlindBoxIntroduceDialogFragment extends AbsDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_introduce_bb;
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
        // Full width, height fitted to content, pinned to the bottom and sliding up, so the dialog
        // appears as a bottom sheet.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void init() {
        // Both getArguments() and the cast assume a ConfInfoDTO was stored under this key. If it
        // is absent or of another type, init throws.
        BlindBoxDetailBean.ConfInfoDTO conf = (BlindBoxDetailBean.ConfInfoDTO) getArguments().getSerializable("BlindBox_Web");
        ((TextView) findViewById(R.id.tv_title_ib)).setText(conf.getTitle());
        ((TextView) findViewById(R.id.tv_content_ib)).setText(conf.getContent());
        findViewById(R.id.img_close_ib).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog.
                dismiss();
            }
        });
    }
}
