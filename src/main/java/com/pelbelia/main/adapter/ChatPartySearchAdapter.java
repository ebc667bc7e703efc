/*
 * Inherits the followed-rooms behavior unchanged: the same rows, with no leading slot.
 */
package com.pelbelia.main.adapter;

import android.content.Context;

/**
 * 搜索到的房间，一行一个，条目同关注的房间
 */
public class ChatPartySearchAdapter extends ChatPartyRoomFollowAdapter {

    public ChatPartySearchAdapter(Context context) {
        super(context);
    }
}
