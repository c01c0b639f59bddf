// Stand-in for skin-support's SkinCompatManager: only keeps the chosen skin name; nothing restyles the app.
package skin.support;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import skin.support.utils.SkinPreference;

public class SkinCompatManager {
    private static SkinCompatManager instance;

    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }

    private SkinCompatManager(Context context) {
        SkinPreference.init(context);
    }

    public static SkinCompatManager init(Context context) {
        if (instance == null) instance = new SkinCompatManager(context);
        return instance;
    }

    public static SkinCompatManager withoutActivity(Application application) {
        return init(application);
    }

    public static SkinCompatManager getInstance() {
        return instance;
    }

    /** Keeps the chosen name ("" is the default skin) and reports success on the main thread. */
    public void loadSkin(String skinName, final SkinLoaderListener listener) {
        if (listener != null) listener.onStart();
        SkinPreference.getInstance().setSkinName(skinName == null ? "" : skinName);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onSuccess();
            }
        });
    }
}
