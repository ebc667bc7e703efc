/*
 * Base adapter for the visitor and match record lists. Subclasses supply the button text and what
 * delete, action, row and locked taps do, while this class binds each row and routes its clicks.
 * One lock flag, set for the whole list through setLockStatus, decides whether rows show the real
 * avatar and name or a placeholder. The same flag decides whether taps reach the subclass or the
 * locked handler. getLastBean gives the last loaded item, or null when the list is empty.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.MyMeetBean;

/**
 * 访客、匹配记录列表：未解锁时不显示对方是谁，点这一行或它的按钮都去解锁；删除按钮总能用
 */
public abstract class AbsMeetAdapter<T extends MyMeetBean> extends RefreshAdapter<T> {

    /**
     * False by default, so rows stay hidden until setLockStatus(true) is called.
     */
    private boolean mUnLock;

    public AbsMeetAdapter(Context context) {
        super(context);
    }

    public void setLockStatus(boolean unLock) {
        mUnLock = unLock;
        // Rebinds every row, because the flag changes all of them at once.
        notifyDataSetChanged();
    }

    public T getLastBean() {
        return mList.isEmpty() ? null : mList.get(mList.size() - 1);
    }

    /**
     * 行上按钮的文字，null 时不显示按钮
     */
    protected abstract String getActionText(T bean);

    protected abstract void onActionClick(T bean);

    /**
     * Empty by default, so a row tap after unlocking does nothing unless a subclass overrides it.
     */
    protected void onRowClick(T bean) {
    }

    protected abstract void onDelete(T bean);

    protected abstract void onLockedClick();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One row layout serves every view type.
        return new Vh(mInflater.inflate(R.layout.item_my_meet, parent, false));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position));
    }

    class Vh extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mAvatar;
        TextView mName;
        TextView mTime;
        TextView mBtnAction;
        /**
         * The bean last bound to this holder. Clicks use it, so it changes whenever the row is
         * recycled.
         */
        T mBean;

        Vh(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.avatar);
            mName = itemView.findViewById(R.id.name);
            mTime = itemView.findViewById(R.id.time);
            mBtnAction = itemView.findViewById(R.id.btn_action);
            itemView.setOnClickListener(this);
            mBtnAction.setOnClickListener(this);
            itemView.findViewById(R.id.btn_delete).setOnClickListener(this);
        }

        void setData(T bean) {
            mBean = bean;
            mTime.setText(bean.getAddtime_str());
            if (mUnLock) {
                // Only an unlocked row reads getUserinfo for the avatar and name.
                ImgLoader.displayAvatar(mContext, bean.getUserinfo().getAvatar(), mAvatar);
                mName.setText(bean.getUserinfo().getUserNiceName());
            } else {
                mAvatar.setImageResource(R.mipmap.icon_avatar_placeholder);
                mName.setText(WordUtil.getString(R.string.meet_locked_name));
            }
            String action = getActionText(bean);
            // A null action text hides the button.
            mBtnAction.setVisibility(action == null ? View.GONE : View.VISIBLE);
            mBtnAction.setText(action);
        }

        @Override
        public void onClick(View v) {
            // Click order: delete always wins. In a locked list, any other tap goes to
            // onLockedClick, and only an unlocked list tells the action button from the row.
            // Example: in a locked list, a tap on the action button runs onLockedClick.
            if (v.getId() == R.id.btn_delete) {
                onDelete(mBean);
            } else if (!mUnLock) {
                onLockedClick();
            } else if (v == mBtnAction) {
                onActionClick(mBean);
            } else {
                onRowClick(mBean);
            }
        }
    }
}
