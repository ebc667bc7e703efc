/*
 * Immutable carrier for an int flag, set once in the constructor and only read afterwards.
 */
package com.pelbelia.common.event;

/**
 * 显示(1)或关闭(0)房间悬浮窗；关闭时悬浮窗里的观众房间一起离开
 */
public class ShowOrHideLiveRoomFloatWindowEvent {

    private final int mShow;

    public ShowOrHideLiveRoomFloatWindowEvent(int show) {
        mShow = show;
    }

    public int getShow() {
        return mShow;
    }
}
