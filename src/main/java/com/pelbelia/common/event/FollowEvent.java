/*
 * Holds the target uid and the server's isattent value; CommonHttpUtil posts it on EventBus after
 * each successful follow toggle.
 */
package com.pelbelia.common.event;

/**
 * 关注状态改变
 */
public class FollowEvent {

    private String mToUid;
    private int mIsAttention;

    public FollowEvent(String toUid, int isAttention) {
        mToUid = toUid;
        mIsAttention = isAttention;
    }

    public String getToUid() {
        return mToUid;
    }

    public int getIsAttention() {
        return mIsAttention;
    }
}
