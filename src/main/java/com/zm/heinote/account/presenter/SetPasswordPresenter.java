/*
 * Single action a password screen calls to send its entered password.
 */
package com.zm.heinote.account.presenter;

public interface SetPasswordPresenter {
    void submitPassword();
}
