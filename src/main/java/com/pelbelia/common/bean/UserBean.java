/*
 * A user record with plain accessors that also implements Parcelable. The Parcel constructor and
 * writeToParcel must read and write the same fields in the same order, with vipinfo flattened to
 * its isvip string. Subclasses such as FansUserBean use the protected fields directly. Only part
 * of the state crosses a Parcel, so a copy rebuilt from one lacks some fields.
 */
package com.pelbelia.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户
 */
public class UserBean implements Parcelable {

    protected String id;
    protected String user_nicename;
    protected String avatar;
    protected String avatar_thumb;
    protected int sex;
    protected String signature;
    protected String coin;
    protected VipBean vipinfo;
    protected int action;
    protected int isMute;
    protected int isattent;
    protected int isblack;
    protected int isFollow;
    protected String gonghui_title;
    protected int fansNum;
    protected int followNum;
    protected int viewNums;
    protected String city;

    /**
     * Leaves every field at null or 0 until the setters fill it.
     */
    public UserBean() {
    }

    /**
     * 房间里把用户交给礼物弹窗等时用 Parcel 传递
     */
    protected UserBean(Parcel in) {
        // Reads in exactly the order writeToParcel writes; moving or adding a field on one side
        // only shifts every later read.
        id = in.readString();
        user_nicename = in.readString();
        avatar = in.readString();
        avatar_thumb = in.readString();
        sex = in.readInt();
        signature = in.readString();
        coin = in.readString();
        // A null string means no vipinfo was written, so vipinfo stays null. Otherwise a new
        // VipBean holds only isvip, and endtime_str is not restored.
        String isvip = in.readString();
        if (isvip != null) {
            vipinfo = new VipBean();
            vipinfo.setIsvip(isvip);
        }
        action = in.readInt();
        isMute = in.readInt();
        isattent = in.readInt();
        isblack = in.readInt();
        isFollow = in.readInt();
        // fansNum, followNum, viewNums and city are not read here, so they come back as 0 or null.
        gonghui_title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(user_nicename);
        dest.writeString(avatar);
        dest.writeString(avatar_thumb);
        dest.writeInt(sex);
        dest.writeString(signature);
        dest.writeString(coin);
        // Writes null when vipinfo is absent, and the Parcel constructor uses that null to leave
        // vipinfo null.
        dest.writeString(vipinfo == null ? null : vipinfo.getIsvip());
        dest.writeInt(action);
        dest.writeInt(isMute);
        dest.writeInt(isattent);
        dest.writeInt(isblack);
        dest.writeInt(isFollow);
        dest.writeString(gonghui_title);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR. createFromParcel always builds a plain UserBean.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserNiceName() {
        return user_nicename;
    }

    public void setUserNiceName(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarThumb() {
        return avatar_thumb;
    }

    public void setAvatarThumb(String avatar_thumb) {
        this.avatar_thumb = avatar_thumb;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public VipBean getVipinfo() {
        return vipinfo;
    }

    public void setVipinfo(VipBean vipinfo) {
        this.vipinfo = vipinfo;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getIsMute() {
        return isMute;
    }

    public void setIsMute(int isMute) {
        this.isMute = isMute;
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

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public String getGonghui_title() {
        return gonghui_title;
    }

    public void setGonghui_title(String gonghui_title) {
        this.gonghui_title = gonghui_title;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getViewNums() {
        return viewNums;
    }

    public void setViewNums(int viewNums) {
        this.viewNums = viewNums;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * The user's VIP state. isvip is a string, and endtime_str is kept only in memory, not in the
     * Parcel.
     */
    public static class VipBean {
        protected String isvip;
        protected String endtime_str;

        public boolean isVip() {
            // Calling equals on the literal makes a null isvip read as not VIP; only the exact
            // string 1 counts.
            return "1".equals(isvip);
        }

        public String getEndtime_str() {
            return endtime_str;
        }

        public void setEndtime_str(String endtime_str) {
            this.endtime_str = endtime_str;
        }

        public String getIsvip() {
            return isvip;
        }

        public void setIsvip(String isvip) {
            this.isvip = isvip;
        }
    }
}
