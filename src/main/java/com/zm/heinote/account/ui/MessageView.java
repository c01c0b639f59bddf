/*
 * View contract for screens that show a single text message.
 */
package com.zm.heinote.account.ui;

import com.zm.library.mvp.view.IBaseView;

public interface MessageView extends IBaseView {

    void showMessage(String message);

}
