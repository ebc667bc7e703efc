/*
 * Holds one post as received from the server. Field names follow the server's snake_case so a JSON
 * mapper can fill them by name. resourseBeanArray carries the media that DynamicResourceAdapter
 * draws according to type. The nested ResourseBean is one picture or voice clip.
 */
package com.pelbelia.dynamic.bean;

import java.util.List;

/**
 * 一条动态。type：0 文字，1 图片，3 语音；resourseBeanArray 是它的图片或语音
 */
public class DynamicBean {

    /**
     * A string id, unlike ResourseBean's int id. DynamicDelEvent and the delete and like requests
     * carry this string.
     */
    private String id;
    private String uid;
    private String user_nickname;
    private String avatar;
    private String content;
    private String location;
    private String addr;
    private String topic_titles;
    private String datatime;
    /**
     * 0, 1 or 3. Only 3 changes how DynamicResourceAdapter draws the media.
     */
    private int type;
    /**
     * 1 means the current user has liked the post, the same convention DynamicLikeEvent uses.
     */
    private int islike;
    /**
     * Total like count, carried alongside islike in DynamicLikeEvent.
     */
    private int likes;
    private int comments;
    private int isattent;
    private int isblack;
    /**
     * Has no default, so it stays null when the data lacks it. Check for null before iterating.
     */
    private List<ResourseBean> resourseBeanArray;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getTopic_titles() {
        return topic_titles;
    }

    public void setTopic_titles(String topic_titles) {
        this.topic_titles = topic_titles;
    }

    public String getDatatime() {
        return datatime;
    }

    public void setDatatime(String datatime) {
        this.datatime = datatime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getIsattent() {
        return isattent;
    }

    public void setIsattent(int isattent) {
        this.isattent = isattent;
    }

    public int getIsblack() {
        return isblack;
    }

    public void setIsblack(int isblack) {
        this.isblack = isblack;
    }

    public List<ResourseBean> getResourseBeanArray() {
        return resourseBeanArray;
    }

    public void setResourseBeanArray(List<ResourseBean> resourseBeanArray) {
        this.resourseBeanArray = resourseBeanArray;
    }

    /**
     * 图片或语音：id 全局唯一，length 是语音秒数
     */
    public static class ResourseBean {
        /**
         * Compared with == in DynamicResourceAdapter.contain and passed to the voice player when a
         * voice bar is tapped.
         */
        private int id;
        private String url;
        /**
         * Seconds of a voice clip, shown in the voice bar text.
         */
        private int length;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }
    }
}
