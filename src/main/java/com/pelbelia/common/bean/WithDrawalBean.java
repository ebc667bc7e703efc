/*
 * A plain bean for one withdrawal record. All values, status included, are strings, so compare
 * status against the strings 0, 1 and 2 rather than against numbers.
 */
package com.pelbelia.common.bean;

/**
 * 提现明细的一条：status 0 审核中、1 已到账、2 已拒绝，status_txt 为其文字
 */
public class WithDrawalBean {

    private String title;
    private String money;
    private String addtime;
    /**
     * actually_amt is held separately from money, and nothing here relates the two values.
     */
    private String actually_amt;
    /**
     * Any value outside 0, 1 and 2 passes through unchanged, since nothing here checks it.
     */
    private String status;
    private String status_txt;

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

    public String getActually_amt() {
        return actually_amt;
    }

    public void setActually_amt(String actually_amt) {
        this.actually_amt = actually_amt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_txt() {
        return status_txt;
    }

    public void setStatus_txt(String status_txt) {
        this.status_txt = status_txt;
    }
}
