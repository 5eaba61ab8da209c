// Stand-in for the Volcengine cloud-game SDK (not served): what the stream of a session reports.
package com.volcengine.cloudphone.apiservice.outinterface;

import com.volcengine.androidcloud.common.model.StreamStats;
import com.volcengine.cloudcore.common.mode.LocalStreamStats;

public interface IStreamListener {
    void onLocalStreamStats(LocalStreamStats stats);

    void onStreamStats(StreamStats stats);

    void onNetworkQuality(int quality);

    void onStreamConnectionStateChanged(int state);

    void onStreamResumed();

    void onStreamPaused();

    void onStreamStarted();

    void onFirstRemoteVideoFrame(String streamId);

    void onFirstAudioFrame(String streamId);

    void onDetectDelay(long delay);

    void onRotation(int orientation);

    void onPodExit(int code, String message);
}
