/*
 * Receives the outcome of a login, either login info or error info.
 */
package com.games.listener;

import com.games.bean.ErrorInfo;
import com.games.bean.LoginInfo;

public interface OnLoginListener {
    void loginSuccess(LoginInfo loginInfo);
    void loginError(ErrorInfo error);
}
