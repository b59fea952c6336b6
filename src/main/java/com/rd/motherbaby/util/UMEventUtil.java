/*
 * Forwards analytics events to the Umeng MobclickAgent SDK through three static overloads: the
 * event id alone, the id with a label, or the id with one key/value attribute.
 */
package com.rd.motherbaby.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UMEventUtil {
    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    /**
     * Wraps the single pair in a new HashMap because this SDK overload takes an attribute map, so
     * each call sends exactly one attribute.
     */
    public static void onEvent(Context context, String eventId, String key, String value) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        MobclickAgent.onEvent(context, eventId, map);
    }
}
