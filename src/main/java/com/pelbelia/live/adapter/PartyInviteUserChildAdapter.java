/*
 * Lists users who can be invited, each row showing an avatar, a name and an invite button. Each
 * bind stores the row's bean in the button's tag, and one listener shared by every row reads it
 * back and passes the bean to the base class's item listener.
 */
package com.pelbelia.live.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.live.R;
import com.pelbelia.live.bean.PartyInviteUserBean;

public class PartyInviteUserChildAdapter extends RefreshAdapter<PartyInviteUserBean> {


    public PartyInviteUserChildAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The row is inflated against the parent without being attached, so RecyclerView adds it
        // and its layout params come from the parent.
        return new Vh(mInflater.inflate(R.layout.item_party_invite_user, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, final int position) {
        ((Vh) vh).setData(mList.get(position));
    }

    class Vh extends RecyclerView.ViewHolder {
        private ImageView mIvAvatar;
        private TextView mTvName;
        private TextView mBtnInvite;

        public Vh(@NonNull View itemView) {
            super(itemView);
            mIvAvatar = itemView.findViewById(R.id.iv_avatar);
            mTvName = itemView.findViewById(R.id.tv_name);
            mBtnInvite = itemView.findViewById(R.id.btn_invite);
            // Field initialisers run before any view holder is created, so the shared listener
            // already exists here; it is set once per holder rather than on each bind.
            mBtnInvite.setOnClickListener(mOnClickListener);
        }

        void setData(PartyInviteUserBean partyInviteUserBean) {
            // The tag is replaced on every bind, so a recycled button reports the user it shows
            // now.
            mBtnInvite.setTag(partyInviteUserBean);
            // Reads avatar and name from getUserinfo(), so each bean needs its user info set.
            ImgLoader.display(mContext, partyInviteUserBean.getUserinfo().getAvatar(), mIvAvatar);
            mTvName.setText(partyInviteUserBean.getUserinfo().getUserNiceName());
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PartyInviteUserBean bean = (PartyInviteUserBean) view.getTag();
            // A button that was never bound has no tag, and its clicks are ignored.
            if (bean == null) {
                return;
            }

            if (mOnItemClickListener != null) {
                // The position passed is always 0, not the row's position, so the listener has to
                // go by the bean.
                mOnItemClickListener.onItemClick(bean, 0);
            }
        }
    };

}
