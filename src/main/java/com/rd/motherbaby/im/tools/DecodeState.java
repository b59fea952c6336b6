/*
 * Marks whether a thread may decode bitmaps: CANCEL makes BitmapManager.decode return null, and
 * ALLOW lets it run.
 */
package com.rd.motherbaby.im.tools;

enum DecodeState {
    CANCEL, ALLOW
}
