package com.sy277.app.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.mvvm.base.AbsViewModel;
import com.sy277.app.R;
import com.sy277.app.core.tool.ToastT;

import java.util.List;

/**
 * A screen that is one list under a title bar, with pull-to-refresh and load-more.
 */
public abstract class BaseListFragment<VM extends AbsViewModel<?>> extends BaseFragment<VM> implements XRecyclerView.LoadingListener {

    protected XRecyclerView mRecyclerView;
    protected BaseRecyclerAdapter<?> mAdapter;
    /** The page being loaded, from 1. */
    protected int page = 1;
    /**
     * Set on the first onSupportVisible, so lazyLoad runs once per fragment instance.
     */
    private boolean loaded;

    protected abstract BaseRecyclerAdapter<?> createAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public int getContentResId() {
        return R.id.recyclerView;
    }

    /** A view for the right of the title bar, or null. */
    public View getTitleRightView() {
        return null;
    }

    /** True when the screen keeps room for the status bar above its title bar. */
    public boolean isAddStatusBarLayout() {
        return false;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        mRecyclerView = getRootView().findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(createLayoutManager());
        mAdapter = createAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(this);
        View right = getTitleRightView();
        // The layout must hold fl_title_right as a FrameLayout whenever a right view is given, or
        // this cast throws.
        if (right != null) ((FrameLayout) getRootView().findViewById(R.id.fl_title_right)).addView(right);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mRecyclerView.setPullRefreshEnabled(enabled);
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mRecyclerView.setLoadingMoreEnabled(enabled);
    }

    public void clearData() {
        // The adapter is not notified; call notifyData after changing the data.
        mAdapter.clear();
    }

    public void addData(Object item) {
        mAdapter.addData(item);
    }

    public void addAllData(List<?> list) {
        mAdapter.addAllData(list);
    }

    public void addDataWithNotifyData(Object item) {
        mAdapter.addData(item);
        notifyData();
    }

    public void notifyData() {
        mAdapter.notifyDataSetChanged();
    }

    public void refreshAndLoadMoreComplete() {
        // Both are ended whichever one started the load.
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (loaded) return;
        loaded = true;
        lazyLoad();
    }

    /** The first load, when the screen is first shown. */
    public void lazyLoad() {
    }

    @Override
    public void onRefresh() {
        // A refresh always starts again from page 1.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Raised before the call; loadFailed takes it back if the page does not come.
        page++;
        getData();
    }

    /** Asks the server for the page. */
    protected void getData() {
    }

    /** A page that did not come: the server's message, if any, and the next load asks for it again. */
    protected void loadFailed(String msg) {
        if (msg != null) ToastT.error(msg);
        // Example: load-more for page 3 fails, page goes back to 2, and the next load-more asks
        // for 3 again. Page 1 stays 1.
        if (page > 1) page--;
    }
}
