/*
 * Base presenter holding its view between attachView and detachView; the context comes from the
 * view itself, directly for an Activity or as a Fragment's activity.
 */
package com.zm.library.mvp.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zm.library.mvp.view.IBaseView;

public class BasePresenterImpl<V extends IBaseView> {
	protected V mView;
	protected Context mContext;

	public void attachView(V view) {
		mView = view;
		if (view instanceof Context) {
			mContext = (Context) view;
		} else if (view instanceof Fragment) {
			mContext = ((Fragment) view).getActivity();
		}
	}

	/** Drops the view; requests already sent still finish (saves must reach the server). */
	public void detachView() {
		mView = null;
	}
}
