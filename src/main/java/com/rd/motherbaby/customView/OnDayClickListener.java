/*
 * Declares the callback a CalendarDayView calls, passing itself, when an in-month day is tapped.
 */
package com.rd.motherbaby.customView;

/**
 * 使用OnDayClickListener 用来设置View中时间的点击事件
 */
public interface OnDayClickListener
{

    void onDayClick(CalendarDayView dayview);
}
