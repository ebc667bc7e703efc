/*
 * Shows one blind-box opening record as a bottom sheet: a title with the opening count, the time,
 * and a list of the gifts drawn. Everything comes from the LotteryRecordsBean passed in the
 * arguments, and nothing is fetched.
 */
package com.pelbelia.im.dialog;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.im.R;
import com.pelbelia.im.adapter.LotteryRecord_Detail_Adapter;
import com.pelbelia.im.bean.LotteryRecordsBean;

/**
 * 一条开盒记录的详情：开了几次、时间和抽中的每种礼物
 */
public class BlindBoxRecordDetailDialogFragment extends AbsDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_record_detail_bb;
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
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void init() {
        // The caller must put the record under "lottery_record_detail" in the arguments before
        // showing; without the arguments or that key, this cast or the next line fails. A record
        // with times 5 gives the title "开5次".
        LotteryRecordsBean bean = (LotteryRecordsBean) getArguments().getSerializable("lottery_record_detail");
        ((TextView) findViewById(R.id.tv_title_rdb)).setText("开" + bean.getTimes() + "次");
        ((TextView) findViewById(R.id.tv_time_rdb)).setText(bean.getAddtime());
        findViewById(R.id.img_back_rdb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rlv_gifts_rdb);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The adapter is attached before setList, so the gifts appear as soon as the list is
        // filled.
        LotteryRecord_Detail_Adapter adapter = new LotteryRecord_Detail_Adapter(mContext);
        recyclerView.setAdapter(adapter);
        adapter.setList(bean.getGiftList());
    }
}
