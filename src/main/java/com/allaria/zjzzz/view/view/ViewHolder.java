/*
 * A row holder whose getView looks a child up by id on every call, without caching, and whose
 * getContentView returns the row root.
 */
package com.allaria.zjzzz.view.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }

    public View getContentView() {
        return itemView;
    }
}
