/*
 * Carries a post's new like state and count over EventBus. The sender sets a tag after
 * construction so that receivers can tell who posted the event.
 */
package com.pelbelia.dynamic.event;

/**
 * 动态点赞或取消后发出：islike 1 为已赞，likes 为新的赞数；tag 标明发出者
 */
public class DynamicLikeEvent {

    private final int mIslike;
    private final int mLikes;
    private final String mDynamicId;
    private String mTag;

    public DynamicLikeEvent(int islike, int likes, String dynamicId) {
        mIslike = islike;
        mLikes = likes;
        mDynamicId = dynamicId;
    }

    public void setTag(String tag) {
        mTag = tag;
    }
}
