/*
 * Shows background choices as thumbnails and moves a "checked" flag between them as the user taps.
 * The index of the current choice is kept in mLastPosition. Each row holder remembers the item and
 * position from its latest bind. Its click handler uses them to update the flags in the shared
 * list, asks the old and new rows to rebind, and then reports the new choice to the optional
 * listener. selectFirstPosition does the same for index 0 from code, but redraws every row.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelbelia.common.custom.SquareRoundedImageView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.ChatPartyBgBean;

import java.util.List;

public class CreateChatPartySelectBgAdapter extends RecyclerView.Adapter<CreateChatPartySelectBgAdapter.Vh> {

    private List<ChatPartyBgBean> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickListener<ChatPartyBgBean> mItemClickListener;
    /**
     * Index into mList of the current choice, or -1 when nothing has been chosen through this
     * adapter yet; clicks and selectFirstPosition update it.
     */
    private int mLastPosition = -1;//上一次选中的View

    public CreateChatPartySelectBgAdapter(List<ChatPartyBgBean> list, Context context) {
        mList = list;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setItemClickListener(OnItemClickListener<ChatPartyBgBean> mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_create_chat_party_select_bg, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        // The position goes to the holder so its click handler can find the item in mList later.
        holder.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class Vh extends RecyclerView.ViewHolder {

        /**
         * Set by setData on every bind, so after recycling the click handler always acts on the
         * row now shown.
         */
        int mPosition;
        ChatPartyBgBean mBean;
        ImageView mIvSelected;
        SquareRoundedImageView mIvBg;

        public Vh(@NonNull View itemView) {
            super(itemView);
            mIvSelected = itemView.findViewById(R.id.iv_selected);
            mIvBg = itemView.findViewById(R.id.iv_bg);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already chosen does nothing, so the listener fires
                    // only when the choice changes.
                    if (mPosition != mLastPosition) {
                        mList.get(mPosition).setChecked(true);
                        notifyItemChanged(mPosition);
                        // With no earlier choice (-1) there is nothing to clear. For example, a
                        // first tap on row 2 checks 2 and stores 2; a later tap on row 5 checks 5,
                        // unchecks 2, refreshes both and stores 5.
                        if (mLastPosition != -1) {
                            mList.get(mLastPosition).setChecked(false);
                            notifyItemChanged(mLastPosition);
                        }
                        mLastPosition = mPosition;
                        if (mItemClickListener != null) {
                            mItemClickListener.onItemClick(mBean, mPosition);
                        }
                    }
                }
            });
        }

        void setData(ChatPartyBgBean bean, int position) {
            this.mBean = bean;
            this.mPosition = position;
            ImgLoader.display(mContext, bean.getThumb(), mIvBg);
            // Visibility is set in both branches because a recycled holder may still show the
            // marker from another item; INVISIBLE keeps the marker's space in the layout.
            if (bean.isChecked()) {
                //显示选中的状态
                mIvSelected.setVisibility(View.VISIBLE);
            } else {
                mIvSelected.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 选中第一个
     */
    public void selectFirstPosition() {
        // Does nothing on a null or empty list. Unlike a tap, it notifies the listener and redraws
        // all rows even when item 0 was already chosen.
        if (mList != null && mList.size() > 0) {
            if (mLastPosition != -1) {
                mList.get(mLastPosition).setChecked(false);
            }
            mList.get(0).setChecked(true);
            mLastPosition = 0;
            notifyDataSetChanged();
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(mList.get(0), 0);
            }
        }
    }
}
