/*
 * Lists fans with avatar, name, a sign line and a follow button whose look shows one of three
 * relationship states. Rows are bound in full only when there is no payload. setFollow updates one
 * bean's attention value and rebinds its row with a payload, which repaints only the button. The
 * follow and row click listeners are shared by all rows. They find the row's bean through the view
 * tags that a full bind sets. Tapping follow on a bean already followed first asks for
 * confirmation. Either path sends the same request with no callback, so the list changes only
 * through setFollow.
 */
package com.pelbelia.main.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.FansUserBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;

import java.util.List;

public class FansAdapter extends RefreshAdapter<FansUserBean> {


    public FansAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FansAdapter.Vh(mInflater.inflate(R.layout.item_fans, parent, false));
    }

    /**
     * Left empty because all binding goes through the payload overload below, which RecyclerView
     * calls instead.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position, @NonNull List payloads) {
        // Only the first payload is looked at; a null one means a full bind, while the string
        // setFollow passes leads setData to refresh just the follow button.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((Vh) vh).setData(mList.get(position), payload);
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mAvatar;
        TextView mName;
        View mSexGroup;
        ImageView mSex;
        TextView mAge;
        TextView mSign;
        TextView mBtnFollow;
        public Vh(View itemView) {
            super(itemView);
            mAvatar = (ImageView) itemView.findViewById(R.id.avatar);
            mName = (TextView) itemView.findViewById(R.id.name);
            mSexGroup = itemView.findViewById(R.id.sex_group);
            mSex = (ImageView) itemView.findViewById(R.id.sex);
            mAge = (TextView) itemView.findViewById(R.id.age);
            mSign = (TextView) itemView.findViewById(R.id.sign);
            mBtnFollow = (TextView) itemView.findViewById(R.id.btn_follow);
            // One listener per adapter serves every row; it reads the bean from the button's tag
            // rather than holding a reference to it.
            mBtnFollow.setOnClickListener(mFollowClickListener);
            itemView.setOnClickListener(mClickListener);

        }

        void setData(FansUserBean bean, Object payload) {
            // Tags, avatar, name and sign are written only on a full bind; a payload bind relies
            // on what that holder already shows from its earlier full bind.
            if (payload == null) {
                itemView.setTag(bean);
                mBtnFollow.setTag(bean);
                ImgLoader.display(mContext, bean.getAvatar(), mAvatar);
                mName.setText(bean.getUserNiceName());
                mSign.setText(bean.getExitAndDynamicNum());
            }
            //设置关注图标
            if (bean.isAttent()&&bean.getToisattent()==1){
                mBtnFollow.setBackground(mMiYouDrawable);
                mBtnFollow.setText(mMiyou);
                mBtnFollow.setTextColor(mMiColor);
            }else if (bean.isAttent()) {
                mBtnFollow.setBackground(mFollowingDrawable);
                mBtnFollow.setText(mFollowing);
                mBtnFollow.setTextColor(mFollowingColor);
            } else {
                mBtnFollow.setBackground(mFansDrawable);
                mBtnFollow.setText(mFans);
                mBtnFollow.setTextColor(mFansColor);
            }
        }
    }
    /**
     * These colours, strings and drawables are resolved once when the adapter is created and
     * shared by every row.
     */
    private int mFansColor= CommonAppContext.sInstance.getResourceColor(R.color.global_old);
    private int mMiColor=CommonAppContext.sInstance.getResourceColor(R.color.gray1);
    private int mFollowingColor = CommonAppContext.sInstance.getResourceColor(R.color.gray1);
    private String mFans = WordUtil.getString(R.string.add_follow);
    private String mMiyou = WordUtil.getString(R.string.miyou);
    private String mFollowing = WordUtil.getString(R.string.following);
    private Drawable mMiYouDrawable = CommonAppContext.sInstance.getDrawable(R.drawable.bg_btn_gray_border);
    private Drawable mFollowingDrawable = CommonAppContext.sInstance.getDrawable(R.drawable.bg_btn_gray_border);
    private Drawable mFansDrawable = CommonAppContext.sInstance.getDrawable(R.drawable.bg_btn_ghost_1_old);

    private View.OnClickListener mFollowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stops here when canClick() returns false.
            if (!canClick()) {
                return;
            }
            final Object tag = v.getTag();
            // The tag is set only by a full bind, so a button that was never fully bound is
            // ignored.
            if (tag == null) {
                return;
            }
            final FansUserBean bean = (FansUserBean) tag;

            // For a bean already followed, a dialog asks first: the cancel button keeps following
            // and does nothing, the confirm button sends the request. A bean not followed sends it
            // at once.
            if (bean.isAttent()) {
                DialogUitl.Builder builder=new DialogUitl.Builder(mContext);
                builder.setContent(WordUtil.getString(R.string.sure_to_remove_follow))
                        .setCancelable(true)
                        .setBackgroundDimEnabled(true)
                        .showTitle(false)
                        .setCancelString(WordUtil.getString(R.string.follow_continue))
                        .setConfrimString(WordUtil.getString(R.string.no_follow))
                        .setClickCallback(new DialogUitl.SimpleCallback2() {
                            @Override
                            public void onConfirmClick(Dialog dialog, String content) {
                                //取关
                                CommonHttpUtil.setAttentionMiyou(bean.getId(),null);
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        }).build().show();
            } else {
                //关注
                CommonHttpUtil.setAttentionMiyou(bean.getId(),null);
            }
        }
    };



    /**
     * 更新关注
     */
    public void setFollow(String toUid, int attention) {
        // Returns at once on an empty id or a null or empty list.
        if (TextUtils.isEmpty(toUid) || mList == null || mList.size() == 0) {
            return;
        }
        int position = -1;
        // Linear search that stops at the first bean with a matching id, so only that one is
        // updated if ids repeat.
        for (int i = 0, size = mList.size(); i < size; i++) {
            FansUserBean bean = mList.get(i);
            if (toUid.equals(bean.getId())) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            mList.get(position).setAttention(attention);
            // The non-null payload makes onBindViewHolder do a partial bind, so the avatar is not
            // reloaded and only the follow button is repainted.
            notifyItemChanged(position,"payload");
        }
    }


    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!canClick()) {
                return;
            }
            Object tag = v.getTag();
            if (tag != null) {
                if (mOnItemClickListener != null) {
                    // The position passed is always 0, so the receiver must go by the bean, not
                    // the index.
                    mOnItemClickListener.onItemClick((FansUserBean) tag, 0);
                }
            }
        }
    };



}
