// Stand-in for XRecyclerView (not served): the called members only, on Android's RecyclerView.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that shows header views above and a foot view below the adapter's rows, asks
 * its listener to refresh when pulled down at the top and to load more when scrolled to the end.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /** How far, in dp, a pull from the top must travel to start a refresh. */
    private static final int PULL_DISTANCE_DP = 80;

    private final ViewsAdapter headers = new ViewsAdapter();
    private final ViewsAdapter footers = new ViewsAdapter();
    private View footView;
    private CustomFooterViewCallBack footerViewCallBack;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private float pullStartY = Float.NaN;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter == null ? null : new ConcatAdapter(headers, adapter, footers));
    }

    public void addHeaderView(View view) {
        headers.views.add(view);
        headers.notifyItemInserted(headers.views.size() - 1);
    }

    /**
     * Unlike the library, which shows its own loading footer until one is set, this adapter has no
     * foot row before this call.
     */
    public void setFootView(View view, CustomFooterViewCallBack callBack) {
        footView = view;
        footerViewCallBack = callBack;
        footers.views.clear();
        footers.views.add(view);
        footers.notifyDataSetChanged();
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void refresh() {
        if (pullRefreshEnabled && loadingListener != null) {
            refreshing = true;
            loadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
        if (footerViewCallBack != null) {
            footerViewCallBack.onLoadMoreComplete(footView);
        }
    }

    public void setNoMore(boolean noMore) {
        loadingMore = false;
        this.noMore = noMore;
        if (footerViewCallBack != null) {
            footerViewCallBack.onSetNoMore(footView, noMore);
        }
    }

    /**
     * The library's arrow header is not drawn while pulling: a down touch where the list cannot
     * scroll further up records its raw y, and lifting more than 80 dp lower starts refresh(); at
     * density 3 that is 240 px, so a drag from y 100 to y 350 refreshes.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            pullStartY = canScrollVertically(-1) ? Float.NaN : e.getRawY();
        } else if (action == MotionEvent.ACTION_UP && !refreshing) {
            float pullDistance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
            if (e.getRawY() - pullStartY > pullDistance) {
                refresh();
            }
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager layoutManager = getLayoutManager();
        Adapter<?> adapter = getAdapter();
        if (state != SCROLL_STATE_IDLE || !loadingMoreEnabled || loadingMore || noMore || refreshing
                || loadingListener == null || layoutManager == null || adapter == null
                || layoutManager.getChildCount() == 0) {
            return;
        }
        View last = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
        if (last != null && layoutManager.getPosition(last) >= adapter.getItemCount() - 1) {
            loadingMore = true;
            if (footerViewCallBack != null) {
                footerViewCallBack.onLoadingMore(footView);
            }
            loadingListener.onLoadMore();
        }
    }

    /** Rows that each show one of the given views as it is. */
    private static class ViewsAdapter extends Adapter<ViewHolder> {

        final List<View> views = new ArrayList<>();

        @Override
        public int getItemCount() {
            return views.size();
        }

        @Override
        public int getItemViewType(int position) {
            return System.identityHashCode(views.get(position));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            for (View view : views) {
                if (System.identityHashCode(view) == viewType) {
                    if (view.getLayoutParams() == null) {
                        view.setLayoutParams(
                                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    }
                    return new ViewHolder(view) {
                    };
                }
            }
            throw new IllegalStateException("no view of type " + viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }
    }
}
