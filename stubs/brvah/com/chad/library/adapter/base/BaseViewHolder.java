// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseViewHolder (2.x is not served).
package com.chad.library.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
