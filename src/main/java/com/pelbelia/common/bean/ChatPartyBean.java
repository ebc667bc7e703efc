/*
 * Chat room record used both as a list item and as the Parcelable passed to the room screen. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, so the two
 * must always be changed together; the rest are plain getters and setters.
 */
package com.pelbelia.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 语聊房间：列表里的一项，也是进房时用 "liveRoomBean" 传给房间页的数据
 */
public class ChatPartyBean implements Parcelable {

    private String uid;//房主id
    private String stream;
    private String chatserver;//聊天socket地址
    private String showid;
    private String roomid;
    private String title;
    private String avatar;//房主头像
    private String bg;
    private String cover;
    private String typename;
    private String nums;
    private String votestotal;
    private String[] uavatar_arr;//房间里部分用户的头像
    private int ismute_anchor;
    /**
     * Defaults to false in a new bean and survives parceling as an int.
     */
    private boolean fromMinimize;//是否从悬浮窗回到房间

    public ChatPartyBean() {
    }

    /**
     * Reads must follow the write order in writeToParcel field for field; a mismatch shifts every
     * later value.
     */
    protected ChatPartyBean(Parcel in) {
        uid = in.readString();
        stream = in.readString();
        chatserver = in.readString();
        showid = in.readString();
        roomid = in.readString();
        title = in.readString();
        avatar = in.readString();
        bg = in.readString();
        cover = in.readString();
        typename = in.readString();
        nums = in.readString();
        votestotal = in.readString();
        // Reads back the array written by writeStringArray, including a null array.
        uavatar_arr = in.createStringArray();
        ismute_anchor = in.readInt();
        // The boolean was written as 1 or 0, so only 1 reads back as true.
        fromMinimize = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(stream);
        dest.writeString(chatserver);
        dest.writeString(showid);
        dest.writeString(roomid);
        dest.writeString(title);
        dest.writeString(avatar);
        dest.writeString(bg);
        dest.writeString(cover);
        dest.writeString(typename);
        dest.writeString(nums);
        dest.writeString(votestotal);
        // Written as a length followed by the strings, which createStringArray in the constructor
        // expects.
        dest.writeStringArray(uavatar_arr);
        dest.writeInt(ismute_anchor);
        dest.writeInt(fromMinimize ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // No special contents such as file descriptors, so zero.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild the bean from a Parcel.
     */
    public static final Creator<ChatPartyBean> CREATOR = new Creator<ChatPartyBean>() {
        @Override
        public ChatPartyBean createFromParcel(Parcel in) {
            return new ChatPartyBean(in);
        }

        @Override
        public ChatPartyBean[] newArray(int size) {
            return new ChatPartyBean[size];
        }
    };

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getChatserver() {
        return chatserver;
    }

    public void setChatserver(String chatserver) {
        this.chatserver = chatserver;
    }

    public String getShowid() {
        return showid;
    }

    public void setShowid(String showid) {
        this.showid = showid;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getVotestotal() {
        return votestotal;
    }

    public void setVotestotal(String votestotal) {
        this.votestotal = votestotal;
    }

    public String[] getUavatar_arr() {
        return uavatar_arr;
    }

    public void setUavatar_arr(String[] uavatar_arr) {
        this.uavatar_arr = uavatar_arr;
    }

    public int getIsmute_anchor() {
        return ismute_anchor;
    }

    public void setIsmute_anchor(int ismute_anchor) {
        this.ismute_anchor = ismute_anchor;
    }

    public boolean isFromMinimize() {
        return fromMinimize;
    }

    public void setFromMinimize(boolean fromMinimize) {
        this.fromMinimize = fromMinimize;
    }
}
