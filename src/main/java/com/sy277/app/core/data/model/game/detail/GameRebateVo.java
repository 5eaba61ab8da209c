package com.sy277.app.core.data.model.game.detail;

/**
 * The detail page's rebate card: the game's rebate terms, the flash-sale ones first when given.
 */
public class GameRebateVo {

    private final String content;
    private final String flashContent;

    /**
     * Either part may be null, since GameInfoVo passes rebate_content and rebate_flash_content as
     * they came.
     */
    public GameRebateVo(String content, String flashContent) {
        this.content = content;
        this.flashContent = flashContent;
    }

    public String getContent() {
        return content;
    }

    public String getFlashContent() {
        return flashContent;
    }
}
