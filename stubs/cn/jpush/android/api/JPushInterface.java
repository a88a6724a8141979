/*
 * Stands in for the JPush client SDK (cn.jpush.android.api.JPushInterface), a push service SDK
 * the registry doesn't serve. getRegistrationID gives this install's push id: made once and kept
 * in the app's preferences, as the SDK keeps the id the push service assigned.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY = "registration_id";

    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            sp.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
