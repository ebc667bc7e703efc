/*
 * A plain bean for one recharge option: coin and money stay strings, and checked records which
 * option is selected in a list.
 */
package com.pelbelia.common.bean;

/**
 * 充值规则：花 money 元得 coin 个钻石
 */
public class CoinBean {

    private String id;
    private String coin;
    private String money;
    /**
     * Defaults to false, so no option starts selected until setChecked(true) is called.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
