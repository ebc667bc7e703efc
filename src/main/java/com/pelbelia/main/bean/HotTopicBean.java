/*
 * Wraps one hot topic's title, parsed from the server's topic list.
 */
package com.pelbelia.main.bean;

/**
 * 热门话题，选中后作为房间标题
 */
public class HotTopicBean {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
