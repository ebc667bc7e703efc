/*
 * Plain holder for nine string fields: uid, title, islive, starttime, showid, stream, pull, roomid
 * and bg. Setters store whatever they are given, including null, while every getter returns "" in
 * place of null, so callers can use the result without a null check. Either constructor can be
 * used; the no-argument one leaves all fields null until they are set.
 */
package com.pelbelia.main.bean;

public class ChecksLiveBean {

    private String uid;
    private String title;
    private String islive;
    private String starttime;
    private String showid;
    private String stream;
    private String pull;
    private String roomid;
    private String bg;

    /**
     * Arguments are assigned in declaration order. Because all nine are Strings, passing two of
     * them in swapped positions still compiles.
     */
    public ChecksLiveBean(String uid, String title, String islive, String starttime, String showid, String stream, String pull, String roomid, String bg) {
        this.uid = uid;
        this.title = title;
        this.islive = islive;
        this.starttime = starttime;
        this.showid = showid;
        this.stream = stream;
        this.pull = pull;
        this.roomid = roomid;
        this.bg = bg;
    }

    /**
     * Leaves every field null, which the getters report as "".
     */
    public ChecksLiveBean() {
    }

    public String getUid() {
        // Every getter below follows the same rule: a null field is returned as "".
        return uid == null ? "" : uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIslive() {
        return islive == null ? "" : islive;
    }

    public void setIslive(String islive) {
        this.islive = islive;
    }

    public String getStarttime() {
        return starttime == null ? "" : starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getShowid() {
        return showid == null ? "" : showid;
    }

    public void setShowid(String showid) {
        this.showid = showid;
    }

    public String getStream() {
        return stream == null ? "" : stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getPull() {
        return pull == null ? "" : pull;
    }

    public void setPull(String pull) {
        this.pull = pull;
    }

    public String getRoomid() {
        return roomid == null ? "" : roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getBg() {
        return bg == null ? "" : bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }
}
