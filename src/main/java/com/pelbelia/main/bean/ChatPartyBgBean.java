/*
 * Holds one background option: id identifies it, thumb is its preview image, and checked marks the
 * current choice in the picker.
 */
package com.pelbelia.main.bean;

/**
 * 创建房间时可选的房间背景
 */
public class ChatPartyBgBean {

    private String id;
    private String thumb;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
