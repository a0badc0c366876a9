/*
 * Holds the single message text returned by the customer message endpoint.
 */
package com.allaria.zjzzz.bean.customserver;

public class ServerMessageBean {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
