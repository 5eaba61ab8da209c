package com.sy277.app.base.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of one list row.
 */
public class AbsHolder extends RecyclerView.ViewHolder {
    public AbsHolder(View itemView) {
        super(itemView);
    }

    /**
     * Searches only this row's view, not the whole screen.
     */
    public View findViewById(int id) {
        return itemView.findViewById(id);
    }
}
