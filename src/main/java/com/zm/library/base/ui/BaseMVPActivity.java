/*
 * Presenter lifecycle for MVP screens: newPresenter reads the presenter class from the generic
 * declaration by reflection, and onCreate and onDestroy bracket the time the presenter holds the
 * view.
 */
package com.zm.library.base.ui;

import android.os.Bundle;

import com.zm.library.mvp.presenter.BasePresenterImpl;
import com.zm.library.mvp.view.IBaseView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates the presenter named by the second type argument, attaches this screen as its view after
 * afterSetContentView, and detaches it in onDestroy. A raw subclass gets no presenter.
 */
public abstract class BaseMVPActivity<V extends IBaseView, P extends BasePresenterImpl> extends BaseActivity {

	protected P mPresenter;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so mPresenter is already non-null, though not attached, while
		// the base onCreate runs.
		mPresenter = (P) newPresenter(getClass(), BaseMVPActivity.class);
		super.onCreate(savedInstanceState);
		if (mPresenter != null) {
			mPresenter.attachView((IBaseView) this);
		}
	}

	@Override
	protected void onDestroy() {
		if (mPresenter != null) {
			mPresenter.detachView();
		}
		super.onDestroy();
	}

	/** An instance of the presenter type argument of base, as given by cls's superclass chain. */
	static Object newPresenter(Class<?> cls, Class<?> base) {
		// E.g. for LoginActivity extends BaseMVPActivity<ILoginView, LoginPresenter>, the loop
		// stops at LoginActivity, argument 1 is LoginPresenter, and it is built through its no-arg
		// constructor; a type variable there is not a Class, so null is returned.
		while (cls.getSuperclass() != base) {
			cls = cls.getSuperclass();
		}
		Type type = cls.getGenericSuperclass();
		if (type instanceof ParameterizedType) {
			Type p = ((ParameterizedType) type).getActualTypeArguments()[1];
			if (p instanceof Class) {
				try {
					return ((Class<?>) p).newInstance();
				} catch (Exception e) {
					throw new IllegalStateException("cannot create " + p, e);
				}
			}
		}
		return null;
	}
}
