/*
 * Item list for the share dialog. Items are kept as two parallel lists, one of type strings and
 * one of label resources; the constructor adds three share platforms, and addLink appends the
 * copy-link and save-QR items. A click reports the item's type string and position to the
 * listener.
 */
package com.pelbelia.common.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.common.R;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.mob.MobShareUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享弹窗的各项：先是分享平台，addLink 后加上复制链接和保存二维码，点击时回调该项的类型
 */
public class CommonShareAdapter extends RecyclerView.Adapter<CommonShareAdapter.Vh> {

    public static final String TYPE_COPY = "copy";
    public static final String TYPE_SAVE = "save";

    private LayoutInflater mInflater;
    /**
     * mTypes and mNames are filled together by add, so the same index always holds one item's type
     * and label.
     */
    private List<String> mTypes = new ArrayList<>();
    private List<Integer> mNames = new ArrayList<>();
    private OnItemClickListener<String> mOnItemClickListener;

    public CommonShareAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        add(MobShareUtil.TYPE_WX, R.string.share_wx);
        add(MobShareUtil.TYPE_WX_PYQ, R.string.share_wx_pyq);
        add(MobShareUtil.TYPE_QQ, R.string.share_qq);
    }

    /**
     * Items appear in the order they are added; the three platforms always come first.
     */
    private void add(String type, int name) {
        mTypes.add(type);
        mNames.add(name);
    }

    /**
     * No change is notified here, so call it before the adapter is attached to a list; calling it
     * twice adds both items twice.
     */
    public void addLink() {
        add(TYPE_COPY, R.string.share_copy_link);
        add(TYPE_SAVE, R.string.share_save_qr);
    }

    public void setOnItemClickListener(OnItemClickListener<String> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_share, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        // The position is stored on the holder so the click listener set once in the constructor
        // knows which item it is showing.
        vh.mPosition = position;
        vh.mName.setText(mNames.get(position));
    }

    @Override
    public int getItemCount() {
        return mTypes.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView mName;
        int mPosition;

        Vh(View itemView) {
            super(itemView);
            mName = (TextView) itemView;
            // One listener per holder, created with the view; it reads mPosition at click time, so
            // it follows rebinding to a new position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mTypes.get(mPosition), mPosition);
                    }
                }
            });
        }
    }
}
