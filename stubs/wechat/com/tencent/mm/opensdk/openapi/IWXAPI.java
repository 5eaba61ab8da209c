// Stand-in for WeChat's open SDK (the served build does not load on the JVM, see README): WeChat is not on this machine, so
// no request is taken and no payment is made.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(PayReq req);
}
