/*
 * Copies views out of the drawer layout into MainDrawerFragment's fields and clears them again.
 * bind must run after the layout exists and before those fields are used, and unbind reverses it
 * field by field.
 */
package com.zm.heinote.main.ui;

import butterknife.ButterKnife;

import com.zm.heinote.R;


public class MainDrawerFragment$$ViewBinder<T extends MainDrawerFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is found by id in source. findRequiredView fails with the quoted field name if the
   * id is absent, and castView converts the view to the field's declared type.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
    target.mBgIv = finder.castView(finder.findRequiredView(source, R.id.user_bg, "field 'mBgIv'"), R.id.user_bg, "field 'mBgIv'");
    target.mIconIv = finder.castView(finder.findRequiredView(source, R.id.user_icon, "field 'mIconIv'"), R.id.user_icon, "field 'mIconIv'");
    target.mNameTv = finder.castView(finder.findRequiredView(source, R.id.user_name, "field 'mNameTv'"), R.id.user_name, "field 'mNameTv'");
    target.mUserSignTv = finder.castView(finder.findRequiredView(source, R.id.user_sign, "field 'mUserSignTv'"), R.id.user_sign, "field 'mUserSignTv'");
    target.mToLotteryTv = finder.castView(finder.findRequiredView(source, R.id.credit_lottery, "field 'mToLotteryTv'"), R.id.credit_lottery, "field 'mToLotteryTv'");
    target.mSettingIv = finder.castView(finder.findRequiredView(source, R.id.account_setting, "field 'mSettingIv'"), R.id.account_setting, "field 'mSettingIv'");
  }

  /**
   * Nulls every bound field so the fragment no longer refers to the old views.
   */
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mBgIv = null;
    target.mIconIv = null;
    target.mNameTv = null;
    target.mUserSignTv = null;
    target.mToLotteryTv = null;
    target.mSettingIv = null;
  }
}
