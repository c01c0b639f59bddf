/*
 * Lets the presenter read login input and mode, and trigger success handling and the code
 * countdown.
 */
package com.zm.heinote.login.ui.login;

import com.zm.library.mvp.view.IBaseView;

public interface LoginView extends IBaseView {
    String getUsername();
    String getPassword();

    String getDynamicCode();

    void onLoginSuccess();

    boolean isFastLogin();

    void startDynamicCountdown();

}
