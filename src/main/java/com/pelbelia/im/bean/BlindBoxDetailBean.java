/*
 * Holds blind box detail data: two lucky number strings, a list of gifts, a list of configuration
 * entries and a coin info object, each item typed by a nested static class. Every String getter
 * returns "" in place of null, and both list getters return a new empty ArrayList in place of
 * null, so callers can read most fields without checks. getCoin_info is the one getter with no
 * fallback and returns null when the field was never set. Of all the types here, only ConfInfoDTO
 * implements Serializable. Amounts such as needcoin, rate, coin and times are kept as strings, so
 * callers must parse them themselves.
 */
package com.pelbelia.im.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BlindBoxDetailBean {

    private String zj_lucky_num;
    private String lucky_num;
    private List<GiftListDTO> gift_list;
    private List<ConfInfoDTO> conf_info;
    private CoinInfoDTO coin_info;

    public String getZj_lucky_num() {
        return zj_lucky_num==null?"":zj_lucky_num;
    }

    /**
     * Setters store null as passed; the replacement with "" happens only when the value is read.
     */
    public void setZj_lucky_num(String zj_lucky_num) {
        this.zj_lucky_num = zj_lucky_num;
    }

    public String getLucky_num() {
        return lucky_num==null?"":lucky_num;
    }

    public void setLucky_num(String lucky_num) {
        this.lucky_num = lucky_num;
    }

    public List<GiftListDTO> getGift_list() {
        // The fallback list is new on each call and is not stored, so items added to it are lost;
        // a list that is already set is returned as the same object, so edits to it change the
        // bean.
        return gift_list==null?new ArrayList<>():gift_list;
    }

    public void setGift_list(List<GiftListDTO> gift_list) {
        this.gift_list = gift_list;
    }

    public List<ConfInfoDTO> getConf_info() {
        return conf_info==null?new ArrayList<>():conf_info;
    }

    public void setConf_info(List<ConfInfoDTO> conf_info) {
        this.conf_info = conf_info;
    }

    /**
     * Callers must check this for null before calling any CoinInfoDTO getter.
     */
    public CoinInfoDTO getCoin_info() {
        return coin_info;
    }

    public void setCoin_info(CoinInfoDTO coin_info) {
        this.coin_info = coin_info;
    }

    /**
     * All nine fields are strings, and no getter checks the format of numeric-looking values such
     * as needcoin or rate.
     */
    public static class GiftListDTO {

        private String giftId;
        private String gifticon;
        private String giftname;
        private String needcoin;
        private String rate;
        private String swftype;
        private String swf;
        private String swftime;
        private String is_big;

        public String getIs_big() {
            return is_big==null?"":is_big;
        }

        public void setIs_big(String is_big) {
            this.is_big = is_big;
        }

        public String getGiftId() {
            return giftId==null?"":giftId;
        }

        public void setGiftId(String giftId) {
            this.giftId = giftId;
        }

        public String getRate() {
            return rate==null?"":rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getGiftname() {
            return giftname==null?"":giftname;
        }

        public void setGiftname(String giftname) {
            this.giftname = giftname;
        }

        public String getNeedcoin() {
            return needcoin==null?"":needcoin;
        }

        public void setNeedcoin(String needcoin) {
            this.needcoin = needcoin;
        }

        public String getGifticon() {
            return gifticon==null?"":gifticon;
        }

        public void setGifticon(String gifticon) {
            this.gifticon = gifticon;
        }

        public String getSwftype() {
            return swftype==null?"":swftype;
        }

        public void setSwftype(String swftype) {
            this.swftype = swftype;
        }

        public String getSwf() {
            return swf==null?"":swf;
        }

        public void setSwf(String swf) {
            this.swf = swf;
        }

        public String getSwftime() {
            return swftime==null?"":swftime;
        }

        public void setSwftime(String swftime) {
            this.swftime = swftime;
        }
    }

    /**
     * ConfInfoDTO declares no serialVersionUID, so Java uses the one it computes from the class
     * structure.
     */
    public static class ConfInfoDTO implements Serializable {

        private String url;
        private String type;
        private String title;
        private String content;

        public String getUrl() {
            return url==null?"":url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType() {
            return type==null?"":type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title==null?"":title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content==null?"":content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }


    /**
     * All four fields read back as "" when unset, but that holds only once a CoinInfoDTO exists.
     */
    public static class CoinInfoDTO {

        private String boxType;
        private String times;
        private String coin;
        private String id;

        public String getId() {
            return id==null?"":id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBoxType() {
            return boxType==null?"":boxType;
        }

        public void setBoxType(String boxType) {
            this.boxType = boxType;
        }

        public String getTimes() {
            return times==null?"":times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public String getCoin() {
            return coin==null?"":coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }
    }
}
