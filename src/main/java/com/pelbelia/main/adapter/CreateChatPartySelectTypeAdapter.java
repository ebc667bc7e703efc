/*
 * Shows room types as a single-choice list in which each bean's checked flag drives its row's
 * selected state, and select() is the only place that moves that flag. mLastPosition remembers the
 * checked row, so a new choice can clear it and redraw just the two rows involved. A row's tap
 * reaches select() through the position its holder stored at bind time.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.ChatPartyTypeBean;

import java.util.List;

/**
 * 创建房间时单选房间类型，选中的一项显示为选中状态
 */
public class CreateChatPartySelectTypeAdapter extends RecyclerView.Adapter<CreateChatPartySelectTypeAdapter.Vh> {

    private List<ChatPartyTypeBean> mList;
    private LayoutInflater mInflater;
    private OnItemClickListener<ChatPartyTypeBean> mItemClickListener;
    /**
     * -1 means nothing is checked yet; otherwise it is an index into mList.
     */
    private int mLastPosition = -1;//上一次选中的位置

    public CreateChatPartySelectTypeAdapter(List<ChatPartyTypeBean> list, Context context) {
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    public void setItemClickListener(OnItemClickListener<ChatPartyTypeBean> itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_create_chat_party_select_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        holder.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * 选中 position，取消上一次选中的，并通知监听
     */
    private void select(int position) {
        // Skipped on the first choice, when there is no previous row. E.g. with row 0 checked, a
        // tap on row 2 clears and redraws row 0, checks and redraws row 2, and sets mLastPosition
        // to 2.
        if (mLastPosition != -1 && mLastPosition != position) {
            mList.get(mLastPosition).setChecked(false);
            notifyItemChanged(mLastPosition);
        }
        mList.get(position).setChecked(true);
        notifyItemChanged(position);
        mLastPosition = position;
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(mList.get(position), position);
        }
    }

    /**
     * 选中第一个
     */
    public void selectFirstPosition() {
        // Does nothing on a null or empty list; otherwise checks row 0 and fires the listener just
        // as a tap would.
        if (mList != null && mList.size() > 0) {
            select(0);
        }
    }

    /**
     * Inner, not static, so its click handler can read mLastPosition and call select().
     */
    public class Vh extends RecyclerView.ViewHolder {

        private TextView mName;
        private int mPosition;

        Vh(@NonNull View itemView) {
            super(itemView);
            mName = (TextView) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already checked does nothing, so the listener is not
                    // fired twice for the same choice.
                    if (mPosition != mLastPosition) {
                        select(mPosition);
                    }
                }
            });
        }

        void setData(ChatPartyTypeBean bean, int position) {
            // Kept at bind time so the click handler knows which row this holder currently shows.
            mPosition = position;
            mName.setText(bean.getName());
            mName.setSelected(bean.isChecked());
        }
    }
}
