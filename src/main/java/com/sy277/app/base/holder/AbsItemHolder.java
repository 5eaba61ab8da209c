package com.sy277.app.base.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.sy277.app.R;
import com.sy277.app.base.BaseFragment;

/**
 * Draws one kind of list item: its layout, its views and how an item binds to them. The
 * adapter's tags reach it before its views are made; the fragment is the tag {@code tag_fragment}.
 */
public abstract class AbsItemHolder<T, VH extends AbsHolder> {

    protected Context mContext;
    /**
     * Replaced by the adapter's shared array in setTags; this empty one serves only until then.
     */
    protected SparseArray<Object> tags = new SparseArray<>();
    protected BaseFragment<?> _mFragment;

    public AbsItemHolder(Context context) {
        mContext = context;
    }

    public abstract int getLayoutResId();

    public abstract VH createViewHolder(View view);

    protected abstract void onBindViewHolder(VH holder, T item);

    public void initView(View view) {
    }

    public void setTags(SparseArray<Object> tags) {
        this.tags = tags;
        Object f = tags.get(R.id.tag_fragment);
        // Any other value leaves _mFragment as it was, null if never set.
        if (f instanceof BaseFragment) _mFragment = (BaseFragment<?>) f;
    }

    @SuppressWarnings("unchecked")
    public final void bindItem(AbsHolder holder, Object item) {
        // Unchecked: the adapter passes only items of the class bound to this holder and the
        // holder it made.
        onBindViewHolder((VH) holder, (T) item);
    }

    public String getS(int resId) {
        return mContext.getString(resId);
    }
}
