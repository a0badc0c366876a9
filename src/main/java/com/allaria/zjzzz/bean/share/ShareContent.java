/*
 * A mutable holder that callers fill before ShareHelper.share, which joins the title, summary and
 * link into the shared text. The icon can be set but has no getter, and ShareHelper does not read
 * it.
 */
package com.allaria.zjzzz.bean.share;

public class ShareContent {
    private String title;
    private String summary;
    private String linkUrl;
    private String icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
