/*
 * Variant of the gift rank panel that shows this room's gift-receiving ranking. It swaps only the
 * title and the request, and reuses the parent's layout, list, loading and error toast.
 */
package com.pelbelia.live.ui.view;

import android.content.Context;
import android.view.ViewGroup;

import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.live.R;
import com.pelbelia.live.http.LiveHttpUtil;

/**
 * 本场收礼榜
 */
public class ChatPartyAnchorRankViewHolder extends ChatPartyGiftRankViewHolder {

    public ChatPartyAnchorRankViewHolder(Context context, ViewGroup parentView, String stream) {
        super(context, parentView, stream);
    }

    @Override
    protected int getTitle() {
        return R.string.chat_party_anchor_rank;
    }

    @Override
    protected void request(HttpCallback callback) {
        // Runs from the parent's loadData, so the parent's parsing and error handling apply
        // unchanged.
        LiveHttpUtil.getAnchorRank(mStream, callback);
    }
}
