/*
 * Shows a centered, cancelable dialog whose tip text comes from the "tip" argument. One of its
 * buttons opens TeenagerActivity and the other only closes the dialog.
 */
package com.pelbelia.main.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.TeenagerActivity;

public class TeenagerDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_teenager;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // Sets the width to 280dp, converted to pixels by DpUtil, while the height follows the
        // layout's content.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DpUtil.dp2px(280);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(R.id.btn_open).setOnClickListener(this);
        findViewById(R.id.btn_dismiss).setOnClickListener(this);
        TextView tipView = (TextView) findViewById(R.id.tip);
        // If no arguments bundle was passed, the tip view keeps the text from the layout. A bundle
        // without "tip" gives null to setText, which leaves the view empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tipView.setText(bundle.getString("tip"));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_open) {
            // The dialog is dismissed after the activity starts, so it is gone when the user comes
            // back.
            TeenagerActivity.forward(mContext);
            dismiss();
        } else if (id == R.id.btn_dismiss) {
            dismiss();
        }
    }

    @Override
    protected boolean canCancel() {
        return true;
    }
}
