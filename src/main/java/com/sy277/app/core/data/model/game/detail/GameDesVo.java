package com.sy277.app.core.data.model.game.detail;

/**
 * The detail page's description card: the game's summary and its longer description.
 */
public class GameDesVo {

    private final String summary;
    private final String description;

    /**
     * Either part may be null, since GameInfoVo passes its fields as they came.
     */
    public GameDesVo(String summary, String description) {
        this.summary = summary;
        this.description = description;
    }

    public String getSummary() {
        return summary;
    }

    public String getDescription() {
        return description;
    }
}
