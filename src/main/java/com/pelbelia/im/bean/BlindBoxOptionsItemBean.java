/*
 * One option of how many opens to buy and its diamond cost, both kept as strings. The getters turn
 * null into an empty string, so views never receive null.
 */
package com.pelbelia.im.bean;

/**
 * 一个开启次数的选项：开 times 次共 coin 钻石
 */
public class BlindBoxOptionsItemBean {

    private String times;
    private String coin;

    public String getTimes() {
        return times == null ? "" : times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getCoin() {
        return coin == null ? "" : coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
