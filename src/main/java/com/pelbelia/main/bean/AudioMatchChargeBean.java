/*
 * Holds one purchasable plan parsed from the unlock rules: id and coin are what the purchase
 * request sends back, name is shown, and the checked flag tracks which plan is chosen in the list.
 */
package com.pelbelia.main.bean;

/**
 * 用钻石购买的一项套餐（vip、解锁）：服务器给的 id、名称和价格
 */
public class AudioMatchChargeBean {

    private String id;
    private String name;
    private String coin;
    private boolean mChecked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }
}
