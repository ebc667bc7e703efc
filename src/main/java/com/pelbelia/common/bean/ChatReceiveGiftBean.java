package com.pelbelia.common.bean;

/**
 * 房间里收到的礼物（party room's issue writes its fields; the wallet only names the type）
 */
public class ChatReceiveGiftBean {
}
