/*
 * Adds to a post a reference to the adapter that last bound its media, kept out of JSON in both
 * directions.
 */
package com.pelbelia.dynamic.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelbelia.dynamic.adapter.DynamicResourceAdapter;

/**
 * 列表里的动态，记着最后绑定它的图片/语音 adapter
 */
public class MyDynamicBean extends DynamicBean {

    private DynamicResourceAdapter mResourceAdapter;

    /**
     * Excluded from serialization, and the setter from parsing, so the adapter never enters JSON.
     * A parsed post has null here until a list sets it.
     */
    @JSONField(serialize = false)
    public DynamicResourceAdapter getResourceAdapter() {
        return mResourceAdapter;
    }

    @JSONField(deserialize = false)
    public void setResourceAdapter(DynamicResourceAdapter resourceAdapter) {
        mResourceAdapter = resourceAdapter;
    }
}
