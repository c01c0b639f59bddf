/*
 * Shows two three-column grids of notepaper choices, plain backgrounds and illustrated ones, and
 * stores the chosen one as a drawable resource name under the PAPER_NAME preference. Both lists
 * are built from that preference, which defaults to theme_icon_1, and the entry whose resource
 * name matches is marked in use. A tap on either grid finds the resource name of the tapped entry.
 * If it differs from the stored one, the name is saved and both adapters are rebuilt, so the
 * in-use mark can move from one grid to the other.
 */
package com.zm.heinote.notepaper.ui;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zm.heinote.R;
import com.zm.heinote.util.AppUtil;
import com.zm.heinote.notepaper.adapter.NotepaperSetAdapter;
import com.zm.heinote.notepaper.model.Notepaper;
import com.zm.heinote.notepaper.model.NotepaperSection;
import com.zm.heinote.theme.widget.GridSpacingItemDecoration;
import com.zm.library.base.ui.BaseActivity;
import com.zm.library.utils.DensityUtil;
import com.zm.library.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

public class NotepaperActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.notepaper_set_pure_list)
    RecyclerView mPureListView;

    @Bind(R.id.notepaper_set_img_list)
    RecyclerView mImgListView;

    private NotepaperSetAdapter pureAdapter;
    private NotepaperSetAdapter imgAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notepager_set;
    }

    @Override
    protected void afterSetContentView() {
        setToolbar(mToolbar);

        setupLists();
    }

    /**
     * Both grids use the same adapter class, three columns and 5dp spacing. This activity listens
     * to both, and onItemClick tells them apart by adapter identity.
     */
    private void setupLists() {
        pureAdapter = new NotepaperSetAdapter(createPureList());
        pureAdapter.bindToRecyclerView(mPureListView);
        mPureListView.setLayoutManager(new GridLayoutManager(this, 3));
        mPureListView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dp2Px(this, 5.0F), false));

        imgAdapter = new NotepaperSetAdapter(createImageList());
        imgAdapter.bindToRecyclerView(mImgListView);
        mImgListView.setLayoutManager(new GridLayoutManager(this, 3));
        mImgListView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dp2Px(this, 5.0F), false));

        pureAdapter.setOnItemClickListener(this);
        imgAdapter.setOnItemClickListener(this);
    }

    /**
     * Builds the entries theme_icon_1 to theme_icon_3, looks up each drawable id by name and pairs
     * it with the display name at index i-1; for example, i=2 gives theme_icon_2 with names[1].
     */
    private List<NotepaperSection> createImageList() {
        String packName = "com.zm.heinote";
        String[] names = new String[]{"默认","春色撩人","清凉一夏"};
        // Every entry's resource name is compared with this stored value, so at most one entry is
        // marked in use.
        String resourceName = SharedPrefUtil.getString(this, "PAPER_NAME", "theme_icon_1");

        List<NotepaperSection> imageList = new ArrayList<>();
        String name;
        for (int i = 1; i <= 3; i++) {
            name = "theme_icon_".concat(String.valueOf(i));
            int id = AppUtil.getResourceId(packName, "drawable", name);
            imageList.add(new NotepaperSection(new Notepaper(names[i-1], id, name, name.equals(resourceName))));

        }
        return imageList;
    }

    /**
     * Uses the same scheme with notepaper_pure_1 to notepaper_pure_3 and a null display name, so
     * bindItem hides the name label for these entries. With the default theme_icon_1 stored, no
     * plain entry is marked in use.
     */
    private List<NotepaperSection> createPureList() {
        String packName = "com.zm.heinote";
        String resourceName = SharedPrefUtil.getString(this, "PAPER_NAME", "theme_icon_1");

        List<NotepaperSection> pureList = new ArrayList<>();
        String name;
        for (int i = 1; i <= 3; i++) {
            name = "notepaper_pure_".concat(String.valueOf(i));
            int id = AppUtil.getResourceId(packName, "drawable", name);
            pureList.add(new NotepaperSection(new Notepaper(null, id, name, name.equals(resourceName))));

        }
        return pureList;
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        String resourceName;
        if (adapter == pureAdapter) {
            resourceName = ((NotepaperSection) pureAdapter.getItem(position)).t.getResName();
        } else {
            resourceName = ((NotepaperSection) imgAdapter.getItem(position)).t.getResName();
        }
        String oldResourceName = SharedPrefUtil.getString(this, "PAPER_NAME", "theme_icon_1");
        // Tapping the entry already in use does nothing. Otherwise the new name is saved before
        // the lists are rebuilt, because both create methods read the preference to decide which
        // entry is in use.
        if (!resourceName.equals(oldResourceName)) {
            SharedPrefUtil.putString(getApplicationContext(), "PAPER_NAME", resourceName);
            pureAdapter.setNewData(createPureList());
            imgAdapter.setNewData(createImageList());
        }

    }
}
