package com.pelbelia.common.event;

/**
 * 房主开播中回到首页：房间最小化
 */
public class ExitMiniLiveHomeEvent {
}
