/*
 * The real sendReq takes any BaseReq, not only PayReq.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Plain stand-in for the WeChat open SDK's IWXAPI: the members the app calls. See WXAPIFactory.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(PayReq req);
}
