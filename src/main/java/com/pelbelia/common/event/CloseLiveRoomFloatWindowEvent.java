package com.pelbelia.common.event;

/**
 * 房主关掉最小化房间的悬浮窗：房主的房间页关闭
 */
public class CloseLiveRoomFloatWindowEvent {
}
