/*
 * Account screen: a list with a head-image header, entries that open other activities, and a
 * logout footer. Tapping the header opens the shared ImagePicker in circular crop mode, and the
 * chosen file's path goes to HeadImagePresenter. The presenter reports success through showMessage
 * and also through an EventBus HEAD_IMAGE_CHANGED event, which reloads the picture from
 * AppUtil.currentUser. The activity registers on EventBus once its content is set and unregisters
 * in onDestroy.
 */
package com.zm.heinote.account.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.zm.heinote.R;
import com.zm.heinote.account.adapter.AccountListAdapter;
import com.zm.heinote.account.model.AccountListItem;
import com.zm.heinote.account.presenter.HeadImagePresenter;
import com.zm.heinote.login.model.UserInfo;
import com.zm.heinote.main.widget.SimpleDividerView;
import com.zm.heinote.sign.ui.LotteryActivity;
import com.zm.heinote.util.AppUtil;
import com.zm.heinote.util.Constants;
import com.zm.library.base.ui.BaseMVPActivity;
import com.zm.library.imageloader.GlideImageLoader;
import com.zm.library.imagepicker.ImagePicker;
import com.zm.library.imagepicker.bean.ImageItem;
import com.zm.library.imagepicker.ui.ImageGridActivity;
import com.zm.library.imagepicker.view.CropImageView;
import com.zm.library.utils.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountActivity extends BaseMVPActivity<MessageView, HeadImagePresenter> implements BaseQuickAdapter.OnItemClickListener, MessageView {

    private static final int IMAGE_PICK_REQUEST_CODE = 0x101;

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.account_toolbar)
    Toolbar mToolbar;

    private AccountListAdapter accountAdapter;
    private ImageView headImageView;
    private List<AccountListItem> accountItems;
    private ImagePicker imagePicker;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account;
    }


    @Override
    protected void afterSetContentView() {
        setToolbar(mToolbar);

        // Registered here and removed in onDestroy; EventBus throws if the same subscriber
        // registers twice, so this must run once per instance.
        EventBus.getDefault().register(this);

        // Order matters: the list needs accountItems filled first, and loadHeadImage needs
        // headImageView, which initAccountList creates.
        initAccountItems();
        initAccountList();
        initImagePicker();
        loadHeadImage();
    }

    private void loadHeadImage() {
        UserInfo currentUser = AppUtil.currentUser;
        // A null head_img shows the bundled default icon; any other value is parsed as a Uri and
        // loaded.
        if (currentUser.getHead_img() != null) {
            GlideUtil.loadUri(headImageView, Uri.parse(currentUser.getHead_img()));
        } else {
            GlideUtil.loadResource(headImageView, R.drawable.user_icon_default);
        }
    }

    private void initAccountList() {
        accountAdapter = new AccountListAdapter();
        accountAdapter.bindToRecyclerView(mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SimpleDividerView(this));
        accountAdapter.addData(accountItems);
        // The header is inflated with the recycler view as parent but not attached, so its layout
        // params fit the list; the adapter then places it above the items.
        View headView = LayoutInflater.from(this).inflate(R.layout.account_head_layout, mRecyclerView, false);
        headImageView = (ImageView) headView.findViewById(R.id.user_icon);
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickHeadImage();
            }
        });
        accountAdapter.addHeaderView(headView);

        // The logout row reuses the item layout but is not in accountItems, so its clicks are
        // handled by its own listener.
        View footView = LayoutInflater.from(this).inflate(R.layout.account_list_item, mRecyclerView, false);
        ((ImageView) footView.findViewById(R.id.account_list_item_iv)).setImageResource(R.drawable.icon_logout);
        ((TextView) footView.findViewById(R.id.account_list_item_tv)).setText("退出登录");
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        accountAdapter.setFooterView(footView);
        accountAdapter.setOnItemClickListener(this);
    }

    private void initAccountItems() {
        accountItems = new ArrayList<>();
        accountItems.add(new AccountListItem(R.drawable.my_info_icon, "资料修改", DataModifyActivity.class));
        // The safety entry is added only for users with a non-empty account, so the list holds one
        // or two items.
        if (!TextUtils.isEmpty(AppUtil.currentUser.getAccount())) {
            accountItems.add(new AccountListItem(R.drawable.icon_safety, "账号安全", AccountSafetyActivity.class));
        }
    }

    private void initImagePicker() {
        // ImagePicker is a singleton, so these settings stay on the shared instance for any later
        // screen that uses it.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(false);
        imagePicker.setOutPutX(300);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(300);//保存文件的高度。单位像素
        // The crop box is a square of 80% of the shorter screen side: a 1080 by 1920 screen gives
        // 864 pixels.
        int focusSize = (int) (Math.min(AppUtil.screenHeight, AppUtil.screenWidth) * 0.8f);
        imagePicker.setFocusWidth(focusSize);//裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(focusSize);//裁剪框的高度。单位像素
        imagePicker.setSaveRectangle(true);//是否按矩形区域保存
        imagePicker.setShowCamera(false);  //不显示拍照按钮
    }

    private void openLottery() {
        startActivity(new Intent(this, LotteryActivity.class));
    }

    private void logout() {
        AppUtil.logout(this);
        finish();
    }

    private void pickHeadImage() {
        // Style and crop are set on every launch, so the picker runs in circular crop mode
        // whatever was configured before.
        imagePicker.setStyle(CropImageView.Style.CIRCLE);
        startImagePicker(true, new Intent(this, ImageGridActivity.class), IMAGE_PICK_REQUEST_CODE);
    }

    private void startImagePicker(boolean crop, Intent intent, int requestCode) {
        imagePicker.setCrop(crop);
        startActivityForResult(intent, requestCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeadChanged(Integer code) {
        if (code.equals(Constants.EventCodes.HEAD_IMAGE_CHANGED)) {
            loadHeadImage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's items result with data is handled, and cancelled picks are ignored.
        // Multi mode is off, so the first item is the chosen image.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            switch (requestCode) {
                case IMAGE_PICK_REQUEST_CODE:
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    mPresenter.uploadHeadImage(images.get(0).path);
                    break;
            }
        }
    }

    @Override
    public void showMessage(String message) {
        // The toast is fixed text; the message argument is the new image url, which is loaded
        // straight into the header.
        showShortText("更换头像成功");
        GlideUtil.loadUri(headImageView, Uri.parse(message));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (position) {
            case 2:
                MobclickAgent.onEvent(this, "lock_click");
                break;
            case 3:
                MobclickAgent.onEvent(this, "to_theme");
                break;
            case 4:
                MobclickAgent.onEvent(this, "to_notepaper");
                break;
            default:
                break;
        }
        Class activityClass = accountItems.get(position).getIntentClass();
        startActivity(new Intent(this, activityClass));
    }
}
