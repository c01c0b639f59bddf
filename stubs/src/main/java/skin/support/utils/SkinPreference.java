// Stand-in for skin-support's SkinPreference: the chosen skin name, kept in SharedPreferences.
package skin.support.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SkinPreference {
    private static SkinPreference instance;
    private final SharedPreferences prefs;

    private SkinPreference(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("meta-data", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) instance = new SkinPreference(context);
    }

    public static SkinPreference getInstance() {
        return instance;
    }

    public String getSkinName() {
        return prefs.getString("skin-name", "");
    }

    public SkinPreference setSkinName(String skinName) {
        // Commits at once, unlike skin-support, where the value waits for commitEditor.
        prefs.edit().putString("skin-name", skinName).commit();
        return this;
    }
}
