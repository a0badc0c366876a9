/*
 * App-wide values: the guest token used when logged out, the server base address, and the
 * currently selected size.
 */
package com.allaria.zjzzz.config;

public class Constants {
    //未登录时使用的游客token
    public static final String TOKEN = "guest";
    //服务器地址
    public static String BASE_URL = "http://127.0.0.1:8080/";

    //选中的尺寸
    public static int Select_Size_height;
    public static int Select_Size_width;
    public static String Select_Size_Name;
}
