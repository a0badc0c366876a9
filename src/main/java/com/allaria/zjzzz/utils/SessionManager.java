/*
 * Keeps the login flag, auth token and camera-guide flag in the private "session" preferences
 * file, reached through one lazily created instance. Every call fetches the preferences afresh
 * from the application context. Writes use apply, so a later read sees the new value at once while
 * the disk write finishes in the background.
 */
package com.allaria.zjzzz.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.allaria.zjzzz.config.Constants;

/**
 * 登录状态、token和拍照引导标记
 */
public class SessionManager {
    private static SessionManager instance;

    /**
     * synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return AppInitializer.getContext().getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return preferences().getBoolean("loggedIn", false);
    }

    public void setLoggedIn(boolean loggedIn) {
        preferences().edit().putBoolean("loggedIn", loggedIn).apply();
    }

    //未登录时为游客token
    public String getToken() {
        // Returns Constants.TOKEN when no token has been stored, or after clearAll.
        return preferences().getString("token", Constants.TOKEN);
    }

    public void setToken(String token) {
        preferences().edit().putString("token", token).apply();
    }

    public boolean isGuideShown() {
        return preferences().getBoolean("guideShown", false);
    }

    public void setGuideShown(boolean shown) {
        preferences().edit().putBoolean("guideShown", shown).apply();
    }

    public void clearAll() {
        // Clears all three values together: afterwards isLoggedIn is false, getToken gives
        // Constants.TOKEN and isGuideShown is false.
        preferences().edit().clear().apply();
    }
}
