/*
 * Carries no data; posting an instance alone triggers another opening.
 */
package com.pelbelia.im.event;

/**
 * 开盒结果里点了再开一次，盲盒弹窗收到后再开一盒（两个参数发送方只填了占位值，没有人读）
 */
public class OpenBlindBoxAginaEvent {

    public OpenBlindBoxAginaEvent(String uid, String name) {
    }
}
