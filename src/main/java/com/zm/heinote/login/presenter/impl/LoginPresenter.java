/*
 * Contract for a login presenter: account login, sending a verification code, and third-party
 * sign-in.
 */
package com.zm.heinote.login.presenter.impl;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 登录Presenter
 */

public interface LoginPresenter {

    void login();

    void sendCode();

    /**
     * 第三方登录
     */
    void loginWithThirdParty(SHARE_MEDIA platform);

}
