// Stand-in for WeChat's open SDK (no registry here serves it): WeChat is not on this machine, so
// no request is taken and no payment is made.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(PayReq req);
}
