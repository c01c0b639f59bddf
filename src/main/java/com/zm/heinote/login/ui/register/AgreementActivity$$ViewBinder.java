/*
 * Binds the agreement screen's views: bind looks up the agreement text view and the toolbar in the
 * source and stores them in the target activity's fields, and unbind sets both fields back to
 * null.
 */
package com.zm.heinote.login.ui.register;

import android.view.View;

import butterknife.ButterKnife;

import com.zm.heinote.R;

public class AgreementActivity$$ViewBinder<T extends AgreementActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Fails with the quoted field description if the layout has no view with this id.
        view = finder.findRequiredView(source, R.id.agreement_tv, "field 'mAgreementTv'");
        target.mAgreementTv = finder.castView(view, R.id.agreement_tv, "field 'mAgreementTv'");
        view = finder.findRequiredView(source, R.id.agreement_toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.agreement_toolbar, "field 'mToolbar'");
    }

    @Override
    public void unbind(T target) {
        target.mAgreementTv = null;
        target.mToolbar = null;
    }
}
