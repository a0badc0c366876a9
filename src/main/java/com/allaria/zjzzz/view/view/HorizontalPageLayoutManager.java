/*
 * Position i falls on page i / (rows * columns) and is placed row by row inside it; each cell is
 * getWidth() / columns wide and getHeight() / rows high. The only scroll state is offsetX, the
 * pixel distance from the start of page 0. Layout and scrolling both clamp it to 0 through
 * maxOffset and then rebuild the visible cells from scratch with fill.
 */
package com.allaria.zjzzz.view.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the items out in horizontal pages of rows x columns, each page as wide as the list, and
 * scrolls sideways through them.
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {
    private final int rows;
    private final int columns;
    /**
     * Page p starts at offset p * getWidth().
     */
    private int offsetX;

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When the data shrinks to fewer pages, this pulls the offset back onto the last page.
        offsetX = Math.min(offsetX, maxOffset());
        fill(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Returning less than dx tells RecyclerView the edge was reached. Example: width 1000, 2
        // pages, offset 900, dx 300 gives a target of 1200, clamped to 1000, so 100 is consumed.
        int consumed = Math.max(0, Math.min(offsetX + dx, maxOffset())) - offsetX;
        offsetX += consumed;
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // Jumps to the start of the page holding position: with 2x3 cells and width 1000, position
        // 13 is on page 2, offset 2000; the layout pass then clamps it.
        offsetX = position / (rows * columns) * getWidth();
        requestLayout();
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }

    private int maxOffset() {
        // Ceiling division: 13 items at 6 per page give 3 pages; 0 items give 0 pages and a
        // maximum offset of 0.
        int pages = (getItemCount() + rows * columns - 1) / (rows * columns);
        return Math.max(0, (pages - 1) * getWidth());
    }

    //只摆放与可见区域相交的item
    private void fill(RecyclerView.Recycler recycler) {
        // Every attached view is scrapped first, so each pass lays out all visible cells anew.
        detachAndScrapAttachedViews(recycler);
        int itemWidth = getWidth() / columns;
        int itemHeight = getHeight() / rows;
        for (int i = 0; i < getItemCount(); i++) {
            int index = i % (rows * columns);
            // Example: 2 rows, 3 columns, width 900, i = 8: index 2, page 1, column 2, so left =
            // 900 + 600 - offsetX.
            int left = i / (rows * columns) * getWidth() + index % columns * itemWidth - offsetX;
            // Cells wholly off screen are skipped; a cell crossing either edge is still laid out.
            if (left + itemWidth <= 0 || left >= getWidth()) {
                continue;
            }
            // The row is index / columns, and the vertical position does not depend on scrolling.
            int top = index / columns * itemHeight;
            View view = recycler.getViewForPosition(i);
            addView(view);
            view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
            layoutDecorated(view, left, top, left + itemWidth, top + itemHeight);
        }
        // Scrap views not re-added in this pass are recycled; iterating a copy keeps the scrap
        // list from changing under the loop.
        for (RecyclerView.ViewHolder holder : new java.util.ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }
}
