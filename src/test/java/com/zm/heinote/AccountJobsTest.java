package com.zm.heinote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zm.heinote.account.ui.DataModifyActivity;
import com.zm.heinote.account.ui.PhoneModifyActivity;
import com.zm.heinote.account.ui.SetPwdActivity;
import com.zm.heinote.login.ui.login.LoginActivity;
import com.zm.heinote.util.AppUtil;
import com.zm.library.imagepicker.ImagePicker;
import com.zm.library.imagepicker.bean.ImageItem;
import com.zm.library.utils.MD5Util;
import com.zm.library.utils.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Head image, profile, account safety, feedback and logout, from the launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountJobsTest {
    /** Phone prefix new on each run, so the tests can run again against a server that kept its state. */
    private static final String SALT = "SIGN_SALT_PLACEHOLDER";
    /**
     * Three digits of the current second count: at a second count ending in 042, P is "1394042"
     * and P + "0501" is the 11-digit phone 13940420501.
     */
    private static final String P = String.format("1394%03d", System.currentTimeMillis() / 1000 % 1000);

    /** Pick and crop a head image, upload it; then change nickname and signature. */
    @Test
    public void changeHeadImageNicknameAndSignature() throws Exception {
        // Registers a fresh account with password secret1 and launches with its token saved, so
        // the drawer starts logged in.
        Activity main = loggedIn(P + "0501");
        // A real JPEG on disk lets the picker decode and crop it; only its path reaches the
        // picker, through the media row below.
        File jpg = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "me.jpg");
        jpg.getParentFile().mkdirs();
        // Any solid 640 × 480 image works; the crop later fixes the uploaded width at 300.
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Registers Media under the media-store authority, so the picker's MediaStore queries are
        // answered from Media.ROWS.
        Robolectric.setupContentProvider(Media.class, "media");
        ContentValues row = new ContentValues(); // as the media scanner records a new photo
        // Media.query returns these values by column name; a column the picker asks for but no row
        // holds comes back null.
        row.put(MediaStore.Images.Media.DATA, jpg.getPath());
        row.put(MediaStore.Images.Media.DISPLAY_NAME, jpg.getName());
        row.put(MediaStore.Images.Media.SIZE, jpg.length());
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        row.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        // Goes through the resolver into Media.insert, which appends to ROWS.
        AppRunner.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // Both the older and the newer image-read permission are granted, so the picker's check
        // passes on either SDK level.
        shadowOf((Application) AppRunner.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_IMAGES");

        // For a logged-in user the drawer's head icon opens the account screen; logOut shows that
        // a guest gets the login screen instead.
        Activity account = open(main, main.findViewById(R.id.user_icon));
        // Row 0 is the head-image row; its first child is the view that opens the picker.
        Activity picker = open(account, ((ViewGroup) row(account, 0)).getChildAt(0));
        // Found by position: the picker's root view, then its second child; this breaks if the
        // picker layout reorders its children.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // Waits until the picker has loaded the single inserted row.
        until(() -> grid.getCount() == 1);
        // Without a measure and layout pass the grid has no child views, so getChildAt(0) would be
        // null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1200);
        // Tapping the only photo runs the picker's crop and then finishes it.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        until(picker::isFinishing);
        // Delivers the picker's result to the account screen, which starts the upload.
        back(account, picker);
        // The head image changes only after the upload reply arrives.
        until(() -> AppUtil.currentUser.getHead_img() != null);
        String url = AppUtil.currentUser.getHead_img();
        assertEquals("更换头像成功", ShadowToast.getTextOfLatestToast());
        // The server stored the same URL the app shows.
        assertEquals(url, server().get("head_img"));
        // Downloads the uploaded image from the server to check its size.
        Bitmap uploaded = BitmapFactory.decodeStream(new URL(url).openStream());
        assertEquals(300, uploaded.getWidth()); // cropped to the output size
        // toString because the account row's request may hold the model as a URL or as a String.
        assertEquals(url, glideModel(((ViewGroup) row(account, 0)).findViewById(R.id.user_icon)).toString());
        // The drawer refreshes on resume, not when the account screen changes data.
        resume(main);
        assertEquals(url, glideModel(main.findViewById(R.id.user_icon)));

        // Row 1 opens the profile editor.
        Activity data = open(account, row(account, 1));
        assertTrue(data instanceof DataModifyActivity);
        TextView nick = data.findViewById(R.id.data_modify_nick_name_et);
        // An empty nickname is refused locally with a toast and the screen stays open.
        nick.setText("");
        data.findViewById(R.id.data_modify_save).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        nick.setText("Neo");
        ((TextView) data.findViewById(R.id.data_modify_sign_et)).setText("wake up");
        data.findViewById(R.id.data_modify_save).performClick();
        // The editor finishes only after the server accepted both fields.
        until(data::isFinishing);
        assertEquals("Neo", server().get("name"));
        assertEquals("wake up", server().get("sign"));
        // Pausing and resuming main refreshes the drawer with the new name and signature.
        resume(main);
        assertEquals("Neo", text(main, R.id.user_name));
        assertEquals("wake up", text(main, R.id.user_sign));
    }

    /** An SMS-code account sets a password (from 修改手机号), changes its phone, then its password, and logs in again. */
    @Test
    public void setPasswordChangePhoneAndPassword() throws Exception {
        // Two numbers from the same prefix; the second one is where the phone moves.
        String phone = P + "0601", newPhone = P + "0602";
        // The quick SMS login creates an account that has no password.
        Activity main = quickLogin(phone);
        Activity account = open(main, main.findViewById(R.id.user_icon));
        Activity safety = open(account, row(account, 2));
        TextView pwdRow = safety.findViewById(R.id.account_safety_modify_password);
        // The row label says set password while the account has none, and changes once one exists.
        assertEquals("设置密码", pwdRow.getText().toString());
        Activity set = open(safety, safety.findViewById(R.id.account_safety_modify_phone)); // no password yet: set one first
        ((TextView) set.findViewById(R.id.password_set_password)).setText("first1");
        ((TextView) set.findViewById(R.id.password_set_confirm)).setText("first1");
        // The set screen finishes only after the server accepted the password.
        set.findViewById(R.id.password_set_button).performClick();
        until(set::isFinishing);
        // back hands the set screen's result to the safety screen, which relabels the password
        // row.
        back(safety, set);
        assertEquals("修改密码", pwdRow.getText().toString());
        // The server holds the MD5 of the password, not the text, so the test compares hashes.
        assertEquals(MD5Util.stringToMD5("first1"), server().get("password"));

        // With a password now set, the phone row asks for it in a CustomDialog instead of opening
        // a screen.
        safety.findViewById(R.id.account_safety_modify_phone).performClick();
        // confirmDialog fills the dialog's input box and taps Yes.
        confirmDialog("first1");
        // The phone change screen is started only after the password check passes.
        Activity modify = AppRunner.next(safety);
        ((TextView) modify.findViewById(R.id.phone_modify_phone_et)).setText(newPhone);
        modify.findViewById(R.id.phone_modify_code_btn).performClick();
        // Waits for the code request's reply before reading the code the server issued.
        until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) modify.findViewById(R.id.phone_modify_code_et)).setText(AppRunner.smsCode(newPhone));
        modify.findViewById(R.id.phone_modify_button).performClick();
        until(modify::isFinishing);
        back(safety, modify);
        // The safety screen shows the new number after the result comes back.
        assertEquals("当前手机号：" + newPhone, text(safety, R.id.account_safety_current_phone));
        assertEquals(newPhone, server().get("account"));

        // The same row now opens the change-password screen.
        Activity pwd = open(safety, pwdRow);
        ((TextView) pwd.findViewById(R.id.modify_old_pwd)).setText("first1");
        ((TextView) pwd.findViewById(R.id.modify_new_pwd)).setText("second2");
        ((TextView) pwd.findViewById(R.id.modify_confirm_pwd)).setText("second2");
        pwd.findViewById(R.id.modify_pwd_btn).performClick();
        until(pwd::isFinishing);
        // A successful change logs the user out: the toast shows, the cached user is cleared and
        // the login screen is started.
        assertEquals("修改密码成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(AppUtil.currentUser);
        // The screen started from the finished password screen is the login screen.
        Activity login = AppRunner.next(pwd);
        ((TextView) login.findViewById(R.id.username)).setText(newPhone);
        ((TextView) login.findViewById(R.id.login_password)).setText("second2");
        login.findViewById(R.id.sign_in_button).performClick();
        // Logging in with the new phone and new password succeeds once the reply sets the user.
        until(() -> AppUtil.currentUser != null);
        assertEquals(newPhone, AppUtil.currentUser.getAccount());
    }

    /** Settings → More → Feedback: an empty text is refused, the contact number is copied, a text is sent. */
    @Test
    public void sendFeedbackAndCopyContact() throws Exception {
        // No login here: the feedback path works for a guest.
        AppRunner.ensureServer();
        Activity main = AppRunner.launch();
        // Settings row 4 leads to More, whose row 1 is Feedback.
        Activity settings = open(main, main.findViewById(R.id.account_setting));
        Activity more = open(settings, row(settings, 4));
        Activity feedback = open(more, row(more, 1));
        // An empty feedback text is refused locally with a toast.
        feedback.findViewById(R.id.feed_back_submit).performClick();
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        idle600(); // taps closer than 500 ms apart are dropped
        // The copy link puts the contact number on the clipboard.
        feedback.findViewById(R.id.feed_back_copy_tv).performClick();
        ClipboardManager clipboard = (ClipboardManager) feedback.getSystemService(Activity.CLIPBOARD_SERVICE);
        assertEquals("123456789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Spaced once more so the submit tap isn't dropped as a double tap.
        idle600();
        ((TextView) feedback.findViewById(R.id.feed_back_et)).setText("Please add a dark theme");
        feedback.findViewById(R.id.feed_back_submit).performClick();
        // The feedback screen finishes only after the server accepted the text.
        until(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    /** Log out from the account screen; the drawer shows the guest and the token is gone. */
    @Test
    public void logOut() throws Exception {
        Activity main = loggedIn(P + "0801");
        // With no nickname set, the drawer shows the phone number as the name.
        assertEquals(P + "0801", text(main, R.id.user_name));
        Activity account = open(main, main.findViewById(R.id.user_icon));
        ((ViewGroup) row(account, 3)).getChildAt(0).performClick();
        assertTrue(account.isFinishing());
        assertNull(AppUtil.currentUser);
        // Logout clears the saved token to empty, so the next launch starts as a guest.
        assertEquals("", SharedPrefUtil.getString(AppRunner.app(), "save_token", ""));
        resume(main);
        // A guest's drawer shows the app name and an empty signature.
        assertEquals(AppUtil.getAppName(main), text(main, R.id.user_name));
        assertEquals("", text(main, R.id.user_sign));
        // With no user, the head icon opens the login screen.
        assertTrue(open(main, main.findViewById(R.id.user_icon)) instanceof LoginActivity);
    }

    /** Refusals on a logged-in account: a failed upload, the local password check, password and phone input. */
    @Test
    public void accountRefusals() throws Exception {
        Activity main = loggedIn(P + "0901");
        Activity account = open(main, main.findViewById(R.id.user_icon));
        // An empty file stands in for a picked image that can't be uploaded.
        File empty = new File(account.getCacheDir(), "empty.jpg");
        empty.createNewFile();
        // pickResult feeds it straight to the account screen, skipping the picker screen.
        pickResult(account, empty);
        until(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed upload leaves the head image unset.
        assertNull(AppUtil.currentUser.getHead_img());

        Activity safety = open(account, row(account, 2));
        safety.findViewById(R.id.account_safety_modify_phone).performClick();
        // A password other than secret1 is refused by the local password check.
        confirmDialog("wrong1");
        assertEquals("和原密码不同", ShadowToast.getTextOfLatestToast());
        // After a refusal no phone change screen is started.
        assertNull(shadowOf(safety).getNextStartedActivity());

        Activity pwd = open(safety, safety.findViewById(R.id.account_safety_modify_password));
        // Each case is {old, new, confirm, expected toast}; secret1 is the real password, and only
        // the last case passes the format and match checks.
        String[][] cases = {{"abc", "second2", "second2", "请输入6－12位数字、字母或字符组成的密码"},
                {"secret1", "sec ond", "sec ond", "请输入6－12位数字、字母或字符组成的密码"},
                {"secret1", "second2", "second3", "密码不一致"}, {"wrong11", "second2", "second2", "原密码错误"}};
        for (String[] c : cases) {
            ((TextView) pwd.findViewById(R.id.modify_old_pwd)).setText(c[0]);
            ((TextView) pwd.findViewById(R.id.modify_new_pwd)).setText(c[1]);
            ((TextView) pwd.findViewById(R.id.modify_confirm_pwd)).setText(c[2]);
            pwd.findViewById(R.id.modify_pwd_btn).performClick();
            // until waits for each toast, so a refusal that needs a server reply is checked the
            // same way as a local one.
            until(() -> c[3].equals(ShadowToast.getTextOfLatestToast()));
        }
        // None of the refusals closes the screen or logs the user out.
        assertFalse(pwd.isFinishing());
        assertFalse(SharedPrefUtil.getString(AppRunner.app(), "save_token", "").isEmpty());

        safety.findViewById(R.id.account_safety_modify_phone).performClick();
        // With the right password the dialog leads to the phone change screen.
        confirmDialog("secret1");
        Activity modify = AppRunner.next(safety);
        assertTrue(modify instanceof PhoneModifyActivity);
        ((TextView) modify.findViewById(R.id.phone_modify_phone_et)).setText(P + "090");
        // A 10-digit number, P + "090", keeps the code button disabled.
        assertFalse(modify.findViewById(R.id.phone_modify_code_btn).isEnabled());
        ((TextView) modify.findViewById(R.id.phone_modify_phone_et)).setText(P + "0902");
        ((TextView) modify.findViewById(R.id.phone_modify_code_et)).setText("000000");
        // A made-up code is refused by the server, and the account keeps its old phone.
        modify.findViewById(R.id.phone_modify_button).performClick();
        until(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(P + "0901", server().get("account"));
    }

    /** Accounts without a password are sent to set one before a phone change; an account without a phone has no safety row. */
    @Test
    public void accountsWithoutPasswordOrPhone() throws Exception {
        // The quick login gives an account with a phone but no password.
        Activity main = quickLogin(P + "1001");
        Activity account = open(main, main.findViewById(R.id.user_icon));
        Activity safety = open(account, row(account, 2));
        // Without a password, the phone row opens the set-password screen directly.
        Activity set = open(safety, safety.findViewById(R.id.account_safety_modify_phone));
        assertTrue(set instanceof SetPwdActivity);
        // Each case is {password, confirm, expected toast}: a space breaks the format, and the
        // second pair differs.
        String[][] cases = {{"pass word", "pass word", "请输入6－12位数字、字母或字符组成的密码"}, {"first1", "first2", "密码不一致"}};
        for (String[] c : cases) {
            ((TextView) set.findViewById(R.id.password_set_password)).setText(c[0]);
            ((TextView) set.findViewById(R.id.password_set_confirm)).setText(c[1]);
            set.findViewById(R.id.password_set_button).performClick();
            // Asserted right after idling, so these refusals come without any server reply.
            AppRunner.idle();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(set.isFinishing());

        // A third-party login by openid creates an account with no phone; the sign is the MD5 of
        // SALT plus the openid.
        saveToken(post("/user/index", "action", "login", "login", "wx", "openid", "wx-" + P, "sign", MD5Util.stringToMD5(SALT + "wx-" + P)));
        // Relaunching picks up the token just saved.
        main = AppRunner.launch();
        account = open(main, main.findViewById(R.id.user_icon));
        // Only one row shows, while a phone account has at least four (rows 0 to 3 are tapped
        // above), so the safety row is gone.
        assertEquals(1, ((BaseQuickAdapter) ((RecyclerView) account.findViewById(R.id.recycler_view)).getAdapter()).getData().size());
    }

    // ---- helpers

    private static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Rethrows a timeout with the latest toast, which usually tells why the app stopped.
        try {
            AppRunner.waitFor(condition);
        } catch (AssertionError e) {
            throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Every account made here has the password secret1, which accountRefusals relies on.
     */
    private static Activity loggedIn(String phone) throws Exception {
        AppRunner.saveLogin(phone, "secret1");
        return AppRunner.launch();
    }

    /** Logs in by SMS code on the server (an account with no password) and saves its token. */
    private static Activity quickLogin(String phone) throws Exception {
        // Asks the server for a code, then logs in by code with no password; the sign is the MD5
        // of SALT plus the phone.
        AppRunner.ensureServer();
        post("/user/code", "phone", phone);
        saveToken(post("/user/index", "action", "login", "login", "quick", "account", phone,
                "code", AppRunner.smsCode(phone), "sign", MD5Util.stringToMD5(SALT + phone)));
        return AppRunner.launch();
    }

    /**
     * Turns key, value pairs into the parameter map: ("phone", x) gives {phone=x}; an odd count
     * fails at pairs[i + 1].
     */
    private static Map<String, Object> post(String path, String... pairs) throws Exception {
        Map<String, Object> p = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) p.put(pairs[i], pairs[i + 1]);
        return AppRunner.api(path, p);
    }

    /**
     * The login reply's data is a list of users; the token of the first one is saved where the app
     * reads it at launch.
     */
    private static void saveToken(Map<String, Object> loginReply) {
        List<Map<String, Object>> users = (List<Map<String, Object>>) loginReply.get("data");
        SharedPrefUtil.putString(AppRunner.app(), "save_token", (String) users.get(0).get("token"));
    }

    /** The server's view of the logged-in user. */
    private static Map<String, Object> server() throws Exception {
        // Looks the user up by the saved token, so after a phone change or logout it still
        // reflects whatever token is stored.
        return (Map<String, Object>) post("/user/token_user", "token", SharedPrefUtil.getString(AppRunner.app(), "save_token", "")).get("data");
    }

    /** Taps a view and opens the screen the tap started. */
    private static Activity open(Activity from, View tapped) throws Exception {
        // AppRunner.next idles first, so a start the tap posted is recorded before it is read.
        tapped.performClick();
        return AppRunner.next(from);
    }

    /** Hands the result a finished screen set back to the screen that opened it, as Android does only for a screen opened for a result. */
    private static void back(Activity parent, Activity child) {
        // Android returns no result for a start whose request code is negative, so such starts are
        // skipped; the child's result code and intent are what its setResult stored.
        ShadowActivity.IntentForResult opened = shadowOf(parent).getNextStartedActivityForResult();
        if (opened != null && opened.requestCode >= 0)
            shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Lets the parent run whatever its result handling posted.
        AppRunner.idle();
    }

    /** The main screen is paused while another screen shows and resumes when it closes. */
    private static void resume(Activity main) {
        // Pausing before resuming makes the lifecycle order valid, so main's onResume refresh runs
        // as after a real return.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppRunner.idle();
    }

    /** The list row at a position, after a layout pass. */
    private static View row(Activity activity, int position) {
        // Lays the list out at 720 × 1280 so rows exist as children; a position is a child index,
        // which equals the adapter position only while every row fits from the top.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getChildAt(position);
    }

    private static void confirmDialog(String password) {
        // The latest dialog is the password CustomDialog the tap opened; tapping Yes runs its
        // listener, which checks the password.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.custom_dialog_edit)).setText(password);
        dialog.findViewById(R.id.custom_dialog_yes).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * 600 ms of looper time is more than the 500 ms the app's double-tap filter waits for.
     */
    private static void idle600() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The model (URL or Uri) of the Glide request showing in an image view. */
    private static Object glideModel(View view) throws Exception {
        // The image view's tag holds the Glide request; its private model field is read by
        // reflection and breaks if that field is renamed.
        Object request = view.getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    /** Returns a picked image to the account screen as the picker does. */
    private static void pickResult(Activity account, File file) {
        // Builds the result the picker would send: a list with one item that holds only a path.
        ImageItem item = new ImageItem();
        item.path = file.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        ((ViewGroup) row(account, 0)).getChildAt(0).performClick();
        Intent request = shadowOf(account).getNextStartedActivity();
        // Feeds the items back under the picker's result code, skipping the picker screen.
        shadowOf(account).receiveResult(request, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
    }

    /** The device's media store, holding the rows a test inserts. */
    public static class Media extends ContentProvider {
        /**
         * Static, so rows stay for the whole run; nothing here clears them.
         */
        static final List<ContentValues> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Ignores the selection and order and returns every row, in insertion order.
            MatrixCursor cursor = new MatrixCursor(columns);
            for (ContentValues values : ROWS) {
                Object[] row = new Object[columns.length];
                // A column a row lacks comes back as null.
                for (int i = 0; i < columns.length; i++) row[i] = values.get(columns[i]);
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ROWS.add(values);
            // The id is the row count after adding, so the first insert gets id 1.
            return ContentUris.withAppendedId(uri, ROWS.size());
        }

        /**
         * The remaining operations do nothing; the tests only insert and query.
         */
        @Override public String getType(Uri uri) { return null; }

        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
