// Small stand-in replacing the com.chad.library adapter library: only what this project calls.
package com.chad.library.adapter.base.entity;

/** An item that names its own view type. */
public interface MultiItemEntity {
    int getItemType();
}
