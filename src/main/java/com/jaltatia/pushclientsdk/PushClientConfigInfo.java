/*
 * Removes every entry from the private "client_preferences" store. commit writes the change
 * synchronously before returning.
 */
package com.jaltatia.pushclientsdk;

import android.content.Context;
import android.content.SharedPreferences;

public class PushClientConfigInfo {
	private static SharedPreferences sharedPrefs;
	
    public static void clearConfig(Context context) {
        sharedPrefs = context.getSharedPreferences(Constants.SHARED_PREFERENCE_NAME,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.clear();
        editor.commit();
    }
}
