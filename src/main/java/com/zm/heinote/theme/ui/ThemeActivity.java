/*
 * Lists three skins in a three-column grid and switches the app skin when one is tapped.
 * loadThemes builds the items from the stored skin name and marks the current one. A tap loads the
 * matching skin. The loader listener shows a spinner, rebuilds the list on success so the in-use
 * mark moves, or reports a failure.
 */
package com.zm.heinote.theme.ui;

import android.app.ProgressDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zm.heinote.R;
import com.zm.heinote.notepaper.model.Notepaper;
import com.zm.heinote.theme.adapter.ThemeSetAdapter;
import com.zm.heinote.theme.widget.GridSpacingItemDecoration;
import com.zm.heinote.util.AppUtil;
import com.zm.library.base.ui.BaseActivity;
import com.zm.library.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import skin.support.SkinCompatManager;
import skin.support.utils.SkinPreference;

public class ThemeActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

	@Bind(R.id.toolbar)
	Toolbar mToolbar;
	@Bind(R.id.theme_list_view)
	RecyclerView mRecyclerView;

	private ThemeSetAdapter themeAdapter;
	private ProgressDialog progressDialog;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_theme_set;
	}

	@Override
	protected void afterSetContentView() {

		setToolbar(mToolbar);

		// Created once and reused by the skin listener for every show and dismiss. A touch outside
		// it does not close it.
		progressDialog = new ProgressDialog(this);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		initRecyclerView();

	}

	private void initRecyclerView() {

		themeAdapter = new ThemeSetAdapter();

		mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		themeAdapter.bindToRecyclerView(mRecyclerView);
		// The spacing is 5 dp with includeEdge false, so gaps fall only between cells and none on
		// the outer edges.
		mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dp2Px(this, 5.0F), false));

		themeAdapter.setNewData(loadThemes());

		themeAdapter.setOnItemClickListener(this);

	}

	private List<Notepaper> loadThemes() {

		String[] names = new String[]{"默认", "春色撩人", "清凉一夏"};

		String currentSkinName = SkinPreference.getInstance().getSkinName();

		List<Notepaper> notepapers = new ArrayList<>();

		// i runs from 1 to 3, so the drawable names are theme_icon_1 to theme_icon_3, while names
		// is read at i - 1.
		for (int i = 1; i <= 3; i++) {
			String imgName = "theme_icon_" + i;
			String themeName = names[i - 1];
			// Item 1 is in use when no skin is stored. Otherwise an item is in use when the stored
			// name equals its name plus ".skin"; the second item, for example, matches its own
			// name followed by ".skin".
			boolean inUse = (TextUtils.isEmpty(currentSkinName) && i == 1) || currentSkinName.equals(themeName + ".skin");
			// The drawable id is looked up by name in this package, so images with those three
			// names must exist.
			int imgResource = AppUtil.getResourceId("com.zm.heinote", "drawable", imgName);
			notepapers.add(new Notepaper(themeName, imgResource, imgName, inUse));
		}

		return notepapers;
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		String skinName = ((Notepaper) themeAdapter.getItem(position)).getName();

		String currentSkinName = SkinPreference.getInstance().getSkinName();

		// Skips loading when the tapped name plus ".skin" equals the stored skin name, or when the
		// first item is tapped while no skin is set.
		if (!(skinName + ".skin").equals(currentSkinName) && !(position == 0 && TextUtils.isEmpty(currentSkinName))) {
			if (position == 0) {
				// The first item loads the empty name rather than a .skin file. This matches
				// loadThemes, which treats an empty stored name as the first item.
				SkinCompatManager.getInstance().loadSkin("", themeChangeListener);
			} else {
				SkinCompatManager.getInstance().loadSkin(skinName + ".skin", themeChangeListener);
			}
		}
	}

	private SkinCompatManager.SkinLoaderListener themeChangeListener = new SkinCompatManager.SkinLoaderListener() {
		@Override
		public void onStart() {
			progressDialog.show();
		}

		@Override
		public void onSuccess() {
			// Rebuilding from the newly stored skin name moves the in-use mark before the spinner
			// closes.
			themeAdapter.setNewData(loadThemes());
			progressDialog.dismiss();
		}

		@Override
		public void onFailed(String msg) {
			progressDialog.dismiss();
			showShortText("更换皮肤失败");
		}
	};

	@OnClick(R.id.theme_back)
	public void onClick(View view) {
		// The generated binder routes only the back view to this handler.
		switch (view.getId()) {
			case R.id.theme_back:
				finish();
				break;
		}
	}

	@Override
	protected boolean needBackButton() {
		return false;
	}
}
