/*
 * Binds MainActivity's drawer layout and its left menu container. bind looks up each view by id in
 * the source, casts it into the matching target field, and fails with the field name if the view
 * is missing. unbind clears both fields.
 */
package com.zm.heinote.main.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.zm.heinote.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.main_drawer, "field 'mDrawer'");
        target.mDrawer = finder.castView(view, R.id.main_drawer, "field 'mDrawer'");
        view = finder.findRequiredView(source, R.id.main_drawer_left_menu, "field 'mLeftMenuFl'");
        target.mLeftMenuFl = finder.castView(view, R.id.main_drawer_left_menu, "field 'mLeftMenuFl'");
    }

    @Override
    public void unbind(T target) {
        target.mDrawer = null;
        target.mLeftMenuFl = null;
    }
}
