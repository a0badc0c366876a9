/*
 * Share information returned by the share/info endpoint: title, summary, link and icon, read-only
 * as the server sent them.
 */
package com.allaria.zjzzz.bean.share;

public class ShareAppBean {
    private String title;
    private String summary;
    private String url;
    private String icon;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }
}
