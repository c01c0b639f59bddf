/*
 * Contract for the set-password screen: its presenter reads the entered password and reports
 * completion.
 */
package com.zm.heinote.account.ui;

import com.zm.library.mvp.view.IBaseView;

public interface SetPwdView extends IBaseView {

    /**
     * 设置完新密码
     */
    void onPasswordSet();

    /**
     * 获取输入框里面的内容
     */
    String getPassword();

}
