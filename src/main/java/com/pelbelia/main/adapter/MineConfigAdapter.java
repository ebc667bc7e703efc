/*
 * Shows a list of menu entries, each with an icon resource and a name, and reports taps to an
 * optional listener. Each row holder keeps the bean and position from its latest bind. Its click
 * handler passes them on, so the listener gets the entry the row shows at that moment.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.MineConfigBean;

import java.util.List;

public class MineConfigAdapter extends RecyclerView.Adapter<MineConfigAdapter.Vh> {

    private List<MineConfigBean> mList;
    private Context mContext;
    private LayoutInflater mInflater;

    private OnItemClickListener<MineConfigBean> mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<MineConfigBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public MineConfigAdapter(Context context, List<MineConfigBean> mList) {
        this.mContext = context;
        this.mList = mList;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the list reference; the adapter does not notify, so rows change only after the
     * caller calls a notify method.
     */
    public void setmList(List<MineConfigBean> mList) {
        this.mList = mList;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_mine_config, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        holder.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class Vh extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        TextView tvName;
        MineConfigBean mBean;
        /**
         * Set by setData on each bind; the click handler reads them, so taps follow the row's
         * current entry after recycling.
         */
        int mPosition;

        public Vh(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_avatar_itemmc);
            tvName = itemView.findViewById(R.id.tv_name_itemmc);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps are ignored.
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemClick(mBean, mPosition);
                    }
                }
            });
        }

        void setData(MineConfigBean bean, int position) {
            mBean = bean;
            mPosition = position;
            // The icon comes from a resource id on the bean, so no image loading is involved.
            ivIcon.setImageResource(bean.getImgRes());
            tvName.setText(bean.getName());
        }
    }
}
