/*
 * Holds one thread's decode permission and the Options of its decode in progress, with a readable
 * toString for logging.
 */
package com.rd.motherbaby.im.tools;

import android.graphics.BitmapFactory;

/**
 * ThreadState.
 */
final class ThreadState {

    /**
     * A new ThreadState starts at ALLOW, so decoding is permitted until something sets CANCEL.
     */
    public DecodeState state = DecodeState.ALLOW;
    public BitmapFactory.Options options;

    @Override
    public String toString() {
        String s;
        if (state == DecodeState.CANCEL) {
            s = "Cancel";
        } else if (state == DecodeState.ALLOW) {
            s = "Allow";
        } else {
            s = "?";
        }
        s += ", options = " + options;

        return "thread state = " + s;
    }
}
