/*
 * Reuses the room list's rows for a list without a leading slot, by shifting every position one
 * forward before delegating, while the item count stays the plain list size.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

/**
 * 关注的人的房间：条目和 ChatPartyRoomAdapter 一样，只是没有头部
 */
public class ChatPartyRoomFollowAdapter extends ChatPartyRoomAdapter {

    public ChatPartyRoomFollowAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 here is passed on as 1, so the parent's first slot is never asked for.
        return super.getItemViewType(position + 1);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position + 1);
    }
}
