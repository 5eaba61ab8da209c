// Stand-in for Alipay's SDK (the served build waits for ever in this host, see README): its cashier is not on this machine, so
// every payment ends as the user leaving it unpaid (6001); a payment is made only by marking the
// order paid on the server stand-in, which a test does itself.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * orderInfo is ignored, whereas the SDK pays that order.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={操作已经取消。};result={}";
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "操作已经取消。");
        result.put("result", "");
        return result;
    }

    /** The version of the SDK this stand-in takes the place of. */
    public String getVersion() {
        return "15.8.40 (stand-in)";
    }
}
