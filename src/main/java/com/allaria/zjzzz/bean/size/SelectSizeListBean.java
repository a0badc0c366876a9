/*
 * One page of size specs from spec/search, with the cursor the server returns for the next page.
 */
package com.allaria.zjzzz.bean.size;

import java.util.List;

public class SelectSizeListBean {
    private List<SelectSizeBean> data;
    private int nextCursor;

    public List<SelectSizeBean> getData() {
        return data;
    }

    public int getNextCursor() {
        return nextCursor;
    }
}
