/*
 * Describes one entry of the mine page grid, fixed at construction with no setters: id picks the
 * entry's page, imgRes is the icon resource and name the label.
 */
package com.pelbelia.main.bean;

/**
 * 我的页面配置表格的一项
 */
public class MineConfigBean {

    private String id;
    private int imgRes;
    private String name;

    /**
     * @param url 项打开的网页，这里的项都按 id 打开各自的页面，不用它
     */
    public MineConfigBean(String id, int imgRes, String name, String url) {
        this.id = id;
        this.imgRes = imgRes;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getName() {
        return name;
    }
}
