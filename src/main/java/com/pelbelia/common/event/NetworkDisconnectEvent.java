package com.pelbelia.common.event;

/**
 * 网络断开
 */
public class NetworkDisconnectEvent {
}
