/*
 * Sends one message to the android.util.Log method matching a chosen Level value.
 */
package com.jaltatia.mobile.im.util;

import android.util.Log;

public class LogUtil {
    public enum Level{
        d,
        e,
        i,
        v,
        w;
    }
    
    /**
     * A null level throws NullPointerException at the switch, before anything is logged.
     */
    public static void log(Level level, String tag, String msg, Throwable tr){
        switch (level) {
        case d:
            Log.d(tag, msg, tr);
            break;
        case e:
            Log.e(tag, msg, tr);
            break;
        case i:
            Log.i(tag, msg, tr);
            break;
        case v:
            Log.v(tag, msg, tr);
            break;
        case w:
            Log.w(tag, msg, tr);
            break;
        // Only reached by a Level constant without its own case, which is then logged as an error.
        default:
            Log.e(tag, msg, tr);
            break;
        }
    }
}
