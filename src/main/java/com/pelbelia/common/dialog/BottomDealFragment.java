/*
 * A bottom sheet that builds one text row per DialogButton into the layout's group, above its last
 * child, and wires the cancel button. Buttons must be set before onActivityCreated, because rows
 * are built only there. Each row dismisses the dialog and then calls its listener.
 */
package com.pelbelia.common.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelia.common.R;

/**
 * 底部操作框：一列按钮加取消，点按钮先关框再回调
 */
public class BottomDealFragment extends AbsDialogFragment {

    /**
     * Starts empty, so without setDialogButtonArray only the cancel button is wired.
     */
    private DialogButton[] mButtons = new DialogButton[0];

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_bottom_deal;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.BottomDialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // Full-width window pinned to the bottom edge.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public void setDialogButtonArray(DialogButton... buttons) {
        mButtons = buttons;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayout group = findViewById(R.id.group);
        for (final DialogButton button : mButtons) {
            TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_bottom_deal, group, false);
            view.setText(button.mText);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is already dismissed when the listener runs.
                    dismiss();
                    button.mListener.click(v);
                }
            });
            // Inserting at childCount - 1 keeps the group's last child last and the rows in array
            // order. With one child at the start, the first row goes to index 0 and the second to
            // index 1.
            group.addView(view, group.getChildCount() - 1);
        }
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static class DialogButton {
        private final String mText;
        private final ClickListnter mListener;

        public DialogButton(String text, ClickListnter listener) {
            mText = text;
            mListener = listener;
        }
    }

    public interface ClickListnter {
        void click(View view);
    }
}
