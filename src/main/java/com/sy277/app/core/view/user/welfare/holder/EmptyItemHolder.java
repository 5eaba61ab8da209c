/*
 * Binds an empty-list placeholder row: the holder inflates the empty-data layout, its ViewHolder
 * finds the image view once at creation, and each bind shows the picture resource carried by the
 * EmptyDataVo item.
 */
package com.sy277.app.core.view.user.welfare.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.AbsItemHolder;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;

/**
 * Draws a list's empty row: its picture.
 */
public class EmptyItemHolder extends AbsItemHolder<EmptyDataVo, EmptyItemHolder.ViewHolder> {

    public EmptyItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_empty_data;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, EmptyDataVo item) {
        // The picture comes from the item, so each list can show its own empty image through the
        // same holder.
        holder.mIvEmpty.setImageResource(item.getImageRes());
    }

    public static class ViewHolder extends AbsHolder {
        private final ImageView mIvEmpty;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvEmpty = itemView.findViewById(R.id.iv_empty);
        }
    }
}
