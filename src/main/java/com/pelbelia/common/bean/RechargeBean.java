/*
 * One recharge record with title, money and addtime, all held as strings; nothing here parses or
 * formats them.
 */
package com.pelbelia.common.bean;

/**
 * 充值明细的一条
 */
public class RechargeBean {

    private String title;
    private String money;
    private String addtime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
