/*
 * SwipeToLoadLayout calls it once each time its list reaches the bottom.
 */
package com.allaria.zjzzz.view.view.recycleview.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
