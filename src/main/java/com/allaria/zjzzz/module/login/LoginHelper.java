/*
 * Logs out by clearing the logged-in flag and putting the guest token back into the session.
 */
package com.allaria.zjzzz.module.login;

import com.allaria.zjzzz.config.Constants;
import com.allaria.zjzzz.utils.SessionManager;

public class LoginHelper {
    //回到游客状态
    public void logout() {
        SessionManager.getInstance().setLoggedIn(false);
        SessionManager.getInstance().setToken(Constants.TOKEN);
    }
}
