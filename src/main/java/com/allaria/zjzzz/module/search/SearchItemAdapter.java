/*
 * Binds one size spec to a row of the search list: the name, then the instruction and print size
 * joined by " | ", and a background that marks the checked item. Rows with isChecked 0 are white,
 * and any other value gets the highlight colour, so the activity only has to flip the flag and
 * notify the row to move the selection.
 */
package com.allaria.zjzzz.module.search;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.allaria.zjzzz.R;
import com.allaria.zjzzz.bean.size.SelectSizeBean;
import com.allaria.zjzzz.view.view.BaseRecyclerAdapter;
import com.allaria.zjzzz.view.view.ViewHolder;

import java.util.List;

public class SearchItemAdapter extends BaseRecyclerAdapter {

    private Context context;

    public SearchItemAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getLayoutId() {
        return R.layout.template_search;
    }

    @Override
    public void convert(ViewHolder holder, int position, List list) {
        SelectSizeBean item = (SelectSizeBean) list.get(position);
        View view = holder.getContentView();
        TextView nameText = (TextView) holder.getView(R.id.template_search_name);
        TextView specText = (TextView) holder.getView(R.id.template_search_spec);
        nameText.setText(item.getName());
        specText.setText(item.getInstruction() + " | " + item.getPrintSize());
        if (item.getIsChecked() == 0) {
            view.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.mainpage_tab_textcolor));
        }
    }
}
