/*
 * Carries no data; the event's type is the whole message.
 */
package com.pelbelia.im.event;

/**
 * 开盒结果里点了送给对方，盲盒弹窗收到后关闭（两个参数发送方只填了占位值，没有人读）
 */
public class SendBlindBoxGiftToUserEvent {

    public SendBlindBoxGiftToUserEvent(String uid, String name) {
    }
}
