/*
 * Base for support-library fragments; bindings made in onCreateView live only as long as the view,
 * and a fragment kept on the back stack can go through create and destroy view several times.
 */
package com.zm.library.base.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zm.library.utils.ToastUtil;

import butterknife.ButterKnife;

/** Inflates getLayoutId, binds the ButterKnife views, then runs initView and initData. */
public abstract class BaseFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View view = inflater.inflate(getLayoutId(), container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
		initData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	protected abstract int getLayoutId();

	protected void initView() {
	}

	protected void initData() {
	}

	public void showShortText(String text) {
		// getActivity is null once the fragment is detached, and ToastUtil then shows nothing.
		ToastUtil.showShortText(getActivity(), text);
	}
}
