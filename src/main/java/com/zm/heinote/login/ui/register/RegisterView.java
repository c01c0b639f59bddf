/*
 * Contract between the register/reset screen and its presenter: the screen supplies input and mode
 * and is told when a code request succeeds.
 */
package com.zm.heinote.login.ui.register;

import com.zm.library.mvp.view.IBaseView;

public interface RegisterView extends IBaseView {
    //获取验证码成功
    void onGetCodeSuccess();

    //获取用户输入的手机号
    String getPhoneNumber();

    //获取用户输入的验证码
    String getDynamicCode();

    //获取用户输入的密码
    String getPassword();

    //获取当前注册页面的类型:0是注册，1是重置密码
    int getType();
}
