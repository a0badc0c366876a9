/*
 * After setUpRecycleView, a fling moves to the next or current page by the sign of its velocity,
 * and any stop snaps to the nearest page. All page maths uses the list's width as the page size
 * and its computed horizontal offset, as HorizontalPageLayoutManager reports it in pixels.
 * onScrolled tracks the nearest page and calls the listener only when it changes. setUpRecycleView
 * must come before scrollToPosition.
 */
package com.allaria.zjzzz.view.view;

import android.support.v7.widget.RecyclerView;

/**
 * Makes a horizontally scrolling list move a whole page at a time (a page is the list's width)
 * and reports the page that is shown.
 */
public class PagingScrollHelper {
    private RecyclerView recyclerView;
    /**
     * Starts at 0, and no callback is made for that first page.
     */
    private int pageIndex;
    private OnPageChangeListener onPageChangeListener;

    public interface OnPageChangeListener {
        void onPageChange(int index);
    }

    public void setUpRecycleView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                int width = PagingScrollHelper.this.recyclerView.getWidth();
                // Integer division gives the page starting at or left of the offset: offset 1500
                // at width 1000 is page 1, so a positive velocity goes to page 2 and any other to
                // page 1.
                int page = PagingScrollHelper.this.recyclerView.computeHorizontalScrollOffset() / width;
                scrollToPage(velocityX > 0 ? page + 1 : page);
                // Returning true marks the fling handled, so RecyclerView does not fling on its
                // own.
                return true;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                //拖动停下时对齐到最近的一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && view.getWidth() > 0) {
                    // Rounding picks the nearest page: offset 1600 at width 1000 snaps to page 2
                    // and 1400 to page 1. When the snap scroll stops, dx is 0 and nothing more
                    // moves.
                    scrollToPage(Math.round((float) view.computeHorizontalScrollOffset() / view.getWidth()));
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (view.getWidth() == 0) {
                    return;
                }
                // Uses the same rounding as the snap, so the reported page changes at the halfway
                // point.
                int page = Math.round((float) view.computeHorizontalScrollOffset() / view.getWidth());
                if (page != pageIndex) {
                    pageIndex = page;
                    if (onPageChangeListener != null) {
                        onPageChangeListener.onPageChange(page);
                    }
                }
            }
        });
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    //跳到position所在的页
    public void scrollToPosition(int position) {
        // Handed to the layout manager, which for HorizontalPageLayoutManager jumps to the page
        // start without animation.
        recyclerView.scrollToPosition(position);
    }

    private void scrollToPage(int page) {
        // Negative pages become 0; a page past the end is held back by the layout manager's clamp.
        // dx is measured from the current offset, so nothing scrolls when the list is already
        // aligned.
        int dx = Math.max(page, 0) * recyclerView.getWidth() - recyclerView.computeHorizontalScrollOffset();
        if (dx != 0) {
            recyclerView.smoothScrollBy(dx, 0);
        }
    }
}
