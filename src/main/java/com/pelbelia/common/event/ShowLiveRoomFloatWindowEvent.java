/*
 * Immutable event; the role type is carried as a String rather than a number.
 */
package com.pelbelia.common.event;

/**
 * 房间最小化，显示悬浮窗：type "0" 观众，"1" 房主
 */
public class ShowLiveRoomFloatWindowEvent {

    private final String mType;

    public ShowLiveRoomFloatWindowEvent(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }
}
