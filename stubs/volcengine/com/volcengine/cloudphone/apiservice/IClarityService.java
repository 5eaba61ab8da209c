// Stand-in for the Volcengine cloud-game SDK (not served): the clarity (video stream profile) of the running session.
package com.volcengine.cloudphone.apiservice;

public interface IClarityService {
    void switchVideoStreamProfileId(int profileId);

    void setStreamProfileChangeListener(StreamProfileChangeCallBack listener);
}
