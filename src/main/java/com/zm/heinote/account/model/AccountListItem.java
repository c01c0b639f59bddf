/*
 * Plain holder for one account-screen entry: the drawable id and label the adapter shows, plus the
 * activity class AccountActivity starts when the row is clicked. It extends Msg and adds no
 * behavior beyond these accessors.
 */
package com.zm.heinote.account.model;

import com.zm.library.base.model.Msg;

public class AccountListItem extends Msg {
    private int mIconRes;
    private String mName;
    private Class mIntentClass;

    public AccountListItem(int mIconRes, String mName, Class mIntentClass) {
        this.mIconRes = mIconRes;
        this.mName = mName;
        this.mIntentClass = mIntentClass;
    }

    public Class getIntentClass() {
        return mIntentClass;
    }

    public void setIntentClass(Class mIntentClass) {
        this.mIntentClass = mIntentClass;
    }

    public int getIconRes() {
        return mIconRes;
    }

    public void setIconRes(int mIconRes) {
        this.mIconRes = mIconRes;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }
}
