/*
 * Runs once per process before any screen. It opens notes.db, keeps its two DAOs in static fields
 * for the screens, and initialises OkGo; when the server property is set, it swaps in an OkHttp
 * client whose interceptor moves every request to another server. It then sets up skins and the
 * image picker, stores the screen size in AppUtil and registers LockWatcher. LockWatcher and the
 * screens share AppUtil.needPasswordCheck: the watcher sets it when the app goes to the
 * background, and while it is set every resumed screen sends the user to the unlock screen.
 */
package com.zm.heinote;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lzy.okgo.OkGo;
import com.zm.heinote.greendao.gen.DaoMaster;
import com.zm.heinote.greendao.gen.DaoSession;
import com.zm.heinote.greendao.gen.NoteDao;
import com.zm.heinote.greendao.gen.NoteGroupDao;
import com.zm.heinote.password.ui.CryptoguardActivity;
import com.zm.heinote.splash.ui.SplashActivity;
import com.zm.heinote.util.AppUtil;
import com.zm.library.imageloader.GlideImageLoader;
import com.zm.library.imagepicker.ImagePicker;
import com.zm.library.utils.SharedPrefUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import skin.support.SkinCompatManager;

/**
 * Opens the database and sets up networking, skins, the image picker and the app lock.
 * System property heinote.server (e.g. http://127.0.0.1:18080) sends every request to that
 * scheme, host and port, keeping the path.
 */
public class HeiApplication extends Application {

    public static NoteDao noteDao;
    public static NoteGroupDao noteGroupDao;

    @Override
    public void onCreate() {
        super.onCreate();
        // greenDAO's DevOpenHelper drops and recreates every table when the schema version rises,
        // so stored notes do not survive a schema change. The DAOs must be set here, before any
        // screen reads noteDao or noteGroupDao.
        DaoSession daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "notes.db").getWritableDb()).newSession();
        noteDao = daoSession.getNoteDao();
        noteGroupDao = daoSession.getNoteGroupDao();

        OkGo.init(this);
        // This is a JVM system property read with System.getProperty. When it is unset or empty,
        // OkGo keeps its default client.
        String server = System.getProperty("heinote.server");
        if (!TextUtils.isEmpty(server)) {
            final HttpUrl target = HttpUrl.parse(server);
            OkGo.getInstance().setOkHttpClient(new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // Only the scheme, host and port change; the path, query and headers stay as
                    // they were, so /notes/list?page=2 keeps that path and query on the target. A
                    // target without an explicit port gets its scheme's default, 80 for http.
                    HttpUrl url = request.url().newBuilder()
                            .scheme(target.scheme()).host(target.host()).port(target.port()).build();
                    return chain.proceed(request.newBuilder().url(url).build());
                }
            }).build());
        }

        SkinCompatManager.init(this);
        ImagePicker.getInstance().setImageLoader(new GlideImageLoader());
        DisplayMetrics dm = getResources().getDisplayMetrics();
        AppUtil.screenWidth = dm.widthPixels;
        AppUtil.screenHeight = dm.heightPixels;
        registerActivityLifecycleCallbacks(new LockWatcher());
    }

    /**
     * App lock: while OPEN_OR_CLOSE_PWD is on, a screen coming to the front before the code has
     * been entered opens the unlock screen; leaving the app asks for the code again.
     */
    private class LockWatcher implements ActivityLifecycleCallbacks {
        /**
         * Number of screens started but not yet stopped. When the user moves between screens, the
         * next one starts before the previous one stops, so the count reaches 0 only when no
         * screen of the app is visible.
         */
        private int started;

        @Override
        public void onActivityResumed(Activity activity) {
            // The unlock and splash screens are left out, so the unlock screen is never opened
            // over itself. The preference is read on every resume, so turning the lock off takes
            // effect at once.
            if (AppUtil.needPasswordCheck && !(activity instanceof CryptoguardActivity)
                    && !(activity instanceof SplashActivity)
                    && SharedPrefUtil.getBoolean(activity, "OPEN_OR_CLOSE_PWD", false)) {
                activity.startActivity(new Intent(activity, CryptoguardActivity.class).putExtra("PWD_STATE", 0));
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            started++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Rotation and other configuration changes also bring the count to 0 for a moment, but
            // the screen is recreated at once, so they are not treated as leaving the app.
            if (--started == 0 && !activity.isChangingConfigurations()) {
                AppUtil.needPasswordCheck = true;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
