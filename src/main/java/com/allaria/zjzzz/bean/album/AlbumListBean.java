/*
 * One page of album entries, plus the cursor value that the server returns for paging.
 */
package com.allaria.zjzzz.bean.album;

import java.util.List;

public class AlbumListBean {
    private List<ALbumBean> data;
    private int nextCursor;

    public List<ALbumBean> getData() {
        return data;
    }

    public int getNextCursor() {
        return nextCursor;
    }
}
