/*
 * Holds the row-click callback, which receives the clicked row view.
 */
package com.allaria.zjzzz.view.view;

import android.view.View;

public class ListenerHolder {
    public interface OnItemClickListener {
        void onItemClick(View view);
    }
}
