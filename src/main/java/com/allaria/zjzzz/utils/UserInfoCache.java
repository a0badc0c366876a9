/*
 * Stores nickname and avatar as strings in the private "cache" preferences file, kept apart from
 * the session file, through one lazily created instance. Unset values read back as empty strings,
 * and writes use apply like SessionManager.
 */
package com.allaria.zjzzz.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 缓存的用户信息(昵称、头像)
 */
public class UserInfoCache {
    private static UserInfoCache instance;

    public static synchronized UserInfoCache getInstance() {
        if (instance == null) {
            instance = new UserInfoCache();
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return AppInitializer.getContext().getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public String getAvatar() {
        return preferences().getString("avatar", "");
    }

    public void setAvatar(String avatar) {
        preferences().edit().putString("avatar", avatar).apply();
    }

    public String getNickname() {
        return preferences().getString("nickname", "");
    }

    public void setNickname(String nickname) {
        preferences().edit().putString("nickname", nickname).apply();
    }

    public void clearAll() {
        // Clears only this file; the login flag and token in SessionManager stay.
        preferences().edit().clear().apply();
    }
}
