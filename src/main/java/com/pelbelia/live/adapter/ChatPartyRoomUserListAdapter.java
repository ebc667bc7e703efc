/*
 * Binds room members to rows of item_party_room_user. The list is held as given and replaced
 * wholesale by refresh, which redraws every row; a null list becomes an empty one. Each row shows
 * the avatar and name, plus a flag text built from linkFlag and isMute. Each row also hands its
 * volume ImageView to the bean so the bean can update it later. Taps go to the listener set
 * through setOnItemClick.
 */
package com.pelbelia.live.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.bean.PartyRoomUserBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间用户列表：头像、名字、管理员和麦位标记，说话时的音量图标
 */
public class ChatPartyRoomUserListAdapter extends RecyclerView.Adapter<ChatPartyRoomUserListAdapter.Vh> {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private List<PartyRoomUserBean> mList;
    private OnItemClickListener<PartyRoomUserBean> mOnItemClickListener;

    public ChatPartyRoomUserListAdapter(Context context, List<PartyRoomUserBean> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Null becomes an empty list, so getItemCount and binding never need a null check.
        mList = list == null ? new ArrayList<PartyRoomUserBean>() : list;
    }

    public void setOnItemClick(OnItemClickListener<PartyRoomUserBean> listener) {
        mOnItemClickListener = listener;
    }

    public void refresh(List<PartyRoomUserBean> list) {
        mList = list == null ? new ArrayList<PartyRoomUserBean>() : list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_party_room_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        vh.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        private final ImageView mIvAvatar;
        private final ImageView mIvVolume;
        private final TextView mTvName;
        private final TextView mTvFlag;

        Vh(@NonNull View itemView) {
            super(itemView);
            mIvAvatar = itemView.findViewById(R.id.iv_avatar);
            mIvVolume = itemView.findViewById(R.id.iv_volume);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvFlag = itemView.findViewById(R.id.tv_flag);
        }

        void setData(final PartyRoomUserBean bean, final int position) {
            ImgLoader.displayAvatar(mContext, bean.getAvatar(), mIvAvatar);
            mTvName.setText(bean.getUserNiceName());
            int linkFlag = bean.getLinkFlag();
            // linkFlag 1 means on the mic, 2 a manager, 3 both. For example, 3 with isMute 1 shows
            // the manager text followed by the banned text, while 0 leaves the flag empty and
            // hidden.
            boolean onMic = linkFlag == 1 || linkFlag == 3;
            StringBuilder flag = new StringBuilder();
            if (linkFlag == 2 || linkFlag == 3) {
                flag.append(WordUtil.getString(R.string.chat_party_manager));
            }
            if (onMic) {
                flag.append(WordUtil.getString(bean.getIsMute() == 1 ? R.string.chat_party_mic_banned : R.string.chat_party_on_mic));
            }
            mTvFlag.setText(flag);
            mTvFlag.setVisibility(flag.length() > 0 ? View.VISIBLE : View.GONE);
            // Rows are recycled, so the old drawable is cleared before this bean takes over the
            // view; otherwise a previous user's volume icon could show.
            mIvVolume.setImageDrawable(null);
            bean.setVolumeIv(mIvVolume);
            // position is the index at bind time, captured here. The listener field is read at
            // click time, so setting it after binding still works.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(bean, position);
                    }
                }
            });
        }
    }
}
