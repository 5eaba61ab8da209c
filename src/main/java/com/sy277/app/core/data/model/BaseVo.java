package com.sy277.app.core.data.model;

/**
 * The server's reply: a state, a message and (in subclasses) the data.
 */
public class BaseVo {

    public static final String STATE_OK = "ok";
    public static final String STATE_ID_CHECK = "no_idcard";

    private String state;
    private String msg;

    public String getState() {
        return state;
    }

    public boolean isStateOK() {
        // The constant comes first, so a reply with no state reads as not ok instead of throwing.
        return STATE_OK.equals(state);
    }

    /** The server asks for real-name verification first. */
    public boolean isStateIDCheck() {
        // A missing state gives false here as well.
        return STATE_ID_CHECK.equals(state);
    }

    public String getMsg() {
        return msg;
    }
}
