package com.pelbelia.common.bean;

/**
 * 充值弹窗里留着的一个空列表的元素类型，没有字段
 */
public class CommonTestBean {
}
