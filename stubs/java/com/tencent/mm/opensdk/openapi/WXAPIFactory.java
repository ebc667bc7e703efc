/*
 * Gives an IWXAPI whose registerApp and sendReq always return false, ignoring the context and app
 * id.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Plain stand-in for the WeChat open SDK (not served here). There is no WeChat on this machine, so a
 * request is never sent: sendReq answers false and nothing is paid.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
