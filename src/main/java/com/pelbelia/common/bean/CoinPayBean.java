/*
 * One payment method, with an id, a display name and a checked flag that marks the selected method
 * in a list.
 */
package com.pelbelia.common.bean;

/**
 * 支付方式：id 为 ali、wx 等，name 为显示的名字
 */
public class CoinPayBean {

    private String id;
    private String name;
    private boolean checked;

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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
