/*
 * Models one comment on a game, with the comment's author, its like data and a nested list of
 * replies, each reply naming its own author.
 */
package com.sy277.app.core.data.model.community.comment;

import com.sy277.app.core.data.model.community.CommunityInfoVo;

import java.util.List;

/**
 * A comment on a game and the replies to it.
 */
public class CommentInfoVo {

    /**
     * One comment; reply_list holds ReplyInfoVo rows, and reply_count comes from the server
     * separately.
     */
    public static class DataBean {
        public int cid;
        public String content;
        public long add_time;
        public int reply_count;
        public List<ReplyInfoVo> reply_list;
        public int me_like;
        public int like_count;
        public CommunityInfoVo community_info;
    }

    /**
     * One reply under a comment, with its own cid and uid.
     */
    public static class ReplyInfoVo {
        public int cid;
        public String content;
        public int uid;
        public CommunityInfoVo community_info;
    }
}
