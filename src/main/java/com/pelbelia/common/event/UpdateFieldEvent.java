package com.pelbelia.common.event;

/**
 * 用户资料改过了，我的页面重新获取
 */
public class UpdateFieldEvent {
}
