/*
 * Supplies CommonRecyclerAdapter's row layout and fill step; convert gets the whole list and the
 * position, so the binder picks its own item.
 */
package com.allaria.zjzzz.view.view;

import java.util.List;

/**
 * Binds one kind of row for CommonRecyclerAdapter: its layout and how a list item fills it.
 */
public abstract class BaseRecyclerAdapter {

    public abstract int getLayoutId();

    public abstract void convert(ViewHolder holder, int position, List list);
}
