/*
 * Bottom-anchored chat input for a party room. init may pre-fill the box with an @ mention taken
 * from the "atName" argument. The send button trims the text and rejects empty input with a toast.
 * Otherwise it hands the text to the hosting PartyActivity and closes, so the host context must be
 * a PartyActivity or the cast in onClick fails.
 */
package com.pelbelia.live.ui.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.ui.activity.PartyActivity;

/**
 * 房间里输入聊天内容，参数 atName 不为空时先填上 @名字
 */
public class LiveInputDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private EditText mInput;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_input;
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
        // Asks for the soft keyboard to show when the window gains focus, so the user can type
        // straight away.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void init() {
        mInput = (EditText) findViewById(R.id.input);
        findViewById(R.id.btn_send).setOnClickListener(this);
        // Arguments may be absent entirely; a missing bundle or a missing key both leave atName
        // null and the box empty.
        String atName = getArguments() == null ? null : getArguments().getString("atName");
        if (!TextUtils.isEmpty(atName)) {
            mInput.setText("@" + atName + " ");
            // Puts the cursor after the trailing space, so typing continues after the mention; for
            // example "@Tom " places it at index 5.
            mInput.setSelection(mInput.length());
        }
    }

    @Override
    public void onClick(View v) {
        // Trimming means whitespace-only input counts as empty, while a bare mention such as "@Tom
        // " trims to "@Tom" and is still sent.
        String content = mInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(R.string.chat_party_input_empty);
            return;
        }
        ((PartyActivity) mContext).sendChatMessage(content);
        dismiss();
    }
}
