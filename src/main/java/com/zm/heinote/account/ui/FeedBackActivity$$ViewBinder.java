/*
 * Binds the feedback screen's toolbar, character-count label, input field, submit button, copy
 * label and prompt label into the activity by view id. All six lookups are required, so
 * ButterKnife throws if the layout lacks any of them. unbind clears each field to null.
 */
package com.zm.heinote.account.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.zm.heinote.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mToolbar = finder.castView(finder.<View>findRequiredView(source, R.id.feed_back_toolbar, "field 'mToolbar'"), R.id.feed_back_toolbar, "field 'mToolbar'");
    target.mNumTv = finder.castView(finder.<View>findRequiredView(source, R.id.feed_back_num, "field 'mNumTv'"), R.id.feed_back_num, "field 'mNumTv'");
    target.mEt = finder.castView(finder.<View>findRequiredView(source, R.id.feed_back_et, "field 'mEt'"), R.id.feed_back_et, "field 'mEt'");
    target.mSubmitBtn = finder.castView(finder.<View>findRequiredView(source, R.id.feed_back_submit, "field 'mSubmitBtn'"), R.id.feed_back_submit, "field 'mSubmitBtn'");
    target.mCopyTv = finder.castView(finder.<View>findRequiredView(source, R.id.feed_back_copy_tv, "field 'mCopyTv'"), R.id.feed_back_copy_tv, "field 'mCopyTv'");
    target.mQQTv = finder.castView(finder.<View>findRequiredView(source, R.id.feed_back_qq, "field 'mQQTv'"), R.id.feed_back_qq, "field 'mQQTv'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mNumTv = null;
    target.mEt = null;
    target.mSubmitBtn = null;
    target.mCopyTv = null;
    target.mQQTv = null;
  }
}
