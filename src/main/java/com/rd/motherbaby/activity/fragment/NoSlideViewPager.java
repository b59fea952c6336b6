/*
 * ViewPager whose swipe paging can be switched off. After disableSwiping, both touch handling and
 * interception return false, so the pager neither consumes nor intercepts touches.
 */
package com.rd.motherbaby.activity.fragment;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager None Slide
 */
public class NoSlideViewPager extends ViewPager {

    /**
     * Starts true, so the pager behaves as a normal ViewPager until disableSwiping is called.
     */
    private boolean pagingEnabled = true;

    public NoSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pagingEnabled){
            return super.onTouchEvent(event);
        }else{
            // Returning false leaves the event unconsumed, so a swipe cannot change the page.
            return false;
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (pagingEnabled){
            return super.onInterceptTouchEvent(event);
        }else{
            return false;
        }

    }

    public final void disableSwiping() {
        pagingEnabled = false;
    }
}
