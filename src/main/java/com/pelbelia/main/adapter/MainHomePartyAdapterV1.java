/*
 * Shows chat party rooms in a grid under a fixed header view. The adapter adds one header row at
 * position 0 and shifts every data index down by one. Data rows alternate between two layouts by
 * position. Each data row shows an animated indicator, the room's type, title and online count,
 * and up to four participant avatars. A tap on any data row passes that row's room bean to the
 * item listener.
 */
package com.pelbelia.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.ChatPartyBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.ClickUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;

public class MainHomePartyAdapterV1 extends RefreshAdapter<ChatPartyBean> {
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    /**
     * A negative view type so it cannot collide with the LEFT and RIGHT layouts.
     */
    private static final int HEAD = -1;

    private View mHeadView;
    private View.OnClickListener mOnClickListener;

    public MainHomePartyAdapterV1(Context context) {
        super(context);
        // Inflated without a parent, so the XML root's layout params are not kept; they are set by
        // hand to full width and wrapped height.
        mHeadView = mInflater.inflate(R.layout.view_main_home_party_head, null);
        mHeadView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtil.canClick()) {
                    return;
                }
                Object tag = v.getTag();
                if (tag != null && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick((ChatPartyBean) tag, 0);
                }
            }
        };

    }

    /**
     * Position 0 is the header; after that odd positions use LEFT and even use RIGHT, so data
     * index 0 (position 1) is LEFT and data index 1 (position 2) is RIGHT.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEAD;
        }
        if (position % 2 == 1) {
            return LEFT;
        }
        return RIGHT;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows the header.
        return mList.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEAD) {
            // The single header view may still be attached from an earlier holder, and a view can
            // have only one parent, so it is removed from that parent first.
            ViewParent oldParent = mHeadView.getParent();
            if (oldParent != null) {
                ((ViewGroup) oldParent).removeView(mHeadView);
            }
            HeadVh headVh = new HeadVh(mHeadView);
            // Not recyclable because every header holder wraps the same shared view.
            headVh.setIsRecyclable(false);
            return headVh;
        }
        if (viewType == LEFT) {
            return new Vh(mInflater.inflate(R.layout.item_chat_party_all_room_2, parent, false));
        } else {
            return new Vh(mInflater.inflate(R.layout.item_chat_party_all_room_3, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only data rows are bound; mList is read at position - 1 to skip the header.
        if (holder instanceof Vh) {
            ((Vh) holder).setData(mList.get(position - 1), position - 1);
        }
    }

    /**
     * Returns the same instance shown as the header, so callers can fill in its contents.
     */
    public View getHeadView() {
        return mHeadView;
    }


    class Vh extends RecyclerView.ViewHolder {
        /**
         * Views for the animated indicator, the room text and four avatar slots, found once per
         * holder.
         */
        private ImageView mIvGif;
        private TextView mTvType;
        private TextView mTvTitle;
        private TextView mTvOnline;
        private ImageView mIvAvatar1;
        private ImageView mIvAvatar2;
        private ImageView mIvAvatar3;
        private ImageView mIvAvatar4;

        public Vh(@NonNull View itemView) {
            super(itemView);
            mIvGif = (ImageView) itemView.findViewById(R.id.iv_gif);
            mTvType = (TextView) itemView.findViewById(R.id.tv_type);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvOnline = (TextView) itemView.findViewById(R.id.tv_online);
            mIvAvatar1 = (ImageView) itemView.findViewById(R.id.iv_avatar_1);
            mIvAvatar2 = (ImageView) itemView.findViewById(R.id.iv_avatar_2);
            mIvAvatar3 = (ImageView) itemView.findViewById(R.id.iv_avatar_3);
            mIvAvatar4 = (ImageView) itemView.findViewById(R.id.iv_avatar_4);
            itemView.setOnClickListener(mOnClickListener);
        }


        @SuppressLint("SetTextI18n")
        void setData(ChatPartyBean bean, int position) {
            // The tag is what the shared click listener reads to find this row's room.
            itemView.setTag(bean);
            // The same animated resource is loaded into every data row on each bind.
            Glide.with(mContext).asGif().load(R.mipmap.git_ic_chat_party_zhuzhuangtu).skipMemoryCache(false).into(mIvGif);
            mTvType.setText(bean.getTypename());
            mTvTitle.setText(bean.getTitle());
            // The count is joined directly before the localized suffix, with nothing in between.
            mTvOnline.setText(bean.getNums() + WordUtil.getString(R.string.online_people));
            String[] uavatar_arr = bean.getUavatar_arr();
            // A null avatar array is treated as empty, so all four slots are hidden.
            if (uavatar_arr == null) {
                uavatar_arr = new String[0];
            }
            // Each slot shows an avatar only if the array reaches that index and is otherwise
            // INVISIBLE, keeping its space. With two avatars, slots 1 and 2 show them and slots 3
            // and 4 are hidden. Setting every slot on each bind stops a recycled row from keeping
            // another room's avatars.
            if (uavatar_arr.length > 0) {
                ImgLoader.display(mContext, uavatar_arr[0], mIvAvatar1);
                mIvAvatar1.setVisibility(View.VISIBLE);
            } else {
                mIvAvatar1.setVisibility(View.INVISIBLE);
            }
            if (uavatar_arr.length > 1) {
                ImgLoader.display(mContext, uavatar_arr[1], mIvAvatar2);
                mIvAvatar2.setVisibility(View.VISIBLE);
            } else {
                mIvAvatar2.setVisibility(View.INVISIBLE);
            }
            if (uavatar_arr.length > 2) {
                ImgLoader.display(mContext, uavatar_arr[2], mIvAvatar3);
                mIvAvatar3.setVisibility(View.VISIBLE);
            } else {
                mIvAvatar3.setVisibility(View.INVISIBLE);
            }
            if (uavatar_arr.length > 3) {
                ImgLoader.display(mContext, uavatar_arr[3], mIvAvatar4);
                mIvAvatar4.setVisibility(View.VISIBLE);
            } else {
                mIvAvatar4.setVisibility(View.INVISIBLE);
            }
        }
    }

    class HeadVh extends RecyclerView.ViewHolder {

        public HeadVh(View view) {
            super(view);
        }
    }
}
