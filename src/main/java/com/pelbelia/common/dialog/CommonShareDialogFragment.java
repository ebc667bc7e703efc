/*
 * A bottom share sheet that lays adapter items out in a five-column grid and passes the clicked
 * item's type string to an optional ActionListener. The adapter comes from initAdapter, so a
 * subclass can supply other items. The listener is read at click time, so it can be set before or
 * after the dialog is shown.
 */
package com.pelbelia.common.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelbelia.common.R;
import com.pelbelia.common.adapter.CommonShareAdapter;
import com.pelbelia.common.interfaces.OnItemClickListener;

/**
 * 底部的分享弹窗：点一项时把它的类型交给 ActionListener
 */
public class CommonShareDialogFragment extends AbsDialogFragment {

    private ActionListener mActionListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share;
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
        // Slides in with the bottom-to-top animation, spans the full width and takes only the
        // height its content needs.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Five columns: seven items fill one row and put two in a second row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        CommonShareAdapter adapter = initAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(String type, int position) {
                // An item click does not dismiss the dialog; without a listener it does nothing.
                if (mActionListener != null) {
                    mActionListener.onItemClick(type);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Overridable hook; the default adapter is built from the activity context.
     */
    protected CommonShareAdapter initAdapter() {
        return new CommonShareAdapter(mContext);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public interface ActionListener {
        void onItemClick(String type);
    }
}
