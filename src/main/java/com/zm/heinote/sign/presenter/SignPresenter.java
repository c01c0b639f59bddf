/*
 * Presenter contract for signing in and requesting a prize draw.
 */
package com.zm.heinote.sign.presenter;

public interface SignPresenter {

    /**
     * Perform sign in opt.
     */
    void signIn();

    /**
     * Request {@link com.zm.heinote.sign.model.Prize}.
     */
    void requestPrize();
}
