/*
 * Shows an image the user can pan with one finger and pinch-zoom with two, inside a screen area
 * the host sets with setScreenWidth and setScreenHeight. setImageBitmap fixes size limits from the
 * bitmap, and onTouchEvent moves through DragMode states: a drag moves the view with layout(), and
 * a zoom resizes it with setFrame. Zoom steps record whether the frame covers the full screen
 * width and height, and a drag may only move the view along an axis it covers. When a zoom-out
 * leaves neither axis covered, the next lifted finger starts a Callback task with the current
 * frame.
 */
package com.rd.motherbaby.im;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

public class DragImageView extends ImageView {

    /**
     * Bounds from the first onLayout call; -1 means no layout has been recorded yet.
     */
    int initTop = -1;

    int initRight = -1;

    int initBottom = -1;

    int initLeft = -1;

    private int screenWidth;//屏的宽

    private int screenHeight;//屏的高

    private int imageWidth;//图片宽

    private int imageHeight;//图片高

    /**
     * Width and height limits for zooming, set in setImageBitmap from the bitmap's pixel size.
     */
    private int maxWidth;

    private int maxHeight;

    private int minWidth;

    private int minHeight;

    private int frameTop;

    private int frameRight;

    private int frameBottom;

    private int frameLeft;

    /**
     * Where the finger touched at ACTION_DOWN: X inside the view, and Y as raw Y minus the view's
     * top.
     */
    private int downOffsetX;

    private int downOffsetY;

    /**
     * Raw screen position of the previous touch event; a drag places the view from these, then
     * updates them.
     */
    private int lastRawX;

    private int lastRawY;

    /**
     * Finger spacing at the last applied zoom step; each step measures scale against it, so
     * scaling is incremental.
     */
    private float startDistance;

    private float currentDistance;

    private DragMode dragMode = DragMode.NONE;

    private float scale;

    /**
     * Set by zoom steps when the frame spans the whole screen height; only then can a drag move
     * the view vertically.
     */
    private boolean fillsVertically = false;

    private boolean fillsHorizontally = false;

    /**
     * Set when a zoom-out leaves neither axis covered, and cleared once ACTION_POINTER_UP starts
     * restoreTask.
     */
    private boolean needsReset = false;

    private Callback restoreTask;

    Activity activity;

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragImageView(Context context) {
        super(context);
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * ImageShowActivity sets both sizes on its first layout pass; before that they are 0, so the
     * drag and zoom clamps compare against 0.
     */
    public final void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public final void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // bm must not be null. Integer math means a 1000x600 bitmap allows widths from 500 to 3000
        // and heights from 300 to 1800.
        imageWidth = bm.getWidth();
        imageHeight = bm.getHeight();
        maxWidth = imageWidth * 3;
        maxHeight = imageHeight * 3;
        minWidth = imageWidth / 2;
        minHeight = imageHeight / 2;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // 只记录第一次布局的位置
        if (initTop == -1) {
            initTop = top;
            initLeft = left;
            initBottom = bottom;
            initRight = right;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        // Masking drops the pointer index bits, so second-finger events match ACTION_POINTER_DOWN
        // and ACTION_POINTER_UP.
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                dragMode = DragMode.DRAG;
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                downOffsetX = (int) event.getX();
                downOffsetY = lastRawY - getTop();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a zoom; a third leaves the mode unchanged.
                if (event.getPointerCount() == 2) { // 双指缩放
                    dragMode = DragMode.ZOOM;
                    startDistance = pointerDistance(event);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragMode == DragMode.DRAG) {

                    // The new position uses the previous event's raw coordinates, which are
                    // refreshed at the end of this branch.
                    int left = lastRawX - downOffsetX;
                    int right = lastRawX - downOffsetX + getWidth();
                    int top = lastRawY - downOffsetY;
                    int bottom = lastRawY - downOffsetY + getHeight();

                    // 充满水平屏幕宽度时才能横向拖动，且两边不能留出空隙
                    if (fillsHorizontally) {

                        // With screenWidth 1080 and a 1500-wide view, a proposed left of 40 snaps
                        // to 0. A proposed left of -500 gives right 1000, which snaps to right
                        // 1080 and left -420.
                        if (left >= 0) {
                            left = 0;
                            right = left + getWidth();
                        }
                        if (right <= screenWidth) {
                            right = screenWidth;
                            left = right - getWidth();
                        }

                    } else { // 不能移动
                        left = getLeft();
                        right = getRight();
                    }

                    // 充满垂直屏幕高度时才能纵向拖动，且上下不能留出空隙
                    if (fillsVertically) {

                        if (top >= 0) {
                            top = 0;
                            bottom = top + getHeight();
                        }
                        if (bottom <= screenHeight) {
                            bottom = screenHeight;
                            top = bottom - getHeight();
                        }

                    } else {
                        top = getTop();
                        bottom = getBottom();
                    }

                    // If neither axis is covered, layout is skipped and the view stays where it
                    // is.
                    if (fillsHorizontally || fillsVertically) {
                        layout(left, top, right, bottom);
                    }

                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();

                } else if (dragMode == DragMode.ZOOM) {

                    currentDistance = pointerDistance(event);

                    // Changes of 5 pixels or less are ignored and startDistance is kept, so small
                    // moves add up until one passes the threshold.
                    if (Math.abs(currentDistance - startDistance) > 5f) {
                        scale = currentDistance / startDistance;

                        // Each edge moves by a quarter of the relative change. Spacing going from
                        // 400 to 500 gives scale 1.25, so on an 800-wide view each side moves 50
                        // and the width grows by 100.
                        int widthChange = (int) (getWidth() * Math.abs(1 - scale)) / 4;
                        int heightChange = (int) (getHeight() * Math.abs(1 - scale)) / 4;

                        // The maxWidth and minWidth checks use the width before this step is
                        // applied.
                        if ((scale > 1) && (getWidth() <= maxWidth)) { // 放大
                            frameLeft = getLeft() - widthChange;
                            frameTop = getTop() - heightChange;
                            frameRight = getRight() + widthChange;
                            frameBottom = getBottom() + heightChange;

                            setFrame(frameLeft, frameTop, frameRight, frameBottom);

                            if ((frameTop <= 0) && (frameBottom >= screenHeight)) { // 占满垂直屏幕高
                                fillsVertically = true;
                            } else {
                                fillsVertically = false;
                            }

                            if ((frameLeft <= 0) && (frameRight >= screenWidth)) { // 占满水平屏幕宽
                                fillsHorizontally = true;
                            } else {
                                fillsHorizontally = false;
                            }

                        } else if ((scale < 1) && (getWidth() >= minWidth)) { // 缩小

                            frameLeft = getLeft() + widthChange;
                            frameTop = getTop() + heightChange;
                            frameRight = getRight() - widthChange;
                            frameBottom = getBottom() - heightChange;

                            // While height is covered, a top edge that would drop below 0 is
                            // pinned there and the bottom takes the whole shrink. If that bottom
                            // then falls short of screenHeight, it is pinned too and coverage is
                            // dropped. With top -20, bottom 2000, change 40 and screenHeight 1700,
                            // the result is top 0 and bottom 1920.
                            if (fillsVertically && (frameTop > 0)) { // 放大时占满了垂直屏幕高，缩小时不能有了空隙
                                frameTop = 0;
                                frameBottom = getBottom() - heightChange * 2;

                                if (frameBottom < screenHeight) {
                                    frameBottom = screenHeight;
                                    fillsVertically = false;
                                }
                            }

                            // Mirror of the step above, for a bottom edge that would rise above
                            // screenHeight.
                            if (fillsVertically && (frameBottom < screenHeight)) {// 放大时占满了垂直屏幕高，缩小时不能有了空隙
                                frameBottom = screenHeight;
                                frameTop = getTop() + heightChange * 2;

                                if (frameTop > 0) {
                                    frameTop = 0;
                                    fillsVertically = false;
                                }
                            }

                            // Horizontal pinning compares with >= 0 and <= screenWidth, where the
                            // vertical checks use > 0 and < screenHeight.
                            if (fillsHorizontally && (frameLeft >= 0)) { // 放大时占满了水平屏幕宽，缩小时不能有了空隙
                                frameLeft = 0;
                                frameRight = getRight() - widthChange * 2;

                                if (frameRight <= screenWidth) {
                                    frameRight = screenWidth;
                                    fillsHorizontally = false;
                                }
                            }

                            if (fillsHorizontally && (frameRight <= screenWidth)) { // 放大时占满了水平屏幕宽，缩小时不能有了空隙
                                frameRight = screenWidth;
                                frameLeft = getLeft() + widthChange * 2;

                                if (frameLeft >= 0) {
                                    frameLeft = 0;
                                    fillsHorizontally = false;
                                }
                            }

                            // Both branches apply the frame; only a zoom-out that leaves neither
                            // axis covered marks needsReset.
                            if (fillsHorizontally || fillsVertically) {
                                setFrame(frameLeft, frameTop, frameRight, frameBottom);
                            } else {
                                setFrame(frameLeft, frameTop, frameRight, frameBottom);
                                needsReset = true;
                            }
                        }
                        startDistance = currentDistance;
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:

                // Lifting one of two fingers ends the zoom without returning to DRAG, so the
                // remaining finger does not pan.
                dragMode = DragMode.NONE;

                if (needsReset) {

                    // The task receives this view, the screen width and the view's current size
                    // and frame, and is started with execute.
                    restoreTask = new Callback(this, screenWidth, getWidth(), getHeight());
                    restoreTask.setCurrentFrame(getLeft(), getTop(), getRight(), getBottom());
                    restoreTask.execute(new Void[0]);
                    needsReset = false;
                }
                break;

            case MotionEvent.ACTION_UP:

                dragMode = DragMode.NONE;
                break;
        }
        // Returning true claims every gesture, so the following move and up events arrive here.
        return true;
    }

    // 计算两指间的距离
    private static float pointerDistance(MotionEvent event) {
        // Reads pointers 0 and 1, so it is only used while at least two fingers are down: on a
        // second ACTION_POINTER_DOWN and on moves in ZOOM mode.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }
}
