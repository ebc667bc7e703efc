/*
 * Five fields only; the real PayReq also has packageValue and extends BaseReq.
 */
package com.tencent.mm.opensdk.modelpay;

/**
 * Plain stand-in for the WeChat open SDK's pay request (the fields the app fills; no sign, as there are no real keys here).
 */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
}
