/*
 * One album entry read from the server reply: an id, an image and a spec name, all read-only.
 */
package com.allaria.zjzzz.bean.album;

public class ALbumBean {
    private int id;
    private String image;
    private String specName;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getSpecName() {
        return specName;
    }
}
