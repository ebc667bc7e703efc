/*
 * Extends UserBean with the reverse follow flag and a boolean view of the follow state, and reuses
 * the inherited isattent and signature fields.
 */
package com.pelbelia.common.bean;

import android.text.TextUtils;

import com.pelbelia.common.R;
import com.pelbelia.common.utils.WordUtil;

/**
 * 粉丝、关注列表里的用户：isattent 我是否关注 TA，toisattent TA 是否关注我
 */
public class FansUserBean extends UserBean {

    private int toisattent;

    public boolean isAttent() {
        // Only the value 1 counts as following; 0 and any other value read as not following.
        return isattent == 1;
    }

    public void setAttention(int attention) {
        isattent = attention;
    }

    public int getToisattent() {
        return toisattent;
    }

    public void setToisattent(int toisattent) {
        this.toisattent = toisattent;
    }

    /**
     * 列表第二行：签名，没有时是默认的一句
     */
    public String getExitAndDynamicNum() {
        return TextUtils.isEmpty(signature) ? WordUtil.getString(R.string.default_sign) : signature;
    }
}
