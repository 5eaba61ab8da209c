/*
 * Models the server's user reply: state and msg come from BaseVo, and data holds the account
 * record. loginAccount is not a server field; client code fills it through its setter after the
 * reply arrives. In DataBean only email has a setter, so it is the only account field that client
 * code can change once the record is parsed.
 */
package com.sy277.app.core.data.model.user;

import com.sy277.app.core.data.model.BaseVo;

/**
 * The user record the server returns on login, registration and refresh.
 */
public class UserInfoVo extends BaseVo {

    private DataBean data;

    /** The account name the user typed to get this record. */
    private String loginAccount;

    public DataBean getData() {
        return data;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    /**
     * int fields such as uid, integral and vip_level keep Java's default of 0 if the reply leaves
     * them out, and the String fields keep null.
     */
    public static class DataBean {
        private int uid;
        private String username;
        private String token;
        private String user_nickname;
        private String user_icon;
        private String pingtaibi;
        private int integral;
        private String mobile;
        private String email;
        private String real_name;
        private String idcard;
        private int vip_level;
        private String tgid;

        public int getUid() { return uid; }
        public String getUsername() { return username; }
        public String getToken() { return token; }
        public String getUser_nickname() { return user_nickname; }
        public String getUser_icon() { return user_icon; }
        public String getPingtaibi() { return pingtaibi; }
        public int getIntegral() { return integral; }
        public String getMobile() { return mobile; }
        public String getEmail() { return email; }
        /**
         * The only setter in the record, letting the email be updated locally without reloading
         * the whole record.
         */
        public void setEmail(String email) { this.email = email; }
        public String getReal_name() { return real_name; }
        public String getIdcard() { return idcard; }
        public int getVip_level() { return vip_level; }
        public String getTgid() { return tgid; }
    }
}
