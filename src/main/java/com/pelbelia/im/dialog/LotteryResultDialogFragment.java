/*
 * Shows the outcome of a lottery draw as a bottom dialog, with a horizontal row of won gifts,
 * their total value and a send button labelled with a recipient name. The views and the adapter
 * are set up in init(), and the result and name are read from the fragment arguments in
 * onActivityCreated, which then fills the views. Sending the gifts or opening again is not done
 * here: each action posts an EventBus event for some other subscriber and then dismisses the
 * dialog.
 */
package com.pelbelia.im.dialog;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.im.R;
import com.pelbelia.im.adapter.LotteryResult_Adapter;
import com.pelbelia.im.bean.LotteryResultBean;
import com.pelbelia.im.event.OpenBlindBoxAginaEvent;
import com.pelbelia.im.event.SendBlindBoxGiftToUserEvent;
import com.pelbelia.im.http.ImHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LotteryResultDialogFragment extends AbsDialogFragment implements View.OnClickListener{

    private ImageView mImgCloseLrm;
    private TextView mTvGiftTitleLrm;
    private TextView mTvGiftCostLrm;
    private RecyclerView mRlvGiftsLrm;
    private TextView mTvTitle2Lrm;
    private TextView mTvGiftSendLrm;
    private ConstraintLayout mLayOpenRootLrm;
    private LinearLayout mLayOpenContinueLrm;
    private TextView mTvContinueCountsLrm;
    private TextView mTvTenMoneyLrm;

    /**
     * The adapter is built on this very list object, so loadData refills it in place (clear, then
     * addAll) instead of replacing it, which would disconnect the adapter.
     */
    private List<LotteryResultBean.GiftInfoDTO> listdata = new ArrayList<>();
    private LotteryResultBean lotteryResult;
    private LotteryResult_Adapter mAdapter;
    private String strSendUserName="";





    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lottery_result_main;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;

    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity =  Gravity.BOTTOM;
        window.setAttributes(params);
    }


    @Override
    public void init() {
        super.init();
        initView();


    }

    private void initView() {


        mImgCloseLrm = findViewById(R.id.img_close_lrm);
        mTvGiftTitleLrm = findViewById(R.id.tv_gift_title_lrm);
        mTvGiftCostLrm = findViewById(R.id.tv_gift_cost_lrm);
        mRlvGiftsLrm = findViewById(R.id.rlv_gifts_lrm);
        mTvTitle2Lrm = findViewById(R.id.tv_title2_lrm);
        mTvGiftSendLrm = findViewById(R.id.tv_gift_send_lrm);
        mLayOpenRootLrm = findViewById(R.id.lay_open_root_lrm);
        mLayOpenContinueLrm = findViewById(R.id.lay_open_continue_lrm);
        mTvContinueCountsLrm = findViewById(R.id.tv_continue_counts_lrm);
        mTvTenMoneyLrm = findViewById(R.id.tv_ten_money_lrm);


        mImgCloseLrm.setOnClickListener(this);
        mTvGiftSendLrm.setOnClickListener(this);
        mLayOpenRootLrm.setOnClickListener(this);

        // Must run before loadData, which calls notifyDataSetChanged on this adapter.
        mAdapter = new LotteryResult_Adapter(getActivity(),listdata);
        mRlvGiftsLrm.setHasFixedSize(true);
        int dist = 10;
        ItemDecoration ig = new ItemDecoration(mContext, 0, dist, 1f);
        ig.setOnlySetItemOffsetsButNoDraw(true);
        mRlvGiftsLrm.addItemDecoration(ig);
        // Gifts scroll sideways in one row.
        mRlvGiftsLrm.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL,false));
        mRlvGiftsLrm.setAdapter(mAdapter);
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Needs arguments holding a LotteryResultBean under "lottery_result"; without them the
        // cast or the later getGiftInfo call fails.
        lotteryResult = (LotteryResultBean) bundle.getSerializable("lottery_result");
        // Bundle.getString gives null when the key is missing, and the send label would then end
        // with the text "null".
        strSendUserName= bundle.getString("Anchor_Infos");
        loadData();
    }

    private void loadData() {
        listdata.clear();
        // Replaces any earlier contents, so calling loadData again does not duplicate gifts.
        listdata.addAll(lotteryResult.getGiftInfo());
        mAdapter.notifyDataSetChanged();

        mTvGiftCostLrm.setText(lotteryResult.getTotalValue());
        mTvGiftSendLrm.setText("送给"+strSendUserName);

        // With few gifts, shrink the list to its content width
        if (listdata.size()<=3){
            ConstraintLayout.LayoutParams params= (ConstraintLayout.LayoutParams) mRlvGiftsLrm.getLayoutParams();
            params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            mRlvGiftsLrm.setLayoutParams(params);
        }
    }


    @Override
    public void onDestroy() {
        ImHttpUtil.cancel("getGiftList");
        ImHttpUtil.cancel("sendGift");
        mContext = null;

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_close_lrm) {
            dismiss();
        } else if (id == R.id.tv_gift_send_lrm) {
            // Subscribers to this event do the actual gift sending; the dialog closes straight
            // after posting, whatever they do.
            EventBus.getDefault().post(new SendBlindBoxGiftToUserEvent("666","123"));
            dismiss();
        } else if (id == R.id.lay_open_root_lrm) {
            // Asks a subscriber to start another draw, then closes this result dialog.
            EventBus.getDefault().post(new OpenBlindBoxAginaEvent("",""));
            dismiss();
        }
    }

    @Override
    protected boolean canCancel() {
        return true;
    }





    public interface ActionListener {
        void onSendSuccess(ChatReceiveGiftBean bean);

        void onChargeClick();
    }

    public LotteryResultDialogFragment setType(int type) {

        return this;
    }
}
