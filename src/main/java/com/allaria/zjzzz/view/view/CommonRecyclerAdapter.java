/*
 * An adapter with one row type plus an optional footer. Row layout and filling come from the item
 * binder, data is a raw list held by reference, and the footer adds one position after the last
 * row. The row or footer type is chosen purely by position. Every row click goes to one shared
 * listener with only the clicked view, so the listener must find the item itself. setItemBinder
 * must be called before the first row is created.
 */
package com.allaria.zjzzz.view.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one RecyclerView adapter: rows come from the item binder, and an optional footer
 * follows the last row.
 */
public class CommonRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private final Context context;
    private BaseRecyclerAdapter itemBinder;
    /**
     * Starts empty, so before setData the list shows nothing, or only the footer.
     */
    private List data = new ArrayList();
    private View footerView;
    private ListenerHolder.OnItemClickListener onItemClickListener;

    public CommonRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setItemBinder(BaseRecyclerAdapter itemBinder) {
        this.itemBinder = itemBinder;
    }

    //保留调用方的list对象，调用方修改后notify即可
    public void setData(List data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List getData() {
        return data;
    }

    public void clearData() {
        // Clears the list object in place, which also empties the list the caller passed to
        // setData.
        data.clear();
        notifyDataSetChanged();
    }

    //只有一个footer，再次添加时替换
    public void addFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ListenerHolder.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 3 items and a footer give a count of 4; positions 0 to 2 are rows and position
        // 3 is the footer.
        return position < data.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // Every footer holder wraps the same View instance.
            return new ViewHolder(footerView);
        }
        View view = LayoutInflater.from(context).inflate(itemBinder.getLayoutId(), parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v);
                }
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Footer positions get no binding; their content is whatever the supplied view already
        // shows.
        if (position < data.size()) {
            itemBinder.convert(holder, position, data);
        }
    }

    @Override
    public int getItemCount() {
        // The footer adds one position only when one has been set.
        return data.size() + (footerView == null ? 0 : 1);
    }
}
