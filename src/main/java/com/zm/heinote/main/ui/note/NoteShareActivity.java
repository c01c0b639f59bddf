/*
 * Shows note content passed in the intent as a read-only list of text and image items and shares a
 * picture of it. afterSetContentView reads the SHARE_CONTENT extra, buildItems turns it into items
 * from a JSON array or from <image name=...> tags in plain text, and NoteEditAdapter renders them
 * inside shotLL. Tapping share first needs storage permission; once it is granted, a ShareDialog
 * lets the user pick a platform, which is logged, checked for an installed client, then sent as a
 * PNG that saveScreenshot draws from shotLL. Request code 1 is the storage request and 3 the
 * settings dialog, whose result is kept from the share SDK.
 */
package com.zm.heinote.main.ui.note;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zm.heinote.R;
import com.zm.heinote.main.model.NoteEditItem;
import com.zm.heinote.main.widget.ShareDialog;
import com.zm.library.base.ui.BaseActivity;
import com.zm.library.utils.Logger;
import com.zm.library.utils.TransformUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 分享笔记界面
 */
public class NoteShareActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.share_toolbar)
    Toolbar mToolbar;
    @Bind(R.id.share_btn)
    ImageView mShareBtn;
    /**
     * The layout saveScreenshot draws into the shared image; its current width and height set the
     * bitmap size.
     */
    @Bind(R.id.shot_ll)
    LinearLayout shotLL;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_share;
    }

    /**
     * Raw note content from the intent; it stays null when the intent has no extras, and then no
     * list is set up at all. A missing key gives "" instead.
     */
    private String shareContent;

    @Override
    protected void afterSetContentView() {
        setToolbar(mToolbar);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            shareContent = bundle.getString("SHARE_CONTENT", "");
        }
        // An empty string still gets the list, holding a single empty text item.
        if (shareContent != null) {
            setupRecyclerView();
        }
    }
    private void setupRecyclerView() {
        // The list's own vertical scrolling is turned off; the captured image holds what shotLL
        // shows at its laid-out size.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Returning true lets change animations rebind the existing holder in place rather than
        // crossfade between an old and a new one.
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        };
        mRecyclerView.setItemAnimator(itemAnimator);
        NoteEditAdapter adapter = new NoteEditAdapter(buildItems());
        adapter.bindToRecyclerView(mRecyclerView);
    }

    /**
     * Empty content gives one empty TEXT item, so the list is never empty. Content shaped like a
     * JSON array is mapped to items, which are returned when there are any; parse errors are only
     * printed. Other content is scanned for <image ...> tags. Example: "ab<image name=x.png>cd"
     * gives TEXT "ab", IMAGE "x.png", TEXT "cd".
     */
    private List<NoteEditItem> buildItems() {
        List<NoteEditItem> itemList = new ArrayList<>();
        if (TextUtils.isEmpty(shareContent)) {
            NoteEditItem noteEditItem = new NoteEditItem();
            noteEditItem.setItemType(NoteEditAdapter.TEXT);
            itemList.add(noteEditItem);
        } else {
            try {
                if (shareContent.startsWith("[") && shareContent.endsWith("]")){
                    Gson gson = new Gson();
                    // Parsed without a typed token, so each element arrives as a Map that map2Bean
                    // turns into an item; an element that is not an object fails the cast and ends
                    // in the catch below.
                    List<Map> list = gson.fromJson(shareContent, ArrayList.class);
                    for (Map map : list) {
                        NoteEditItem item = TransformUtil.map2Bean(map, NoteEditItem.class);
                        itemList.add(item);
                    }
                    // An empty array "[]" yields no items and falls through to the tag scan below.
                    if (!itemList.isEmpty()) {
                        return itemList;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            int lastIndex = 0;
            // 利用正则表达式识别出是否为需要渲染的
            Pattern p = Pattern.compile("<image.*?.[a-zA-Z]+>");
            // The lazy match ends at the first '>' right after one or more letters, so "<image
            // name=x.png>" is taken whole.
            Matcher m = p.matcher(shareContent);
            while (m.find()) {
                String imgStr = m.group();
                Pattern srcPattern = Pattern.compile("name=(.*?)(>|\\s+)");
                Matcher srcMatcher = srcPattern.matcher(imgStr);
                // A tag without "name=" stays text.
                if (!srcMatcher.find()) {
                    continue;
                }
                int index = m.start();
                // Any text before a tag, even a single character, becomes a TEXT item.
                if (index - lastIndex > 0) {
                    NoteEditItem noteEditItem = new NoteEditItem();
                    noteEditItem.setItemType(NoteEditAdapter.TEXT);
                    noteEditItem.setText(shareContent.substring(lastIndex, index));
                    itemList.add(noteEditItem);
                }
                NoteEditItem noteEditItem = new NoteEditItem();
                noteEditItem.setItemType(NoteEditAdapter.IMAGE);
                // Takes the text after "name=" up to whitespace or '>'. For "name=x.png>" it is
                // "x.png".
                noteEditItem.setImgUri(srcMatcher.group(1));
                itemList.add(noteEditItem);
                // Moves past the tag. In "ab<image name=x.png>cd" the tag starts at 2 and is 18
                // long, so lastIndex becomes 20 and the trailing "cd" is picked up below.
                lastIndex = index + imgStr.length();
            }
            // Content with no matching tags reaches here with lastIndex 0 and becomes one TEXT
            // item holding all of it.
            if (lastIndex < shareContent.length()) {
                NoteEditItem noteEditItem = new NoteEditItem();
                noteEditItem.setItemType(NoteEditAdapter.TEXT);
                noteEditItem.setText(shareContent.substring(lastIndex));
                itemList.add(noteEditItem);
            }

        }
        return itemList;
    }

    @OnClick(R.id.share_btn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_btn:
                showShareDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Only logs the platform on success and the message on error; start and cancel are ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Logger.d("plat", "platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                Logger.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 3 is the settings dialog opened in onPermissionsDenied; other results go to the
        // share SDK so it can complete a share made through a platform's client.
        if (requestCode != 3) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 显示分享弹窗
     */
    @AfterPermissionGranted(1)
    private void showShareDialog(){
        // EasyPermissions runs this method again once request 1 is granted, so the dialog opens
        // without a second tap; until then it only asks for storage access, which writing the
        // screenshot file needs.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            EasyPermissions.requestPermissions(this, "该功能需要存储权限", 1, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }else {
            final ShareDialog dialog = new ShareDialog(this);
            dialog.setShareListener(new ShareDialog.ShareListener() {
                @Override
                public void onShare(SHARE_MEDIA platform) {
                    Map<String, String> map = new HashMap<>();
                    map.put("channel", platform.name());
                    MobclickAgent.onEvent(NoteShareActivity.this, "note_item", map);
                    // A missing client ends the share with a toast and leaves the dialog open.
                    // QZONE alone is let through when QQ is installed instead.
                    if (!UMShareAPI.get(NoteShareActivity.this).isInstall(NoteShareActivity.this, platform)) {
                        if (platform != SHARE_MEDIA.QZONE) {
                            showShortText("没有对应的客户端");
                            return;
                        }
                        if (!UMShareAPI.get(NoteShareActivity.this).isInstall(NoteShareActivity.this, SHARE_MEDIA.QQ)){
                            showShortText("没有对应的客户端");
                            return;
                        }
                    }
                    // The image is written before sharing, so each share leaves a PNG in the
                    // HeiNote folder.
                    File screenFile = saveScreenshot(shotLL);
                    UMImage image = new UMImage(NoteShareActivity.this, screenFile);
                    image.compressStyle = UMImage.CompressStyle.QUALITY;
                    new ShareAction(NoteShareActivity.this).setPlatform(platform).withMedia(image).setCallback(shareListener).share();
                    // Reached only after the share request is sent; the early returns above keep
                    // the dialog showing.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

    /**
     * Draws root onto a white ARGB bitmap of its current size, writes it as PNG to HeiNote on
     * external storage named by the time to the second, then asks the media scanner to index it. A
     * root with zero width or height makes createBitmap throw, and two saves within one second
     * share a name, so the later one replaces the earlier.
     */
    public File saveScreenshot(ViewGroup root) {
        int height = root.getHeight();
        int width = root.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A new ARGB bitmap is transparent and PNG keeps alpha, so the white fill gives the shared
        // image an opaque background.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        FileOutputStream outputStream = null;
        String filePath = "";
        try {
            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
            filePath = dirPath + "/HeiNote/" + format.format(System.currentTimeMillis()) + ".png";
            File dir = new File(dirPath + "/HeiNote");
            if (!dir.exists()){
                // If the folder can't be made, opening the stream below fails with
                // FileNotFoundException, which is only printed, and nothing is written.
                dir.mkdirs();
            }
            File file = new File(filePath);
            outputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (null != outputStream) {
            try {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(filePath)));
                sendBroadcast(intent);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new File(filePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands results to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and reruns the method annotated with the granted request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty; the retry after a grant comes from the annotation on showShareDialog.
     */
    @Override
    public void onPermissionsGranted(int i, List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        if (requestCode == 1) {
            showShortText("权限被禁止，无法选择本地图片");
        }
        // After a permanent denial the system no longer prompts, so the user is sent to app
        // settings; request code 3 matches the check in onActivityResult.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)){
            new AppSettingsDialog.Builder(this)
                    .setRationale(R.string.rationale_ask_again)
                    .setTitle(getString(R.string.title_settings_dialog))
                    .setPositiveButton(R.string.setting)
                    .setNegativeButton("取消")
                    .setRequestCode(3)
                    .build()
                    .show();
        }
    }

    /**
     * 要渲染的笔记数据
     */
    private class NoteEditAdapter extends BaseMultiItemQuickAdapter {
        /**
         * Item types that buildItems stores and the constructor maps to layouts; bindItem switches
         * on the same values.
         */
        static final int TEXT = 1;
        static final int IMAGE = 2;

        NoteEditAdapter(List<NoteEditItem> data) {
            super(data);
            addItemType(TEXT, R.layout.item_note_edit_text);
            addItemType(IMAGE, R.layout.item_note_edit_img);
        }

        /**
         * Text items go in a disabled EditText so they can't be edited, and a null text leaves the
         * view's current text in place. Image items load the stored URI through Glide with loading
         * and error drawables, and the remove control is hidden.
         */
        protected void bindItem(BaseViewHolder holder, NoteEditItem item){
            switch (holder.getItemViewType()) {
                case TEXT:
                    EditText text = holder.getView(R.id.text);
                    text.setEnabled(false);
                    if (item.getText() != null) {
                        holder.setText(R.id.text, item.getText());
                    }
                    break;
                case IMAGE:
                    ImageView imageView = holder.getView(R.id.image);
                    Glide.with(NoteShareActivity.this)
                            .load(Uri.parse(item.getImgUri()))
                            .placeholder(R.drawable.loading_bg)
                            .error(R.drawable.load_error)
                            .into(imageView);
                    holder.setVisible(R.id.remove, false);
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (NoteEditItem) item);
        }
    }
}
