/*
 * Wraps one page of a game's comments; state and msg come from BaseVo, and data is a list of
 * CommentInfoVo.DataBean rows.
 */
package com.sy277.app.core.data.model.community.comment;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A page of a game's comments.
 */
public class CommentListVo extends BaseVo {

    private List<CommentInfoVo.DataBean> data;

    public List<CommentInfoVo.DataBean> getData() {
        return data;
    }
}
