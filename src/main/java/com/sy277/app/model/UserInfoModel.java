package com.sy277.app.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sy277.app.config.Constants;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.ui.eventbus.EventCenter;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

/**
 * The logged-in user, kept across starts in MMKV.
 */
public class UserInfoModel {

    public static final String KEY_USER_INFO = "KEY_USER_INFO_MODEL";
    public static final String KEY_LAST_LOGIN_UID = "KEY_USER_INFO_MODEL_LAST_LOGIN_UID";
    public static final String KEY_LAST_LOGIN_TOKEN = "KEY_USER_INFO_MODEL_LAST_LOGIN_TOKEN";
    public static final String KEY_LAST_LOGIN_USERNAME = "KEY_USER_INFO_MODEL_LAST_LOGIN_USERNAME";

    public static final UserInfoModel instance = new UserInfoModel();

    private UserInfoVo.DataBean userInfo;
    private boolean loaded;

    public static UserInfoModel getInstance() {
        return instance;
    }

    /** For the callers that reach the model as a Kotlin companion. */
    public static final class Companion {
        public static UserInfoModel getInstance() {
            return instance;
        }
    }

    public synchronized UserInfoVo.DataBean getUserInfo() {
        if (!loaded) {
            loaded = true;
            String json = MMKV.defaultMMKV().decodeString(KEY_USER_INFO, null);
            if (!TextUtils.isEmpty(json)) userInfo = new Gson().fromJson(json, UserInfoVo.DataBean.class);
        }
        return userInfo;
    }

    public boolean isLogined() {
        return getUserInfo() != null;
    }

    public synchronized void login(String loginAccount, UserInfoVo.DataBean data) {
        userInfo = data;
        loaded = true;
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.encode(KEY_USER_INFO, new Gson().toJson(data));
        mmkv.encode(KEY_LAST_LOGIN_UID, data.getUid());
        mmkv.encode(KEY_LAST_LOGIN_TOKEN, data.getToken());
        mmkv.encode(KEY_LAST_LOGIN_USERNAME, loginAccount);
        EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_CODE_USER_LOGIN, data));
    }

    public synchronized void logout() {
        userInfo = null;
        loaded = true;
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.removeValueForKey(KEY_USER_INFO);
        mmkv.removeValueForKey(KEY_LAST_LOGIN_TOKEN);
        EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_CODE_USER_LOGOUT));
    }
}
