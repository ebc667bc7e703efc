/*
 * payV2 answers from a static flag, ignoring the Activity and showing no Alipay checkout or
 * loading view.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for the Alipay SDK's PayTask (the SDK is not served here). It takes no money:
 * payV2 answers resultStatus 6001 (not paid) unless a test's own call to answerPaid(true) made it
 * answer 9000. It remembers the last order string it was handed.
 */
public class PayTask {

    private static volatile boolean sAnswerPaid;
    private static volatile String sLastOrderInfo;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        sLastOrderInfo = orderInfo;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", sAnswerPaid ? "9000" : "6001");
        result.put("memo", sAnswerPaid ? "" : "未支付");
        result.put("result", "");
        return result;
    }

    /** For tests only. */
    public static void answerPaid(boolean paid) {
        sAnswerPaid = paid;
    }

    /** For tests only: the order string of the last payV2, or null. */
    public static String lastOrderInfo() {
        return sLastOrderInfo;
    }
}
