/*
 * Binds chat party rooms to a RecyclerView, with one fixed header view placed before the rooms.
 * getItemCount adds one for the header, and getItemViewType gives position 0 the HEAD type.
 * onCreateViewHolder reuses the single header view, and onBindViewHolder shifts every other
 * position back by one into mList. Each room row stores its ChatPartyBean as the view tag. One
 * shared click listener reads that tag and passes the bean to mOnItemClickListener.
 */
package com.pelbelia.main.adapter;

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
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;

import java.util.List;

public class ChatPartyRoomAdapter extends RefreshAdapter<ChatPartyBean> {

    private View mHeadView;
    /**
     * HEAD and NORMAL are the two view types. NORMAL is also the position value that room clicks
     * report.
     */
    private static final int HEAD = -1;
    private static final int NORMAL = 0;
    private View.OnClickListener mOnClickListener;

    public ChatPartyRoomAdapter(Context context) {
        super(context);
        // The header is inflated only once and without a parent, so its width (match parent) and
        // 120dp height are set here.
        mHeadView = mInflater.inflate(R.layout.view_chat_party_all_head, null);
        mHeadView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dp2px(120)));
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click returns early when ClickUtil.canClick() refuses it.
                if (!ClickUtil.canClick()) {
                    return;
                }
                // The tag is set in setData. A view with no tag is ignored.
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                if (mOnItemClickListener != null) {
                    // The listener gets NORMAL (0) as its position argument, not the row index.
                    mOnItemClickListener.onItemClick((ChatPartyBean) tag, NORMAL);
                }
            }
        };

    }

    @Override
    public int getItemCount() {
        // One slot is added for the header, so 3 rooms give 4 items, and positions 1 to 3 map to
        // mList indexes 0 to 2. An empty list still shows the header.
        return mList.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEAD) {
            // The same header view is reused for every HEAD holder and may still be attached to an
            // earlier parent. A view that already has a parent cannot be added again, so it is
            // detached first.
            ViewParent oldParent = mHeadView.getParent();
            if (oldParent != null) {
                ((ViewGroup) oldParent).removeView(mHeadView);
            }
            HeadVh vh = new HeadVh(mHeadView);
            // This holder is kept out of recycling, so the holder that wraps the shared header is
            // not reused.
            vh.setIsRecyclable(false);
            return vh;
        }
        return new Vh(mInflater.inflate(R.layout.item_chat_party_all_room, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header holder needs no binding; only room rows are filled.
        if (holder instanceof Vh) {
            // position 0 is the header, so list items are shifted by one
            ((Vh) holder).setData(mList.get(position - 1), position - 1);
        }
    }

    class HeadVh extends RecyclerView.ViewHolder {
        public HeadVh(View itemView) {
            super(itemView);
        }
    }

    class Vh extends RecyclerView.ViewHolder {
        private ImageView mIvBgCover;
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
            mIvBgCover = (ImageView) itemView.findViewById(R.id.img_bg_cover);
            mIvGif = (ImageView) itemView.findViewById(R.id.iv_gif);
            mTvType = (TextView) itemView.findViewById(R.id.tv_type);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvOnline = (TextView) itemView.findViewById(R.id.tv_online);
            mIvAvatar1 = (ImageView) itemView.findViewById(R.id.iv_avatar_1);
            mIvAvatar2 = (ImageView) itemView.findViewById(R.id.iv_avatar_2);
            mIvAvatar3 = (ImageView) itemView.findViewById(R.id.iv_avatar_3);
            mIvAvatar4 = (ImageView) itemView.findViewById(R.id.iv_avatar_4);
            // The listener is attached once when the row is created. The row's data reaches it
            // later through the tag.
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(ChatPartyBean bean, int position) {
            itemView.setTag(bean);

            // The same GIF resource is loaded into every row each time a row is bound.
            Glide.with(mContext)
                    .asGif()
                    .load(R.mipmap.git_ic_chat_party_zhuzhuangtu)
                    .skipMemoryCache(false)
                    .into(mIvGif);
            mTvType.setText(bean.getTypename());
            mTvTitle.setText(bean.getTitle());
            mTvOnline.setText(bean.getNums() + WordUtil.getString(R.string.online_people));
            // An empty cover clears the image the view showed for another room. getCover() must
            // not be null.
            if (!bean.getCover().isEmpty()) {
                ImgLoader.display(mContext, bean.getCover(), mIvBgCover);
            } else {
                Glide.with(mContext).clear(mIvBgCover);
            }
            String[] uavatar_arr = bean.getUavatar_arr();
            // A null array hides every avatar, as an empty one does.
            if (uavatar_arr == null) {
                uavatar_arr = new String[0];
            }

            // Up to four avatars are shown, in array order. For example, a length of 2 shows
            // avatars 1 and 2 and leaves 3 and 4 INVISIBLE, so they keep their space. Entries past
            // the fourth are not shown.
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

    /**
     * Gives callers the single header view, so they can fill in its contents.
     */
    public View getHeadView() {
        return mHeadView;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEAD;
        }
        return NORMAL;
    }
}
