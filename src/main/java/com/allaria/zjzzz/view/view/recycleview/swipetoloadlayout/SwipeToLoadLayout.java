/*
 * Watches the child list R.id.swipe_target, which is looked up in onFinishInflate, so that child
 * must already be a RecyclerView in the inflated layout. loadingMore works as a latch: it is set
 * when a request fires and cleared only when the caller calls setLoadingMore(false), so one scroll
 * to the end gives one onLoadMore.
 */
package com.allaria.zjzzz.view.view.recycleview.swipetoloadlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.allaria.zjzzz.R;

/**
 * Wraps the list R.id.swipe_target and asks for the next page when the user scrolls it to its end
 * while load-more is enabled, once until setLoadingMore(false).
 */
public class SwipeToLoadLayout extends FrameLayout {
    private boolean loadMoreEnabled = true;
    private boolean loadingMore;
    private OnLoadMoreListener onLoadMoreListener;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        RecyclerView target = (RecyclerView) findViewById(R.id.swipe_target);
        target.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 means a downward scroll, and canScrollVertically(1) false means the list
                // is at its bottom; a list too short to scroll never gets dy > 0, so it never asks
                // for more.
                if (dy > 0 && loadMoreEnabled && !loadingMore && onLoadMoreListener != null
                        && !recyclerView.canScrollVertically(1)) {
                    // Set before the callback, so a listener that calls setLoadingMore(false)
                    // straight away re-arms it.
                    loadingMore = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    //本布局只有上拉加载，没有下拉刷新
    public void setRefreshEnabled(boolean refreshEnabled) {
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        // Turning load-more off leaves loadingMore as it is.
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
}
