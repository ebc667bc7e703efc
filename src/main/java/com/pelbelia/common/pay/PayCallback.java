/*
 * Two-way payment outcome, reported by PayPresenter without further detail.
 */
package com.pelbelia.common.pay;

/**
 * 支付 SDK 的结果
 */
public interface PayCallback {

    void onSuccess();

    void onFailed();
}
