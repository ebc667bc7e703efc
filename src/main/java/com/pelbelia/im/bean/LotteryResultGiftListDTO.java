/*
 * Holds one gift entry of a lottery result, with its id, count, icon and name all stored as
 * strings, and each getter returns "" for null. It implements Serializable so it can sit inside
 * the gift list of LotteryRanksBean.
 */
package com.pelbelia.im.bean;

import java.io.Serializable;

public class LotteryResultGiftListDTO implements Serializable {

    private String gift_id;
    private String gift_count;
    private String gifticon;
    private String giftname;

    public String getGift_id() {
        return gift_id==null?"":gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    /**
     * The count stays a string; LotteryRecord_Detail_Adapter shows it after the name and a ×, so
     * an unset count shows nothing after the sign.
     */
    public String getGift_count() {
        return gift_count==null?"":gift_count;
    }

    public void setGift_count(String gift_count) {
        this.gift_count = gift_count;
    }

    public String getGifticon() {
        return gifticon==null?"":gifticon;
    }

    public void setGifticon(String gifticon) {
        this.gifticon = gifticon;
    }

    public String getGiftname() {
        return giftname==null?"":giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }
}
