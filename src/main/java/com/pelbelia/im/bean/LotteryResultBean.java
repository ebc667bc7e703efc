/*
 * Result of one opening: the gifts won, one entry per kind with its count, and their total value
 * as a string. It is Serializable so it can be passed between screens. Every getter replaces null
 * with "" or an empty list, so callers need no null checks.
 */
package com.pelbelia.im.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一次开盒的结果：抽中的礼物（同一礼物合成一项，num 为个数）和它们的总价值
 */
public class LotteryResultBean implements Serializable {

    private List<GiftInfoDTO> giftInfo;
    /**
     * Kept as text. Parse it before using it in arithmetic.
     */
    private String totalValue;

    public List<GiftInfoDTO> getGiftInfo() {
        // A fresh list is returned on each call while the field is null, so items added to it are
        // not stored.
        return giftInfo == null ? new ArrayList<>() : giftInfo;
    }

    public void setGiftInfo(List<GiftInfoDTO> giftInfo) {
        this.giftInfo = giftInfo;
    }

    public String getTotalValue() {
        return totalValue == null ? "" : totalValue;
    }

    public void setTotalValue(String totalValue) {
        this.totalValue = totalValue;
    }

    /**
     * One kind of gift won, with its name, icon and how many came out.
     */
    public static class GiftInfoDTO implements Serializable {

        private String id;
        private String giftname;
        private String gifticon;
        /**
         * A count kept as a string, for example "3". Parse it before adding counts.
         */
        private String num;

        public String getId() {
            return id == null ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGiftname() {
            return giftname == null ? "" : giftname;
        }

        public void setGiftname(String giftname) {
            this.giftname = giftname;
        }

        public String getGifticon() {
            return gifticon == null ? "" : gifticon;
        }

        public void setGifticon(String gifticon) {
            this.gifticon = gifticon;
        }

        public String getNum() {
            return num == null ? "" : num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
