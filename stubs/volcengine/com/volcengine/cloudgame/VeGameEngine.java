// Stand-in for the Volcengine cloud-game SDK (not served): a player for one pod that queues the
// sessions started on it, plays them one at a time on a blank surface and reports as the SDK does.
package com.volcengine.cloudgame;

import android.app.Application;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.volcengine.cloudcore.common.mode.QueueInfo;
import com.volcengine.cloudphone.apiservice.IClarityService;
import com.volcengine.cloudphone.apiservice.IMessageChannel;
import com.volcengine.cloudphone.apiservice.StreamProfileChangeCallBack;
import com.volcengine.cloudphone.apiservice.outinterface.ICloudCoreManagerStatusListener;
import com.volcengine.cloudphone.apiservice.outinterface.IGamePlayerListener;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VeGameEngine {

    /** Created, not yet prepared. */
    public static final int STATUS_CREATED = 1;
    public static final int STATUS_PREPARED = 2;
    public static final int STATUS_PLAYING = 3;

    private static final VeGameEngine instance = new VeGameEngine();
    private static boolean debug;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ArrayDeque<Session> waiting = new ArrayDeque<>();
    private final List<ICloudCoreManagerStatusListener> coreListeners = new ArrayList<>();
    private Session playing;
    private int status = STATUS_CREATED;
    private int orientation;
    private StreamProfileChangeCallBack profileListener;

    private final IClarityService clarity = new IClarityService() {
        @Override
        public void switchVideoStreamProfileId(int profileId) {
            // No stream changes quality: the new profile id is only stored on the running session
            // and reported as a success at once, with the old id as from.
            onMain(() -> {
                if (playing == null) {
                    if (profileListener != null) profileListener.onError(-1, "no stream");
                    return;
                }
                int from = playing.profileId;
                playing.profileId = profileId;
                if (profileListener != null) profileListener.onVideoStreamProfileChange(true, from, profileId);
            });
        }

        @Override
        public void setStreamProfileChangeListener(StreamProfileChangeCallBack listener) {
            profileListener = listener;
        }
    };

    public static VeGameEngine getInstance() {
        return instance;
    }

    /**
     * Unlike the SDK's switch, this turns on no logging: the flag is stored and never read.
     */
    public static void setDebug(boolean on) {
        debug = on;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The Application is not used and nothing is set up: onPrepared fires for the listeners at
     * once, and a second call fires it again while the status stays prepared or playing.
     */
    public void prepare(Application app) {
        onMain(() -> {
            if (status == STATUS_CREATED) status = STATUS_PREPARED;
            for (ICloudCoreManagerStatusListener l : new ArrayList<>(coreListeners)) l.onPrepared();
        });
    }

    public void addCloudCoreManagerListener(ICloudCoreManagerStatusListener listener) {
        onMain(() -> coreListeners.add(listener));
    }

    public IClarityService getClarityService() {
        return clarity;
    }

    /** The channel to the game of the running session, or null when none runs. */
    public IMessageChannel getMessageChannel() {
        return playing;
    }

    /** Queues a session; it starts when the sessions ahead of it have stopped. */
    public void start(GamePlayConfig config, IGamePlayerListener listener) {
        onMain(() -> {
            waiting.add(new Session(config, listener));
            reportQueue();
            main.post(this::advance);
        });
    }

    public void rotate(int orientation) {
        this.orientation = orientation;
    }

    public void resume() {
        onMain(() -> {
            if (playing != null && playing.config.streamListener != null) playing.config.streamListener.onStreamResumed();
        });
    }

    public void pause() {
        onMain(() -> {
            if (playing != null && playing.config.streamListener != null) playing.config.streamListener.onStreamPaused();
        });
    }

    /** Ends the running session (or, with none running, drops the queued ones). */
    public void stop() {
        onMain(() -> {
            if (playing == null) {
                waiting.clear();
                return;
            }
            if (playing.surface != null) playing.config.container.removeView(playing.surface);
            playing = null;
            status = STATUS_PREPARED;
            main.post(this::advance);
        });
    }

    private void advance() {
        if (playing != null || waiting.isEmpty()) return;
        Session s = waiting.poll();
        playing = s;
        status = STATUS_PLAYING;
        s.listener.onQueueSuccessAndStart((int) ((SystemClock.uptimeMillis() - s.queuedAt) / 1000));
        reportQueue();
        if (s.config.container != null) {
            s.surface = new View(s.config.container.getContext());
            s.surface.setBackgroundColor(Color.BLACK);
            s.config.container.addView(s.surface, new ViewGroup.LayoutParams(-1, -1));
        }
        for (ICloudCoreManagerStatusListener l : new ArrayList<>(coreListeners)) l.onInitialed();
        s.listener.onServiceInit();
        Map<String, String> extra = new HashMap<>();
        extra.put("userId", String.valueOf(s.config.userId));
        s.listener.onPlaySuccess(s.config.roundId, s.profileId, extra, s.config.gameId, "");
        if (s.config.streamListener != null) {
            s.config.streamListener.onFirstRemoteVideoFrame(s.config.gameId);
            s.config.streamListener.onStreamStarted();
        }
    }

    private void reportQueue() {
        int ahead = playing == null ? 0 : 1;
        int total = ahead + waiting.size();
        for (Session s : waiting) {
            s.listener.onQueueUpdate(new ArrayList<>(Collections.singletonList(new QueueInfo(s.config.gameId, ++ahead, total))));
        }
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else main.post(r);
    }

    /** One started game: its config, its listener, its surface and its channel to the game. */
    private static class Session implements IMessageChannel {
        final GamePlayConfig config;
        final IGamePlayerListener listener;
        final long queuedAt = SystemClock.uptimeMillis();
        int profileId;
        View surface;
        IMessageReceiver receiver;

        Session(GamePlayConfig config, IGamePlayerListener listener) {
            this.config = config;
            this.listener = listener;
            this.profileId = config.videoStreamProfileId;
        }

        @Override
        public void setMessageListener(IMessageReceiver receiver) {
            this.receiver = receiver;
        }

        @Override
        public IChannelMessage sendMessage(String payload, boolean needAck) {
            // Nothing reaches a game: when an ack is asked for, success is reported at once with
            // the round id as the room, and no message ever comes back through onReceiveMessage.
            if (needAck && receiver != null) receiver.onSentResult(true, config.roundId);
            return () -> payload;
        }
    }
}
