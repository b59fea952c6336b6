/*
 * Touch states that DragImageView.onTouchEvent switches between.
 */
package com.rd.motherbaby.im;

// 触摸模式：无、拖动、缩放
enum DragMode {

    NONE, DRAG, ZOOM;}
