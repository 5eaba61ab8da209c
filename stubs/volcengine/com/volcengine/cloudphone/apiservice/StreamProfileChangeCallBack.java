// Stand-in for the Volcengine cloud-game SDK (not served): the answer to a clarity switch.
package com.volcengine.cloudphone.apiservice;

public interface StreamProfileChangeCallBack {
    void onVideoStreamProfileChange(boolean isSuccess, int from, int to);

    void onError(int code, String msg);
}
