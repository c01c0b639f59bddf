/*
 * MVP base for fragments: the presenter outlives the fragment's view, being built once per
 * fragment instance and attached again each time a view is created.
 */
package com.zm.library.base.ui;

import android.os.Bundle;
import android.view.View;

import com.zm.library.mvp.presenter.BasePresenterImpl;
import com.zm.library.mvp.view.IBaseView;

/** The presenter is created in onCreate and attached after initData; detached with the views. */
public abstract class BaseMVPFragment<V extends IBaseView, P extends BasePresenterImpl> extends BaseFragment {

	protected P mPresenter;

	@Override
	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Walks the superclass chain up to BaseMVPFragment, not BaseMVPActivity, to read the
		// presenter type.
		mPresenter = (P) BaseMVPActivity.newPresenter(getClass(), BaseMVPFragment.class);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (mPresenter != null) {
			mPresenter.attachView((IBaseView) this);
		}
	}

	@Override
	public void onDestroyView() {
		// Detached before super so it happens while the bound views still exist.
		if (mPresenter != null) {
			mPresenter.detachView();
		}
		super.onDestroyView();
	}
}
