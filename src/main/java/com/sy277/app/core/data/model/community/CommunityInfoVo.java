package com.sy277.app.core.data.model.community;

/**
 * Who wrote a comment or a reply.
 */
public class CommunityInfoVo {

    /**
     * This is 0 when the reply carries no user_id.
     */
    public int user_id;
    public String user_nickname;
    public String user_icon;
}
