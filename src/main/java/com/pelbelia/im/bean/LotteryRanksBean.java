/*
 * Holds one ranking entry: a user id, nickname, avatar, total needcoin string and the list of
 * gifts that user received. String getters return "" for null, and getGiftlist returns a new empty
 * list when none was set.
 */
package com.pelbelia.im.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LotteryRanksBean implements Serializable {

    private String uid;
    private String total_needcoin;
    private String user_nickname;
    private String avatar;
    /**
     * The class is Serializable, so every element of this list must be too, which
     * LotteryResultGiftListDTO is.
     */
    private List<LotteryResultGiftListDTO> gift_list;

    public String getUid() {
        return uid==null?"":uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTotal_needcoin() {
        return total_needcoin==null?"":total_needcoin;
    }

    public void setTotal_needcoin(String total_needcoin) {
        this.total_needcoin = total_needcoin;
    }

    public String getUser_nickname() {
        return user_nickname==null?"":user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getAvatar() {
        return avatar==null?"":avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * The empty fallback list is not stored, so items added to it are lost; a list that was set is
     * returned as the same object.
     */
    public List<LotteryResultGiftListDTO> getGiftlist() {
        return gift_list==null?new ArrayList<>():gift_list;
    }

    public void setGiftlist(List<LotteryResultGiftListDTO> gift_list) {
        this.gift_list = gift_list;
    }

}
