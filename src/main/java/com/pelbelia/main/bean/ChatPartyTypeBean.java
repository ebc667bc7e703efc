/*
 * Holds one party room type as parsed from the server. Besides the display fields it carries a
 * default title and a flag saying titles come from hot topics; checked is selection state used by
 * the type pickers.
 */
package com.pelbelia.main.bean;

/**
 * 派对房间类型：首页的类型格子、房间列表的分类标签、创建房间时的类型选择。
 * id 为 "-1" 的一项是全部类型
 */
public class ChatPartyTypeBean {

    private String id;
    private String name;
    private String logo;
    private String title;//这个类型的默认房间标题
    private String hot_topic;//"1"：标题从热门话题里选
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Named after the server key so fastjson fills it; it is read only through isHotTopic.
     */
    public void setHot_topic(String hot_topic) {
        this.hot_topic = hot_topic;
    }

    public boolean isHotTopic() {
        // True only for the exact string "1"; null or any other value gives false.
        return "1".equals(hot_topic);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
