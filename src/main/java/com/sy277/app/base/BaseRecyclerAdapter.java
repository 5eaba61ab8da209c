package com.sy277.app.base;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.AbsItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of mixed items: each item's class picks the holder that draws it.
 */
public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<AbsHolder> {

    private final List<Class<?>> classes;
    private final List<AbsItemHolder<?, ?>> holders;
    private final SparseArray<Object> tags = new SparseArray<>();
    private final List<Object> data = new ArrayList<>();

    private BaseRecyclerAdapter(Builder<T> builder) {
        classes = builder.classes;
        holders = builder.holders;
        // All holders share one tags array.
        for (AbsItemHolder<?, ?> h : holders) h.setTags(tags);
    }

    public BaseRecyclerAdapter<T> setTag(int id, Object value) {
        tags.put(id, value);
        // Passed again so holders pick up a fragment tag set after building.
        for (AbsItemHolder<?, ?> h : holders) h.setTags(tags);
        return this;
    }

    public void clear() {
        data.clear();
    }

    public void addData(Object item) {
        // Null items are dropped, so getItemViewType can always call getClass.
        if (item != null) data.add(item);
    }

    public void addAllData(List<? extends Object> list) {
        if (list != null) data.addAll(list);
    }

    public List<Object> getData() {
        // The adapter's own list, not a copy; changes need a notify.
        return data;
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> c = data.get(position).getClass();
        for (int i = 0; i < classes.size(); i++) {
            // The first bound class the item is or extends wins, so bind a subclass before its
            // parent. The view type is the binding's index.
            if (classes.get(i).isAssignableFrom(c)) return i;
        }
        // An item of a class bound to no holder throws here.
        throw new IllegalStateException("no holder bound for " + c.getName());
    }

    @NonNull
    @Override
    public AbsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AbsItemHolder<?, ?> h = holders.get(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(h.getLayoutResId(), parent, false);
        AbsHolder holder = h.createViewHolder(view);
        // One holder object serves every row of its type, so state kept in it is shared by all
        // those rows.
        h.initView(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AbsHolder holder, int position) {
        holders.get(getItemViewType(position)).bindItem(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class Builder<T> {
        private final List<Class<?>> classes = new ArrayList<>();
        private final List<AbsItemHolder<?, ?>> holders = new ArrayList<>();

        public Builder<T> bind(Class<?> cls, AbsItemHolder<?, ?> holder) {
            classes.add(cls);
            holders.add(holder);
            return this;
        }

        public BaseRecyclerAdapter<T> build() {
            return new BaseRecyclerAdapter<>(this);
        }
    }
}
