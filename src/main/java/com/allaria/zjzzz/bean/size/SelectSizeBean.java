/*
 * One photo size spec from the search endpoint: pixel width and height, print size text, a name
 * and instructions. isChecked is the only mutable field; it is an int flag the caller sets to mark
 * an entry in the list.
 */
package com.allaria.zjzzz.bean.size;

public class SelectSizeBean {
    private int id;
    private String name;
    private int width;
    private int height;
    private String printSize;
    private String instruction;
    private int isChecked;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getPrintSize() {
        return printSize;
    }

    public String getInstruction() {
        return instruction;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }
}
