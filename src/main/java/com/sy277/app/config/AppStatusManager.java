package com.sy277.app.config;

/**
 * The app's start state: 1 once a screen has started normally.
 */
public class AppStatusManager {

    private static final AppStatusManager instance = new AppStatusManager();

    /**
     * -1 until a screen sets it.
     */
    private int appStatus = -1;

    public static AppStatusManager getInstance() {
        return instance;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
