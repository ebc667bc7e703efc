/*
 * Bottom sheet listing the hot topics for one room type. Its views are set up in onActivityCreated
 * with an inline adapter that reads the mList field on every call, so the request callback can
 * swap in a new list and then refresh. A tapped row's topic goes to the TopicClickListener;
 * nothing here dismisses the dialog.
 */
package com.pelbelia.main.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.HotTopicBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选热门话题：参数 "id" 是房间类型，列出这个类型的话题，点一个交给 TopicClickListener
 */
public class SelectHotTopicDialogFragment extends AbsDialogFragment {

    private TopicClickListener mTopicClickListener;
    /**
     * Starts empty so the adapter reports zero rows until the reply arrives.
     */
    private List<HotTopicBean> mList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_hot_topic;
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

    public void setTopicClickListener(TopicClickListener topicClickListener) {
        mTopicClickListener = topicClickListener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Final so both the click handler and the request callback can reach it.
        final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(mContext).inflate(R.layout.item_hot_topic, parent, false);
                final RecyclerView.ViewHolder vh = new RecyclerView.ViewHolder(v) {
                };
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time rather than at bind, and NO_POSITION,
                        // meaning a row being removed or not yet laid out, is skipped.
                        int position = vh.getAdapterPosition();
                        if (mTopicClickListener != null && position != RecyclerView.NO_POSITION) {
                            mTopicClickListener.onTopicClick(mList.get(position));
                        }
                    }
                });
                return vh;
            }

            // Each row is a bare TextView showing the title after a '#', e.g. "#music".
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("#" + mList.get(position).getTitle());
            }

            @Override
            public int getItemCount() {
                return mList.size();
            }
        };
        recyclerView.setAdapter(adapter);
        // Needs an arguments bundle with the type id under "id", set before the dialog is shown.
        MainHttpUtil.getHotTopics(getArguments().getString("id"), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Arrays.toString wraps the info strings in brackets with ", " between them,
                    // so the object strings {"title":"a"} and {"title":"b"} become the JSON array
                    // [{"title":"a"}, {"title":"b"}] for fastjson.
                    mList = JSON.parseArray(Arrays.toString(info), HotTopicBean.class);
                    // A new list replaces the old one, so a full refresh is used instead of
                    // per-item notifications.
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels the pending topic request by its tag so a late reply cannot refresh a destroyed
        // list.
        MainHttpUtil.cancel("getHotTopics");
        super.onDestroy();
    }

    public interface TopicClickListener {
        void onTopicClick(HotTopicBean bean);
    }
}
