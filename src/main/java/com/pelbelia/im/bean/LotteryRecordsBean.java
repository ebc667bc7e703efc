/*
 * One past opening: how many times, when, and the gifts won. It is Serializable so it can travel
 * in a Bundle or Intent, and its getters replace null with "" or an empty list.
 */
package com.pelbelia.im.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条开盒记录：开了几次、时间、抽中的礼物（同一礼物合成一项）
 */
public class LotteryRecordsBean implements Serializable {

    private String times;
    private String addtime;
    private List<LotteryResultGiftListDTO> gift_list;

    public String getTimes() {
        return times == null ? "" : times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getAddtime() {
        return addtime == null ? "" : addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public List<LotteryResultGiftListDTO> getGiftList() {
        // A fresh list is returned on each call while the field is null, so items added to it are
        // not stored.
        return gift_list == null ? new ArrayList<>() : gift_list;
    }

    public void setGiftList(List<LotteryResultGiftListDTO> gift_list) {
        this.gift_list = gift_list;
    }
}
