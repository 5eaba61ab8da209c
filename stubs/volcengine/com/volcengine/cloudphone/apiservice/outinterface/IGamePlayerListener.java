// Stand-in for the Volcengine cloud-game SDK (not served): what a game session reports to the player.
package com.volcengine.cloudphone.apiservice.outinterface;

import com.volcengine.cloudcore.common.mode.QueueInfo;

import java.util.List;
import java.util.Map;

public interface IGamePlayerListener {
    void onServiceInit();

    void onPlaySuccess(String roundId, int clarityId, Map<String, String> extraMap, String gameId, String reservedId);

    void onError(int code, String msg);

    void onWarning(int code, String msg);

    void onNetworkChanged(int netType);

    void onQueueUpdate(List<QueueInfo> queue);

    void onQueueSuccessAndStart(int waitSeconds);
}
