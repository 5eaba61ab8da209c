// Stand-in for the Volcengine cloud-game SDK (not served): the message channel between the player and the game in the pod.
package com.volcengine.cloudphone.apiservice;

public interface IMessageChannel {

    interface IChannelMessage {
        String getPayload();
    }

    interface IMessageReceiver {
        void onReceiveMessage(IChannelMessage message);

        @Deprecated
        void ready();

        void onRemoteOnline(String roomId);

        void onSentResult(boolean success, String roomId);

        void onRemoteOffline(String roomId);

        void onError(int code, String msg);
    }

    void setMessageListener(IMessageReceiver receiver);

    IChannelMessage sendMessage(String payload, boolean needAck);
}
