package com.sy277.app.core.data.model.game.detail;

import java.util.List;

/**
 * The detail page's activity tab: the game's current activities.
 */
public class GameActivityVo {

    private final List<String> items;

    /**
     * items must not be null, because getItemCount reads its size.
     */
    public GameActivityVo(List<String> items) {
        this.items = items;
    }

    public List<String> getItems() {
        return items;
    }

    public int getItemCount() {
        // This throws if items is null.
        return items.size();
    }
}
