/*
 * Holds the logged-in user's record both in memory and in MMKV, and reads the stored JSON lazily
 * on the first getUserInfo call. Login writes the record together with the uid, token and account
 * name. Logout removes the record and the token. Both post an EventBus event so that screens can
 * react. The synchronized methods guard the shared userInfo and loaded fields, and the checks such
 * as isChild read the record through getUserInfo.
 */
package com.sy277.app.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sy277.app.config.Constants;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.ui.eventbus.EventCenter;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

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
    /**
     * Set once the stored record has been read, or replaced by login or logout; after that, reads
     * never go back to MMKV.
     */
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
            // Set before decoding, so a JSON that fails to parse is not read a second time.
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
        // Marking the model loaded stops a later getUserInfo from overwriting this record with the
        // stored one.
        loaded = true;
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.encode(KEY_USER_INFO, new Gson().toJson(data));
        // The uid, token and account name are kept under their own keys. Logout removes only the
        // record and the token, so the uid and name stay for the next login.
        mmkv.encode(KEY_LAST_LOGIN_UID, data.getUid());
        mmkv.encode(KEY_LAST_LOGIN_TOKEN, data.getToken());
        mmkv.encode(KEY_LAST_LOGIN_USERNAME, loginAccount);
        EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_CODE_USER_LOGIN, data));
    }

    /** Logs in again with a record the server refreshed, keeping the account name last typed. */
    public void login(UserInfoVo.DataBean data) {
        // The stored account name is used first; the record's username applies only when no name
        // was stored.
        login(MMKV.defaultMMKV().decodeString(KEY_LAST_LOGIN_USERNAME, data.getUsername()), data);
    }

    /** The user has an e-mail address on file. */
    public boolean isBindEmail() {
        UserInfoVo.DataBean user = getUserInfo();
        return user != null && !TextUtils.isEmpty(user.getEmail());
    }

    /** The user has given a real name and an ID card number. */
    public boolean hasRealNameCertificate() {
        UserInfoVo.DataBean user = getUserInfo();
        return user != null && !TextUtils.isEmpty(user.getReal_name()) && !TextUtils.isEmpty(user.getIdcard());
    }

    /** The ID card's birth date (digits 7 to 14) is less than 18 years ago. */
    public boolean isChild() {
        UserInfoVo.DataBean user = getUserInfo();
        String id = user == null ? null : user.getIdcard();
        // Only 18-character numbers are checked; any other length counts as not a child.
        if (id == null || id.length() != 18) return false;
        Calendar adult = Calendar.getInstance();
        adult.add(Calendar.YEAR, -18);
        // Digits 7 to 14 are read as yyyyMMdd. On 20240601 the cutoff is 20060601: a birth date of
        // 20060602 compares greater, so the user is a child, while 20060601 does not.
        String born = id.substring(6, 14);
        // Eight-digit strings compare in the same order as the dates they spell, so compareTo
        // works as a date comparison here.
        return TextUtils.isDigitsOnly(born) && born.compareTo(new SimpleDateFormat("yyyyMMdd", Locale.US).format(adult.getTime())) > 0;
    }

    public synchronized void logout() {
        userInfo = null;
        // Loaded stays true, so the cleared state is not replaced by a read of stale data.
        loaded = true;
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.removeValueForKey(KEY_USER_INFO);
        mmkv.removeValueForKey(KEY_LAST_LOGIN_TOKEN);
        EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_CODE_USER_LOGOUT));
    }
}
