package com.sy277.app.core.data.model.game;

import com.sy277.app.core.data.model.BaseVo;

/**
 * The reply of a game's details.
 */
public class GameDataVo extends BaseVo {

    private GameInfoVo data;

    public GameInfoVo getData() {
        // This is null when the reply carries no data.
        return data;
    }
}
