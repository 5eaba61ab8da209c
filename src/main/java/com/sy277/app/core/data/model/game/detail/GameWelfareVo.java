package com.sy277.app.core.data.model.game.detail;

/**
 * The detail page's welfare card: the game's benefits.
 */
public class GameWelfareVo {

    private final String content;

    /**
     * This may be null when the game has no benefit_content.
     */
    public GameWelfareVo(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
