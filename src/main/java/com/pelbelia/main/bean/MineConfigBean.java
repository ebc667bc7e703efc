package com.pelbelia.main.bean;

/**
 * 我的页面配置表格的一项
 */
public class MineConfigBean {

    private String id;
    private int imgRes;
    private String name;
    private String url;

    public MineConfigBean(String id, int imgRes, String name, String url) {
        this.id = id;
        this.imgRes = imgRes;
        this.name = name;
        this.url = url;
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
