/*
 * Pages a caller-supplied list of views in a ViewPager. Each page object is the view itself: it is
 * added to the container on instantiate and removed on destroy, so an identity check is enough to
 * match them.
 */
package com.zm.heinote.splash.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class NavigatorAdapter extends PagerAdapter {

	private List<View> views;

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		container.addView(views.get(position));

		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	/**
	 * Must be called before the pager asks for pages, because getCount reads this list directly.
	 */
	public void setViews(List<View> views) {
		this.views = views;

	}
}
