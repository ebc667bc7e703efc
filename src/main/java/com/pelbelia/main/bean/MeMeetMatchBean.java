package com.pelbelia.main.bean;

/**
 * 匹配记录，和访客记录同样的字段
 */
public class MeMeetMatchBean extends MyMeetBean {
}
