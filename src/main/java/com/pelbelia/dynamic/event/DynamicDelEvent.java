/*
 * Carries the id of a deleted post over EventBus. DynamicMoreDialogFragment posts it after the
 * server confirms the deletion.
 */
package com.pelbelia.dynamic.event;

/**
 * 动态已从服务器删除，列表去掉这一行
 */
public class DynamicDelEvent {

    private final String mDynamicId;

    public DynamicDelEvent(String dynamicId) {
        mDynamicId = dynamicId;
    }

    public String getDynamicId() {
        return mDynamicId;
    }
}
