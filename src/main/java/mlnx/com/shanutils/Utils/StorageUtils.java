/*
 * Reads and writes strings in one private SharedPreferences file; init must run before either
 * accessor, because both use the static sp that init sets.
 */
package mlnx.com.shanutils.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述: SharedPreferences 存取; BaseActivity 创建时给它 Context
 */
public class StorageUtils {

    private static final String SP_NAME = "shanutils";
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringSP(String key) {
        // A missing key reads as the empty string.
        return sp.getString(key, "");
    }

    public static void saveSharedPreference(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
