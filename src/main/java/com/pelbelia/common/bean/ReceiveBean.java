/*
 * A plain bean for one income record. Every value, including totalcoin and addtime, is kept as a
 * string, so callers format or parse it themselves.
 */
package com.pelbelia.common.bean;

/**
 * 收入明细的一条：房间里收到的礼物
 */
public class ReceiveBean {

    private String title;
    private String totalcoin;
    private String addtime;
    /**
     * coinname comes with each record, so show it beside totalcoin as given.
     */
    private String coinname;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotalcoin() {
        return totalcoin;
    }

    public void setTotalcoin(String totalcoin) {
        this.totalcoin = totalcoin;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getCoinname() {
        return coinname;
    }

    public void setCoinname(String coinname) {
        this.coinname = coinname;
    }
}
