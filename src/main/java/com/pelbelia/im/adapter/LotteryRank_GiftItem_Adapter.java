/*
 * Shows a user's gifts as cells with an icon and a count, used inside a ranking row. A tap on a
 * cell reports an empty string and the cell's position to an ActionListener. The adapter keeps the
 * list passed in and never shows more than its first three entries.
 */
package com.pelbelia.im.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.im.R;
import com.pelbelia.im.bean.LotteryResultGiftListDTO;

import java.util.List;

public class LotteryRank_GiftItem_Adapter extends RecyclerView.Adapter<LotteryRank_GiftItem_Adapter.Vh> {

    private Context mContext;

    private ActionListener mActionListener;
    private List<LotteryResultGiftListDTO> mList;
    private LayoutInflater mInflater;
    private int showType = 1;


    public LotteryRank_GiftItem_Adapter(Context context, List<LotteryResultGiftListDTO> mData) {
        this.mContext = context;
        this.mList = mData;
        mInflater = LayoutInflater.from(context);
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_recly_lottery_rank_gift_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        holder.setData(mList.get(position));
    }

    /**
     * Caps the row count at three: a list of 5 gifts shows 3 cells, and a list of 2 shows 2. Any
     * later items are never bound.
     */
    @Override
    public int getItemCount() {
        int size = mList.size();
        if (mList.size() > 3) {
            size = 3;
        }
        return size;
    }

    class Vh extends RecyclerView.ViewHolder {

        LotteryResultGiftListDTO mBean;

        private ImageView mImgGiftItemrlrgi;
        private ConstraintLayout mLayCountsItiemrlrgi;
        private TextView mTvCountsItemrlrgi;

        public Vh(View itemView) {
            super(itemView);
            mImgGiftItemrlrgi = itemView.findViewById(R.id.img_gift_itemrlrgi);
            mLayCountsItiemrlrgi = itemView.findViewById(R.id.lay_counts_itiemrlrgi);
            mTvCountsItemrlrgi = itemView.findViewById(R.id.tv_counts_itemrlrgi);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mActionListener must be set before a tap. The cell sends no content, only
                    // its position within this gift list.
                    mActionListener.onImageClick("", getAdapterPosition());
                }
            });
        }


        /**
         * Keeps the bean and fills the count text and gift icon; the icon loads through the shared
         * image loader with the adapter's context.
         */
        void setData(LotteryResultGiftListDTO bean) {
            mBean = bean;
            mTvCountsItemrlrgi.setText(bean.getGift_count());
            ImgLoader.display(mContext, bean.getGifticon(), mImgGiftItemrlrgi);
        }

    }


    /**
     * The listener is held as a single reference; setting a new one replaces the old one for all
     * cells.
     */
    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public interface ActionListener {
        void onImageClick(String content, int position);
    }

}
