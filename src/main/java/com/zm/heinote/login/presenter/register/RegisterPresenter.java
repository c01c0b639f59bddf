package com.zm.heinote.login.presenter.register;

/**
 * 注册功能
 */

public interface RegisterPresenter {


    /**
     * 注册
     */
    void doRegister();

    /**
     * 重置密码
     */
    void doReset();

    /**
     * 获取动态验证码
     */
    void getDynamicPassword();
}
