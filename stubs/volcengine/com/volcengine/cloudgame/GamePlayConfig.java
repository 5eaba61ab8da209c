// Stand-in for the Volcengine cloud-game SDK (not served): what one game session is started with.
package com.volcengine.cloudgame;

import android.view.ViewGroup;

import com.volcengine.cloudphone.apiservice.outinterface.IStreamListener;

import java.util.HashMap;
import java.util.Map;

/**
 * VeGameEngine reads only userId, roundId, gameId, container, videoStreamProfileId and
 * streamListener from this config, so ak, sk, token, autoRecycleTime and roomType are held here
 * and never reach any service, unlike the SDK, which signs in with its keys and token.
 */
public class GamePlayConfig {
    final String userId, ak, sk, token, roundId, gameId;
    final ViewGroup container;
    final int videoStreamProfileId, autoRecycleTime, roomType;
    final Map<String, Boolean> features;
    final IStreamListener streamListener;

    private GamePlayConfig(Builder b) {
        userId = b.userId;
        ak = b.ak;
        sk = b.sk;
        token = b.token;
        roundId = b.roundId;
        gameId = b.gameId;
        container = b.container;
        videoStreamProfileId = b.videoStreamProfileId;
        autoRecycleTime = b.autoRecycleTime;
        roomType = b.roomType;
        features = b.features;
        streamListener = b.streamListener;
    }

    public static class Builder {
        private String userId, ak, sk, token, roundId, gameId;
        private ViewGroup container;
        private int videoStreamProfileId, autoRecycleTime, roomType;
        private final Map<String, Boolean> features = new HashMap<>();
        private IStreamListener streamListener;

        public Builder userId(String v) { userId = v; return this; }
        public Builder ak(String v) { ak = v; return this; }
        public Builder sk(String v) { sk = v; return this; }
        public Builder token(String v) { token = v; return this; }
        public Builder roundId(String v) { roundId = v; return this; }
        public Builder gameId(String v) { gameId = v; return this; }
        public Builder container(ViewGroup v) { container = v; return this; }
        public Builder videoStreamProfileId(int v) { videoStreamProfileId = v; return this; }
        public Builder autoRecycleTime(int seconds) { autoRecycleTime = seconds; return this; }
        public Builder roomType(int v) { roomType = v; return this; }
        public Builder streamListener(IStreamListener v) { streamListener = v; return this; }
        /**
         * The sensor, vibrator, location and keyboard switches are only stored in the features
         * map, which nothing here reads, so none of them forwards anything from the device, as the
         * SDK's switches do.
         */
        public Builder enableAcceleratorSensor(boolean on) { return feature("accelerator", on); }
        public Builder enableGravitySensor(boolean on) { return feature("gravity", on); }
        public Builder enableGyroscopeSensor(boolean on) { return feature("gyroscope", on); }
        public Builder enableMagneticSensor(boolean on) { return feature("magnetic", on); }
        public Builder enableOrientationSensor(boolean on) { return feature("orientation", on); }
        public Builder enableVibrator(boolean on) { return feature("vibrator", on); }
        public Builder enableLocationService(boolean on) { return feature("location", on); }
        public Builder enableLocalKeyboard(boolean on) { return feature("localKeyboard", on); }
        public Builder keyBoardEnable(boolean on) { return feature("keyboard", on); }

        private Builder feature(String name, boolean on) {
            features.put(name, on);
            return this;
        }

        public GamePlayConfig build() {
            return new GamePlayConfig(this);
        }
    }
}
